/*
 * Shows a dialog with the visitor code. It waits for a current activity from ActivityTracker,
 * builds the dialog on that activity's UI thread, then asks the core for the code and switches
 * between the progress, success and failure views. The failure view's refresh button runs the
 * fetch again.
 */
package com.zenrolix.widgets.callvisualizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenrolix.ActivityTracker;
import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.omnibrowse.VisitorCode;
import com.zenrolix.widgets.databinding.VisitorCodeViewBinding;
import com.zenrolix.widgets.helper.Logger;

/**
 * Shows the visitor code, which the visitor reads to an operator so that the operator can find
 * this visitor.
 */
public class CallVisualizer {
    private static final String TAG = "CallVisualizer";

    private final ActivityTracker activityTracker;

    public CallVisualizer(@NonNull ActivityTracker activityTracker) {
        this.activityTracker = activityTracker;
    }

    /**
     * Shows the dialog over the current activity (or the next one to resume) and fetches the code
     * from the core.
     */
    @SuppressLint("CheckResult")
    public void showVisitorCodeDialog() {
        // take(1) shows exactly one dialog per call, even if the tracker later emits other
        // activities. The subscription is not kept, which is why the CheckResult warning is
        // suppressed.
        activityTracker.currentActivity()
                .take(1L)
                .subscribe(CallVisualizer::showDialog);
    }

    private static void showDialog(Activity activity) {
        // The views are inflated and the dialog is shown on the activity's UI thread, whatever
        // thread the tracker emits on.
        activity.runOnUiThread(() -> {
            VisitorCodeViewBinding binding = VisitorCodeViewBinding.inflate(activity.getLayoutInflater());
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(binding.getRoot())
                    .create();
            binding.closeButton.setOnClickListener(v -> dialog.dismiss());
            binding.failureRefreshButton.setOnClickListener(v -> fetchCode(activity, binding));
            dialog.show();
            fetchCode(activity, binding);
        });
    }

    private static void fetchCode(Activity activity, VisitorCodeViewBinding binding) {
        // Each attempt starts from the progress view, so a refresh after a failure hides the
        // failure container until the new result arrives.
        showOnly(binding, binding.progressBar);
        // Glia.omnibrowse is set by Glia.init.
        if (!Glia.isInitialized()) {
            showOnly(binding, binding.failureContainer);
            return;
        }
        Glia.omnibrowse.getVisitorCode((visitorCode, exception) ->
                activity.runOnUiThread(() -> onCodeResult(binding, visitorCode, exception)));
    }

    private static void onCodeResult(VisitorCodeViewBinding binding, VisitorCode visitorCode, GliaException exception) {
        // A null code counts as a failure whatever the exception is, and the exception is only
        // logged.
        if (visitorCode != null) {
            binding.codeView.setText(visitorCode.getCode());
            showOnly(binding, binding.successContainer);
        } else {
            Logger.e(TAG, "Fetching the visitor code failed", exception);
            showOnly(binding, binding.failureContainer);
        }
    }

    /**
     * Exactly one of the three views is left visible; passing any other view hides all three.
     */
    private static void showOnly(VisitorCodeViewBinding binding, View shown) {
        binding.progressBar.setVisibility(shown == binding.progressBar ? View.VISIBLE : View.GONE);
        binding.successContainer.setVisibility(shown == binding.successContainer ? View.VISIBLE : View.GONE);
        binding.failureContainer.setVisibility(shown == binding.failureContainer ? View.VISIBLE : View.GONE);
    }
}
