package com.alsaro.mobile.messagecenter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaBadge;

import java.util.Map;

/**
 * Shows the number of unread message-center messages on a badge (a menu puck or row): once signed
 * in, the first page of the unread filter is loaded through an activity-wide message-center model,
 * and the badge follows that list while its owner lives.
 */
public final class UnreadMessageCount {
    /** The message center's "unread" filter (see ActivityMessageCenter). */
    private static final int FILTER_UNREAD = 1;

    private UnreadMessageCount() {
    }

    public static void configureCuaBadge(FragmentActivity activity, Object tag, LifecycleOwner lifecycleOwner, CuaBadge badge) {
        if (!new ViewModelProvider(activity).get(AuthenticateViewModel.class).isAuthenticated()) {
            return;
        }
        ViewModelMessageCenter unread = new ViewModelProvider(activity)
            .get(UnreadMessageCount.class.getName(), ViewModelMessageCenter.class);
        unread.getLiveMessages().observe(lifecycleOwner, messages -> {
            int count = 0;
            if (messages != null) {
                for (Object item : ((Map<?, ?>) messages).values()) {
                    if (item instanceof Message && !((Message) item).getIsRead()) {
                        count++;
                    }
                }
            }
            badge.setBadgeText(count);
        });
        unread.initMessages(activity, FILTER_UNREAD, false, false, tag);
    }
}
