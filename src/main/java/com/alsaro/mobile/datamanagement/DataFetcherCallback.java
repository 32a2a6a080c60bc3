/*
 * Receives the outcome of one DataModel.loadData call together with the model that ran it.
 */
package com.alsaro.mobile.datamanagement;

public interface DataFetcherCallback {
        void onFinish(boolean success, DataModel dataModel);
}
