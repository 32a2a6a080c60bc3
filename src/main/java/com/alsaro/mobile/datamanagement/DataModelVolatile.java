/*
 * Models kept only in memory, tracked by a three-state status;
 * AppViewModel.removeVolatileDataModels drops every model of this kind from its cache.
 */
package com.alsaro.mobile.datamanagement;

import org.json.JSONObject;

public abstract class DataModelVolatile extends DataModel {
        private enum LoadStatus {
                HAS_LOADED,
                REQUIRES_LOADING,
                NOT_LOADED
        }

        private LoadStatus _loadStatus = LoadStatus.NOT_LOADED;

        @Override
        public final void flagDataAsStale() {
                // Only loaded data can become stale; a never-loaded model stays NOT_LOADED, so
                // hasData remains false for it.
                if (_loadStatus == LoadStatus.HAS_LOADED) {
                        _loadStatus = LoadStatus.REQUIRES_LOADING;
                }
        }

        @Override
        public boolean hasData() {
                return _loadStatus != LoadStatus.NOT_LOADED;
        }

        @Override
        protected void populateData(JSONObject response) throws Exception {
                _loadStatus = LoadStatus.HAS_LOADED;
        }

        @Override
        public boolean requiresLoading() {
                return _loadStatus != LoadStatus.HAS_LOADED;
        }

        /**
         * Makes the same state change as populateData, for marking the model loaded outside that
         * method.
         */
        protected final void setHasLoaded() {
                _loadStatus = LoadStatus.HAS_LOADED;
        }
}
