/*
 * Handles a tap on a profile row by showing a "Switching Profile" spinner overlay. It then either
 * returns from a jumped profile or jumps to the tapped one through the ProfileJumpAccount
 * singleton. Each completion callback swaps the spinner for an empty overlay and shows the
 * accounts landing screen in the onboarding controller only when the jump state matches the
 * request. The two Callables given at construction are passed through unchanged to the jump calls.
 */
package com.alsaro.mobile.obtaccounts;

import android.os.Bundle;
import android.view.View;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.profile.ProfileJumpAccount;
import com.alsaro.mobile.customview.OverlaySpinner;
import com.alsaro.mobile.fragment.FragEmpty;

import java.util.concurrent.Callable;

public class ProfileListListener implements ProfileListAdapter.ItemClickListener {

    ActivityNavigationBase _activity;
    Callable _jumpFinish;
    Callable _refreshProfile;
    ProfileListAdapter _profileAdapter;

    public ProfileListListener(ActivityNavigationBase activity,
                        ProfileListAdapter profileAdapter,
                        Callable jumpFinish,
                        Callable refreshProfile) {
        _activity = activity;
        _profileAdapter = profileAdapter;
        _jumpFinish = jumpFinish;
        _refreshProfile = refreshProfile;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundleOverlay = new Bundle();
        bundleOverlay.putString("processing_text", "Switching Profile");
        _activity.showOverlay(new OverlaySpinner(bundleOverlay),
                R.anim.slide_up, R.anim.slide_down);

        // When already jumped, any tap goes back and the tapped position is not used.
        if (ProfileJumpAccount.getInstance(_activity).getJumped()) {
            ProfileJumpAccount.getInstance(_activity).jumpBack(_activity, (errorCode, errorMessage) -> {
                if (!ProfileJumpAccount.getInstance(_activity).getJumped()) {
                    _activity.showScreen(FragAccountsLanding.class, R.id.onboarding_controller);
                }
                _activity.showOverlay(new FragEmpty());
            }, _refreshProfile);
        } else {
            // The adapter position is the jump target; the landing screen is shown only if the
            // jump took effect, and the overlay is cleared whatever errorCode holds.
            ProfileJumpAccount.getInstance(_activity).jump(
                    _activity, position, (errorCode, errorMessage) -> {
                        if (ProfileJumpAccount.getInstance(_activity).getJumped()) {
                            _activity.showScreen(FragAccountsLanding.class, R.id.onboarding_controller);
                        }
                        _activity.showOverlay(new FragEmpty());
                    }, _jumpFinish, _refreshProfile);
        }
    }
}
