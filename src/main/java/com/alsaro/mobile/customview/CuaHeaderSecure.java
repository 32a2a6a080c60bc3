/*
 * Header bar for screens with a profile avatar: besides close and title handling, it shows either
 * the user's profile image or a generic profile icon depending on login state. The constructor
 * reads the same cua_header attributes, then asks the activity-scoped AuthenticateViewModel and
 * AppViewModel for the auth state and ProfileData. Tapping the profile area opens the profile
 * screen when logged in. Otherwise it checks blocking alerts, shows the auth nudge and then the
 * auth flow, and redraws the avatar from the result. refreshHeader and refreshHeaderForLogout let
 * screens resync the avatar after profile or auth changes.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.profile.FragProfileHome;
import com.alsaro.mobile.authentication.AuthNudge;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.profiledata.ProfileData;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.MobileAlertManager;

import java.util.Collections;
import java.util.List;

import androidx.appcompat.content.res.AppCompatResources;

public class CuaHeaderSecure extends RelativeLayout {

    public CuaHeaderSecure(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.merge_cua_header_secure, this, true);

        // The attributes are recycled in the finally block at the end of the constructor, which
        // wraps all the avatar and listener setup too.
        TypedArray attributeValues =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.cua_header, 0, 0);

        try {
            TextView close = findViewById(R.id.cua_header_close);
            // The default close action casts the context to ActivityNavigationBase; setCloseAction
            // replaces it.
            close.setOnClickListener(v -> ((ActivityNavigationBase) getContext()).onBackPressed());
            if (attributeValues.getString(R.styleable.cua_header_close_text) != null) {
                setCloseText(context, attributeValues.getString(R.styleable.cua_header_close_text));
            } else {
                close.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
            }
            // Runs after the close_text branch, so a close_font attribute wins over the icon or
            // Roboto font set there and fixes the size at 26sp.
            String closeFont = attributeValues.getString(R.styleable.cua_header_close_font);
            if (closeFont != null) {
                close.setTypeface(Typeface.createFromAsset(context.getAssets(), closeFont));
                close.setTextSize(26);
            }

            TextView title = findViewById(R.id.cua_header_title);
            title.setText(attributeValues.getString(R.styleable.cua_header_title));
            title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));

            // The context must be an ActivityNavigation. Scoping ViewModelProvider to it returns
            // the same view model instances the rest of that activity uses, so auth and profile
            // state are shared.
            ActivityNavigation activityNavigation = (ActivityNavigation) context;
            AuthenticateViewModel authViewModel = new ViewModelProvider(activityNavigation).get(AuthenticateViewModel.class);
            // When logged in, the image view replaces the generic icon before any picture is
            // known; a null profile leaves the image view visible with whatever content the layout
            // gives it.
            if (authViewModel.isAuthenticated()) {
                ImageView profilePic = findViewById(R.id.cua_header_profile_image);
                profilePic.setVisibility(VISIBLE);
                findViewById(R.id.cua_header_profile_icon).setVisibility(GONE);

                AppViewModel appViewModel = new ViewModelProvider(activityNavigation).get(AppViewModel.class);
                ProfileData profile = appViewModel.getDataModel(ProfileData.class);

                if (profile != null) {
                    // A stored image is shown at once on the rounded avatar background. Otherwise
                    // a placeholder is drawn and forceLoadProfileImage is asked to fetch it, and
                    // its callback re-applies whichever look matches the result.
                    if (profile.getProfileImageExists()) {
                        profilePic.setBackgroundResource(R.drawable.bg_rounded_avatar);
                        profilePic.setImageBitmap(profile.getSmallProfileIcon());
                    } else {
                        profilePic.setBackgroundColor(ContextCompat.getColor(context, R.color.elevated_layer));
                        profilePic.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_nonprofile));

                        profile.forceLoadProfileImage((ActivityNavigation) context, () -> {
                            if (profile.getProfileImageExists()) {
                                profilePic.setVisibility(VISIBLE);
                                profilePic.setBackgroundResource(R.drawable.bg_rounded_avatar);
                                profilePic.setImageBitmap(profile.getSmallProfileIcon());
                            } else {
                                profilePic.setVisibility(VISIBLE);
                                profilePic.setBackgroundColor(ContextCompat.getColor(context, R.color.elevated_layer));
                                profilePic.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_nonprofile));
                            }

                            // The callback must return a value, so it returns null after updating
                            // the view.
                            return null;
                        });
                    }
                }
            } else {
                findViewById(R.id.cua_header_profile_icon).setVisibility(VISIBLE);
            }

            // Add listener to profile icon
            ((RelativeLayout) findViewById(R.id.cua_header_custom_layout)).setOnClickListener((view) -> {
                if (authViewModel.isAuthenticated()) {
                    ActivityNavigation navigation = (ActivityNavigation) getContext();
                    // Logged-in users are taken to the profile home screen placed in
                    // main_content_container.
                    navigation.showScreen(FragProfileHome.class, R.id.main_content_container);
                } else {
                    ActivityNavigation navigation = (ActivityNavigation) context;
                    MobileAlertManager manager = new ViewModelProvider(navigation).get(MobileAlertManager.class);
                    // Only the APP_LOGIN feature is checked. If showBlockingAlerts reports that it
                    // showed a dialog, the tap ends there and no login prompt follows.
                    List<BlockedFeature> blockedFeatures = Collections.singletonList(BlockedFeature.APP_LOGIN);
                    boolean didShowBlockingDialogs = manager.showBlockingAlerts(navigation, blockedFeatures);
                    if (didShowBlockingDialogs) {
                        return;
                    }

                    // The nudge callback starts the auth flow, and the completion of that flow
                    // decides how the avatar is redrawn.
                    AuthNudge.getInstance().show((ActivityNavigation) getContext(), () -> {
                        ActivityNavigation nav = (ActivityNavigation) getContext();

                        // showAuth and the view changes inside it are posted to the UI thread, so
                        // they run there whichever thread invokes the nudge callback.
                        nav.runOnUiThread(() -> {
                            ((ActivityNavigation) getContext()).showAuth(() -> {
                                // After the auth flow the state is checked again. Success repeats
                                // the same avatar logic as the constructor, fetching the profile
                                // from the view model anew.
                                if (authViewModel.isAuthenticated()) {
                                    ImageView profilePic = findViewById(R.id.cua_header_profile_image);
                                    findViewById(R.id.cua_header_profile_icon).setVisibility(GONE);
                                    findViewById(R.id.cua_header_profile_image).setVisibility(VISIBLE);
                                    ActivityNavigation activityNavigation1 = (ActivityNavigation) context;
                                    AppViewModel appViewModel = new ViewModelProvider(activityNavigation1).get(AppViewModel.class);
                                    ProfileData profile = appViewModel.getDataModel(ProfileData.class);

                                    if (profile != null) {
                                        if (profile.getProfileImageExists()) {
                                            profilePic.setBackgroundResource(R.drawable.bg_rounded_avatar);
                                            profilePic.setImageBitmap(profile.getSmallProfileIcon());
                                        } else {
                                            profilePic.setBackgroundColor(ContextCompat.getColor(context, R.color.elevated_layer));
                                            profilePic.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_nonprofile));

                                            // Same fetch-and-redraw as in the constructor: the
                                            // callback sets the real picture if one now exists,
                                            // else keeps the placeholder.
                                            profile.forceLoadProfileImage(activityNavigation1, () -> {
                                                if (profile.getProfileImageExists()) {
                                                    profilePic.setVisibility(VISIBLE);
                                                    profilePic.setBackgroundResource(R.drawable.bg_rounded_avatar);
                                                    profilePic.setImageBitmap(profile.getSmallProfileIcon());
                                                } else {
                                                    profilePic.setVisibility(VISIBLE);
                                                    profilePic.setBackgroundColor(ContextCompat.getColor(context, R.color.elevated_layer));
                                                    profilePic.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icn_nonprofile));
                                                }

                                                return null;
                                            });
                                        }
                                    }
                                } else {
                                    // If the user did not log in, the generic icon comes back and
                                    // the image view is removed from layout.
                                    findViewById(R.id.cua_header_profile_icon).setVisibility(VISIBLE);
                                    findViewById(R.id.cua_header_profile_image).setVisibility(GONE);
                                }
                            });
                        });
                    });
                }
            });
        } finally {
            attributeValues.recycle();
        }
    }

    /**
     * Public API.
     */
    public void refreshHeader(FragmentActivity activity) {
        // Does not check auth state, and does nothing when no ProfileData is available.
        ImageView profileImage = findViewById(R.id.cua_header_profile_image);

        AppViewModel appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        ProfileData profile = appViewModel.getDataModel(ProfileData.class);

        if (profile != null) {
            // With a stored image the avatar is shown at once and the generic icon hidden.
            if (profile.getProfileImageExists()) {
                profileImage.setBackgroundResource(R.drawable.bg_rounded_avatar);
                profileImage.setImageBitmap(profile.getSmallProfileIcon());
                profileImage.setVisibility(VISIBLE);
                findViewById(R.id.cua_header_profile_icon).setVisibility(GONE);
            } else {
                // Without a stored image only the placeholder content is set; visibility is left
                // as it was until the load callback finds an image.
                profileImage.setBackgroundColor(ContextCompat.getColor(activity, R.color.elevated_layer));
                profileImage.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.icn_nonprofile));

                // If the forced load yields an image, the callback reveals the avatar and hides
                // the generic icon. Otherwise it just redraws the placeholder.
                profile.forceLoadProfileImage(activity, () -> {
                    if (profile.getProfileImageExists()) {
                        profileImage.setVisibility(VISIBLE);
                        profileImage.setBackgroundResource(R.drawable.bg_rounded_avatar);
                        profileImage.setImageBitmap(profile.getSmallProfileIcon());
                        profileImage.setVisibility(VISIBLE);
                        findViewById(R.id.cua_header_profile_icon).setVisibility(GONE);
                    } else {
                        profileImage.setBackgroundColor(ContextCompat.getColor(activity, R.color.elevated_layer));
                        profileImage.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.icn_nonprofile));
                    }

                    return null;
                });
            }
        }
    }

    /**
     * Public API.
     */
    public void refreshHeaderForLogout(FragmentActivity activity) {
        // Acts only when the shared auth state already says logged out; while still authenticated
        // the header is left untouched.
        AuthenticateViewModel viewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
        if (!viewModel.isAuthenticated()) {
            ImageView profileImage = findViewById(R.id.cua_header_profile_image);
            findViewById(R.id.cua_header_profile_icon).setVisibility(VISIBLE);
            profileImage.setVisibility(GONE);
        }
    }

    /**
     * Public API.
     */
    public void setCloseAction(View.OnClickListener listener) {
        findViewById(R.id.cua_header_close).setOnClickListener(listener);
    }

    /**
     * Public API.
     */
    public void setCloseText(Context context, @Nullable String text) {
        // Same three cases as the plain header. Null gives the close-icon glyph at 34sp, an empty
        // string sets GONE, and other text uses Roboto at 16sp; nothing here makes the button
        // visible again after GONE.
        TextView closeButton = findViewById(R.id.cua_header_close);
        Typeface tfRoboto;

        if (text == null) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            closeButton.setText(context.getString(R.string.icon_close));
            closeButton.setTypeface(font);
            closeButton.setTextSize(34);
        } else if (text.isEmpty()) {
            closeButton.setVisibility(GONE);
        } else {
            tfRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            closeButton.setText(text);
            closeButton.setTypeface(tfRoboto);
            closeButton.setTextSize(16);
        }
    }

    /**
     * Public API.
     */
    public void setCloseVisibility(int visibility) {
        findViewById(R.id.cua_header_close).setVisibility(visibility);
    }

    /**
     * Public API.
     */
    public void setCustomAction(View.OnClickListener listener) {
        findViewById(R.id.cua_header_custom).setOnClickListener(listener);
    }

    /**
     * Public API.
     */
    public void setCustomTextIcon(String text, Typeface font, String description) {
        // Changes text, description, font and a 26sp size only; visibility is controlled
        // separately by setCustomVisibility.
        TextView button = findViewById(R.id.cua_header_custom);

        button.setText(text);
        button.setContentDescription(description);
        button.setTypeface(font);
        button.setTextSize(26);
    }

    /**
     * Public API.
     */
    public void setCustomVisibility(int visibility) {
        findViewById(R.id.cua_header_custom).setVisibility(visibility);
    }

    /**
     * Public API.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.cua_header_title)).setText(title);
    }
}
