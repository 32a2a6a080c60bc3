/*
 * Loader that runs queued data models one at a time in insertion order and stops at the first
 * failure. Each model starts from the previous model's completion callback.
 */
package com.alsaro.mobile.datamanagement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.Map;

public class SequentialLoader extends QueueLoader {

    @Override
    public void execute(@NonNull FragmentActivity exceptionMapper, @Nullable Bundle requestBundle, int priorityLevel,
                        Object caller, @NonNull LoaderCallback callback) {
        if (_dataModels.isEmpty()) {
            callback.onFinish(_failures);
            return;
        }

        // The map is known to be non-empty here, so the first next() cannot fail.
        Iterator dataModels = _dataModels.entrySet().iterator();
        DataModel dataModel = (DataModel) ((Map.Entry) dataModels.next()).getValue();
        loadDatamodel(exceptionMapper, requestBundle, caller, callback, dataModels, dataModel);
    }

    /**
     * Recursion happens through the callback. A success advances the shared iterator and loads the
     * next model, and after the last success onFinish gets the failures list. A failure records
     * its model and ends the run, leaving the rest unloaded: for models A, B, C where B fails, C
     * never starts and onFinish receives a list ending with B.
     */
    private void loadDatamodel(FragmentActivity exceptionMapper, @Nullable Bundle requestBundle, Object caller,
                               @NonNull LoaderCallback callback, Iterator finalDataModels, DataModel finalDataModel) {
        finalDataModel.loadData(exceptionMapper, null, requestBundle, caller, true, (success, callingDataModel) -> {
            if (success) {
                if (!finalDataModels.hasNext()) {
                    callback.onFinish(_failures);
                    return;
                }

                DataModel newDataModel = (DataModel) ((Map.Entry) finalDataModels.next()).getValue();
                loadDatamodel(exceptionMapper, requestBundle, caller, callback, finalDataModels, newDataModel);

            } else {
                _failures.add(callingDataModel);
                callback.onFinish(_failures);
            }
        });
    }
}
