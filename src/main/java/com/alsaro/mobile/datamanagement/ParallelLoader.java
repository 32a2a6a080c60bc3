/*
 * Loader that starts every queued data model at once and calls the callback after the last model
 * has reported back, passing the failures gathered along the way.
 */
package com.alsaro.mobile.datamanagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class ParallelLoader extends QueueLoader {

    @Override
    public void execute(@NonNull FragmentActivity exceptionMapper, @Nullable Bundle requestBundle, int priorityLevel,
                        Object caller, @NonNull LoaderCallback callback) {
        if (_dataModels.isEmpty()) {
            callback.onFinish(_failures);
            return;
        }

        for (DataModel dataModel : _dataModels.values()) {
            dataModel.loadData(exceptionMapper, null, requestBundle, priorityLevel, caller, true, (success, callingDataModel) -> {
                // Each report removes its model under the loader's lock, by class name, the key
                // addDataModel used. The report that empties the map is therefore the one that
                // calls onFinish.
                synchronized (ParallelLoader.this) {
                    _dataModels.remove(callingDataModel.getClass().getName());
                    if (!success) _failures.add(callingDataModel);

                    if (_dataModels.isEmpty()) {
                        callback.onFinish(_failures);
                    }
                }
            });
        }


    }
}
