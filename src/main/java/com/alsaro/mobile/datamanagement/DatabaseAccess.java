/*
 * Static holder for the shared database wrapper. getInstance returns null until setBlackBox has
 * been called, and each later call replaces the held wrapper.
 */
package com.alsaro.mobile.datamanagement;

public class DatabaseAccess {
        private static DatabaseBlackBox _instance;

        private DatabaseAccess() {
                // prevent instantiation
        }

        public static DatabaseBlackBox getInstance() {
                return _instance;
        }

        public static void setBlackBox(DatabaseBlackBox blackBox) {
                _instance = blackBox;
        }
}
