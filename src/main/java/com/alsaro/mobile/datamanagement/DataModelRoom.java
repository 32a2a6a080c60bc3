/*
 * Freshness rules for models stored with a row id and a load timestamp. Data counts as present
 * once a date is set, and it needs reloading when the date is missing or more than one hour old.
 */
package com.alsaro.mobile.datamanagement;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class DataModelRoom extends DataModel {
        private int _id;

        private Date _loadedOnDate;

        public DataModelRoom () {
                _id = 0;

                _loadedOnDate = null;
        }

        public DataModelRoom (int id, Date loadedOnDate) {
                _id = id;

                _loadedOnDate = loadedOnDate;
        }

        @Override
        public void flagDataAsStale() {
                // The epoch date forces requiresLoading to true while hasData stays true, so
                // DataModel.processError can still fall back to this data.
                _loadedOnDate = new Date(0);
        }

        public final int getId() { return _id; }

        public final Date getLoadedOnDate() {
                return _loadedOnDate;
        }

        @Override
        protected boolean hasData() {
                return _loadedOnDate != null;
        }

        @Override
        protected void populateData(JSONObject response) throws Exception {
                _id = 0;
                _loadedOnDate = Calendar.getInstance().getTime();
        }

        @Override
        public boolean requiresLoading() {
                // Example: for data loaded at 10:00, a check at 11:00:01 finds the date before the
                // one-hour cutoff and asks for a reload.
                Date oneHourAgo = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));

                return _loadedOnDate == null || _loadedOnDate.before(oneHourAgo);
        }

        public final void setId (int id) { _id = id; }

        public final void setLoadedOnDate (Date loadedOnDate) {
                _loadedOnDate = loadedOnDate;
        }
}
