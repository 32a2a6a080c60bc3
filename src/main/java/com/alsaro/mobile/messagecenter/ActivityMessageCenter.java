/*
 * Hosts the message center as a full-screen fragment whose child container holds either a message
 * list or a message details screen. Once the data models are loaded, it shows the list and
 * observes the ViewModelMessageCenter selection so it can switch to details. It then starts
 * loading messages with a filter code taken from the fragment arguments. Back from the details
 * screen returns to the list instead of leaving the screen.
 */
package com.alsaro.mobile.messagecenter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;

@ContentType(type = "Message_Center")
@RequiredDataModel(models = {}, secure = true)
@BlockedFeatureTags(tags = BlockedFeature.MESSAGE_CENTER_ALL)
public class ActivityMessageCenter extends FragmentFullBase {

    // Returning false means the back press was handled here: the details child is replaced by a
    // new list, with slide animations opposite to the ones used on the way in. Returning true lets
    // normal back navigation proceed when the list is showing.
    @Override
    public boolean allowNativeBack() {
        if (getChildFragmentManager().findFragmentById(R.id.fragmentMessageCenter) instanceof FragmentMessageCenterDetails) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.hold, R.anim.slide_right, R.anim.hold, R.anim.slide_left);
            transaction.replace(R.id.fragmentMessageCenter, new FragmentMessageCenterList());
            transaction.commit();
            return false;
        }
        return true;
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        // These are the filter codes passed to initMessages. The codes are fixed by the switch
        // below, not by their declaration order: for example, "enotice" gives 5 and "pib" gives 4.
        final int selectUnread = 1;
        final int selectRead = 2;
        final int selectEAlerts = 3;
        final int selectEDoc = 4;
        final int selectAlerts = 5;
        final int selectMemReach = 6;
        final int selectPaperless = 7;
        final int selectSecMem = 8;

        // 0 when no or an unknown filter is given
        int selectionType = 0;

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Phones are locked to portrait here; on other devices the requested orientation is left
        // unchanged.
        if (getResources().getBoolean(R.bool.IS_PHONE)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Only the pop-enter animation is set, so the first list appears without animation. The
        // "FRAGMENT_LIST" tag lets code find this child by tag.
        transaction.setCustomAnimations(0, 0, R.anim.slide_in_from_right, 0);
        transaction.replace(R.id.fragmentMessageCenter, new FragmentMessageCenterList(), "FRAGMENT_LIST");
        transaction.commit();

        ViewModelMessageCenter messageCenter = new ViewModelProvider(this).get(ViewModelMessageCenter.class);
        // The page is reset to 0 before loading, so each entry starts from the first page.
        messageCenter.setCurrentPage(0);
        // The observer is bound to the view lifecycle and switches to details only while
        // isMessageSelected is true, so a cleared selection leaves the current child in place.
        messageCenter.getSelected().observe(getViewLifecycleOwner(), message -> {
            if (messageCenter.isMessageSelected()) {
                FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
                transaction2.setCustomAnimations(R.anim.slide_in_from_right,  R.anim.hold,  R.anim.hold, R.anim.slide_left);
                transaction2.replace(R.id.fragmentMessageCenter, new FragmentMessageCenterDetails());
                transaction2.commit();
            }
        });

        // A missing key, a null value or an unknown string leaves selectionType at 0; for example,
        // "archive" gives 0.
        if (getArguments() != null && getArguments().containsKey("message_center_filter")) {
            String messageCenterFilter = getArguments().getString("message_center_filter");
            if (messageCenterFilter != null) {
                switch (messageCenterFilter) {
                    case "unread":
                        selectionType = selectUnread;
                        break;
                    case "read":
                        selectionType = selectRead;
                        break;
                    case "ealert":
                        selectionType = selectEAlerts;
                        break;
                    case "pib":
                        selectionType = selectEDoc;
                        break;
                    case "memberreach":
                        selectionType = selectMemReach;
                        break;
                    case "document":
                        selectionType = selectPaperless;
                        break;
                    case "securemembercontact":
                        selectionType = selectSecMem;
                        break;
                    case "enotice":
                        selectionType = selectAlerts;
                        break;                        
                }
            }
        }

        // Messages are requested after the observer is registered, so a selection made while
        // loading is still seen.
        messageCenter.initMessages(getActivity(), selectionType, false, false, this);

        CuaHeader cuaHeader = getView().findViewById(R.id.ntiveActvtyHdr);
        cuaHeader.setCustomContentDescription(getResources().getString(R.string.view_message));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_message_center, container, false);
    }
}
