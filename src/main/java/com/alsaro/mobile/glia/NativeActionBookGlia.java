/*
 * Defines four named native actions that GliaHelper.init registers with the MasterNavLibrarian.
 * The chat, audio and video actions read the queue id from the activity's EnabledFeatures data
 * model and open the widgets library's chat or call screen. The visitor-code action only shows a
 * dialog.
 */
package com.alsaro.mobile.glia;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.masternavaction.NativeActionBook;
import com.alsaro.mobile.masternavaction.NativeActionPage;
import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.widgets.GliaWidgets;
import com.zenrolix.widgets.call.CallActivity;
import com.zenrolix.widgets.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class NativeActionBookGlia extends NativeActionBook {
    public NativeActionBookGlia() {
        super();
        this.addPage(new NativeActionPage("glia-chat", (activity, data, responseHandler) -> {
            // List.of throws a NullPointerException if the queue id is null, so this assumes
            // EnabledFeatures is loaded with a queue id. The ArrayList copy below supplies a
            // concrete Serializable list for the queue_ids extra.
            List<String> queueIds = List.of(new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(EnabledFeatures.class).getGliaQueueId());
            Intent intent = new Intent(activity, ChatActivity.class)
                    .putExtra("queue_ids", new ArrayList<>(queueIds))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(activity, intent, null);
        }));
        this.addPage(new NativeActionPage("glia-audio", (activity, data, responseHandler) -> {
            List<String> queueIds = List.of(new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(EnabledFeatures.class).getGliaQueueId());
            // Same as the chat action, but it opens the call screen and sets the audio media type.
            Intent intent = new Intent(activity, CallActivity.class)
                    .putExtra("queue_ids", new ArrayList<>(queueIds))
                    .putExtra("media_type", Engagement.MediaType.AUDIO)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(activity, intent, null);
        }));
        this.addPage(new NativeActionPage("glia-video", (activity, data, responseHandler) -> {
            List<String> queueIds = List.of(new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(EnabledFeatures.class).getGliaQueueId());
            // Same as the audio action, but with the video media type.
            Intent intent = new Intent(activity, CallActivity.class)
                    .putExtra("queue_ids", new ArrayList<>(queueIds))
                    .putExtra("media_type", Engagement.MediaType.VIDEO)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(activity, intent, null);
        }));
        this.addPage(new NativeActionPage("glia-visitor-code", (activity, data, responseHandler) -> {
            // This action uses none of its arguments, and no action in this book ever calls its
            // responseHandler.
            GliaWidgets.getCallVisualizer().showVisitorCodeDialog();
        }));
    }
}
