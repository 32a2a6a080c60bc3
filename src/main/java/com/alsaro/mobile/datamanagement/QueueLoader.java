/*
 * Base for loaders that run a batch of data models and report the failures through one callback;
 * each subclass decides the loading order in execute.
 */
package com.alsaro.mobile.datamanagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class QueueLoader {
    /**
     * Keyed by class name, so adding a second model of the same class replaces the first.
     * LinkedHashMap keeps insertion order, which sequential loading follows.
     */
    protected LinkedHashMap<String, DataModel> _dataModels = new LinkedHashMap<>();
    /**
     * Not cleared in this class, so failures from an earlier execute stay in the list passed to a
     * later callback.
     */
    protected ArrayList<DataModel> _failures = new ArrayList<>();

    public interface LoaderCallback {
        void onFinish(ArrayList<DataModel> failures);
    }

    /**
     * Both shorter overloads fill in a priority level of 30000; this one also passes a null
     * bundle.
     */
    public final void execute(@NonNull FragmentActivity exceptionMapper,
                              Object caller,
                              @NonNull LoaderCallback callback) {
        execute(exceptionMapper, null, 30000, caller, callback);
    }

    public final void execute(@NonNull FragmentActivity exceptionMapper,
                              @Nullable Bundle data,
                              Object caller,
                              @NonNull LoaderCallback callback) {
        execute(exceptionMapper, data, 30000, caller, callback);
    }

    public abstract void execute(@NonNull FragmentActivity exceptionMapper,
                                 @Nullable Bundle bundle,
                                 int priorityLevel,
                                 Object caller,
                                 @NonNull LoaderCallback callback);

    public final void addDataModel(@NonNull DataModel dataModel) {
        _dataModels.put(dataModel.getClass().getName(), dataModel);
    }

    public final boolean isEmpty() {
        return _dataModels.isEmpty();
    }
}
