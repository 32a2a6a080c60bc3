/*
 * Holds one AppDatabase instance, fixed at construction, behind a typed getter.
 */
package com.alsaro.mobile.datamanagement;

public class DatabaseBlackBox <T extends AppDatabase> {
    private T _db;

    public DatabaseBlackBox(T db) {
        _db = db;
    }

    public T getDatabase() {
        return _db;
    }
}
