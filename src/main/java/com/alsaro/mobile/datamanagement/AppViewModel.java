/*
 * Caches DataModel instances by class name and makes sure the models a screen lists in its
 * RequiredDataModel annotation are present and fresh. processRequiredDataModels decides on the
 * caller's thread whether any work is needed. If so, one background thread reads missing models
 * from Room through AppDatabase.loadRoom and caches them. It then hands them to a SequentialLoader
 * or ParallelLoader, whose result is posted back to the UI thread. DatabaseAccess must already
 * hold a database before that thread runs.
 */
package com.alsaro.mobile.datamanagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class AppViewModel extends ViewModel {
    /**
     * A concurrent map, because the loader thread writes entries while the UI thread may read or
     * clear them.
     */
    private final ConcurrentHashMap<String, DataModel> _dataModels = new ConcurrentHashMap<>();

    public void processRequiredDataModels(FragmentActivity activity, Class<?> clazz, Bundle bundle, Object reasonString, ProcessRequiredDataModels callback) {
        processRequiredDataModels(activity, clazz, bundle, reasonString, false, callback);
    }

    /**
     * When nothing needs work, or clazz has no annotation, the callback runs at once on the
     * calling thread with true; otherwise it runs later on the UI thread. The boolean passed is
     * true only when the loader reports no unresolved models.
     */
    public void processRequiredDataModels(FragmentActivity activity, Class<?> clazz, Bundle bundle, Object reasonString, boolean forceRefresh, ProcessRequiredDataModels callback) {
        if (clazz.isAnnotationPresent(RequiredDataModel.class)) {
            Class<? extends DataModel>[] dataModelDefs = clazz.getAnnotation(RequiredDataModel.class).models();

            for (Class<? extends DataModel> dataModelDef : dataModelDefs) {
                // Only the first model needing work matters here: it starts a single thread that
                // handles the whole list, and the return below ends the scan. Example: with models
                // {A, B}, A cached and fresh and B absent, A is skipped and B starts the thread.
                if (forceRefresh || !hasDataModel(dataModelDef) || getDataModel(dataModelDef).requiresLoading()) {
                    new Thread(() -> {
                        AppDatabase db = DatabaseAccess.getInstance().getDatabase();

                        FirebaseCrashlytics.getInstance().log(String.format("Class: %s\nSequential Loading: %s\nModels: %s", clazz.getName(), clazz.getAnnotation(RequiredDataModel.class).sequentialLoading(), Arrays.toString(dataModelDefs)));

                        if (clazz.getAnnotation(RequiredDataModel.class).sequentialLoading()) {
                            QueueLoader queueLoader = new SequentialLoader();
                            // Sequential mode queues every model, cached or not, and runs the
                            // queue only if forceRefresh is set or at least one model requires
                            // loading.
                            boolean needsFetching = forceRefresh;

                            for (Class<? extends DataModel> dataModelDef2 : dataModelDefs) {
                                DataModel dataModel;

                                if (hasDataModel(dataModelDef2)) {
                                    dataModel = getDataModel(dataModelDef2);
                                } else {
                                    dataModel = db.loadRoom(dataModelDef2); // may return null if the class cannot be instantiated

                                    // Caching before the fetch means later lookups see the same
                                    // instance the loader fills in.
                                    putDataModel(dataModel);
                                }

                                queueLoader.addDataModel(dataModel);

                                if (dataModel.requiresLoading())
                                    needsFetching = true;
                            }

                            if (needsFetching)
                                queueLoader.execute(activity, bundle, reasonString, unresolvedModels -> activity.runOnUiThread(() -> {
                                    callback.onFinish(unresolvedModels.isEmpty());
                                }));
                            else
                                activity.runOnUiThread(() -> callback.onFinish(true));
                        } else {
                            QueueLoader queueLoader = new ParallelLoader();

                            for (Class<? extends DataModel> dataModelDef2 : dataModelDefs) {
                                DataModel dataModel;

                                if (hasDataModel(dataModelDef2)) {
                                    dataModel = getDataModel(dataModelDef2);
                                } else {
                                    dataModel = db.loadRoom(dataModelDef2); // may return null if the class cannot be instantiated

                                    putDataModel(dataModel);
                                }

                                // Parallel mode queues only the models that need loading, yet
                                // execute is called even when none were added.
                                if (forceRefresh || dataModel.requiresLoading())
                                    queueLoader.addDataModel(dataModel);
                            }

                            queueLoader.execute(activity, bundle, reasonString, unresolvedModels -> activity.runOnUiThread(() -> callback.onFinish(unresolvedModels.isEmpty())));
                        }
                    }).start();

                    return;
                }
            }

            callback.onFinish(true);
        } else {
            callback.onFinish(true);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends DataModel> T getDataModel(@NonNull Class<T> dataModelName) {
        return (T) _dataModels.get(dataModelName.getName());
    }

    public boolean hasDataModel(@NonNull Class<? extends DataModel> dataModelName) {
        return _dataModels.containsKey(dataModelName.getName());
    }

    public void putDataModel(@NonNull DataModel dataModel) {
        // Keyed by the runtime class, so getDataModel finds a model only when given that exact
        // class.
        _dataModels.put(dataModel.getClass().getName(), dataModel);
    }

    public void removeAllDataModels() {
        _dataModels.clear();
    }

    public void removeDataModel(@NonNull Class<? extends DataModel> dataModelName) {
        _dataModels.remove(dataModelName.getName());
    }

    public void removeVolatileDataModels() {
        // The key-set iterator of ConcurrentHashMap supports remove and does not throw on
        // concurrent changes, so entries can be dropped while iterating.
        for (Iterator<String> iterator = _dataModels.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();

            if (_dataModels.get(key) instanceof DataModelVolatile)
                iterator.remove();
        }
    }

    public interface ProcessRequiredDataModels {
        void onFinish(boolean unresolvedModels);
    }
}
