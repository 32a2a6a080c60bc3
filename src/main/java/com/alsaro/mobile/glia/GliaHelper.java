package com.alsaro.mobile.glia;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.appinit.App;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.SiteApiKey;
import com.zenrolix.androidsdk.fcm.PushNotificationType;
import com.zenrolix.androidsdk.visitor.VisitorInfoUpdateRequest;
import com.zenrolix.widgets.GliaWidgets;
import com.zenrolix.widgets.GliaWidgetsConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GliaHelper {
    /**
     * Configure the customizations, global colors, and business identification information of the Glia SDK; subscribe to push notifications.
     *
     * @param companyName   Required for Glia SDK initialization.
     * @param apiKeyId      Required for Glia SDK initialization.
     * @param apiKeySecret  Required for Glia SDK initialization.
     * @param siteId        Required for Glia SDK initialization.
     *
     * */
    public static void configure(Context context, String companyName, String apiKeyId, String apiKeySecret, String siteId) {
        GliaWidgets.init(new GliaWidgetsConfig.Builder()
            .setCompanyName(companyName)
            .setSiteApiKey(new SiteApiKey(apiKeyId, apiKeySecret))
            .setSiteId(siteId)
            .setRegion("us")
            .setContext(context)
            .setUiJsonRemoteConfig(buildCustomization(context))
            .build()
        );
        // Subscribe to start, message and end push notifications
        List<PushNotificationType> pushNotificationTypes = Arrays.asList(
                PushNotificationType.START,
                PushNotificationType.MESSAGE,
                PushNotificationType.END
        );
        // Only start, message and end notifications are subscribed; other types are not delivered.
        Glia.getPushNotifications().subscribeTo(context, pushNotificationTypes);
    }
    /**
     * If building the JSON fails, "{}" is returned, so initialization still goes ahead without any
     * color overrides.
     */
    private static String buildCustomization(Context context) {
        try {
            JSONObject globalColors = new JSONObject();
            globalColors.put("primary", getHexColor(context, R.color.tertiaryColorMain));
            globalColors.put("secondary", getHexColor(context, R.color.tertiaryColorAccessible));
            // baseNormal and baseDark use the same color resource.
            globalColors.put("baseNormal", getHexColor(context, R.color.onColorAlwaysDark));
            globalColors.put("baseLight", getHexColor(context, R.color.onColorAlwaysLight));
            globalColors.put("baseDark", getHexColor(context, R.color.onColorAlwaysDark));
            globalColors.put("background", getHexColor(context, R.color.surfaceColorTertiary));
            globalColors.put("systemNegative", getHexColor(context, R.color.errorColor));
            JSONObject uiJsonRemoteConfig = new JSONObject();
            uiJsonRemoteConfig.put("globalColors", globalColors);
            return uiJsonRemoteConfig.toString();
        } catch (JSONException e) {
            return new JSONObject().toString();
        }
    }
    /**
     * Masking with 0xffffff drops the alpha byte of the ARGB color; e.g. 0xFF1A2B3C becomes
     * "#1a2b3c".
     */
    private static String getHexColor(Context context, int colorRID) {
        // always six hex digits, so leading zeros are kept
        return String.format("#%06x", ContextCompat.getColor(context, colorRID) & 0xffffff);
    }

    /**
     * Initialize Glia SDK to the runtime.
     *
     * */
    public static void init(App app) {
        // Registering NativeActionBookGlia is what makes the glia-* navigation actions resolvable.
        GliaWidgets.onAppCreate(app);
        MasterNavLibrarian.getInstance().addActionLibrary(new NativeActionBookGlia());
    }

    /**
     * This method should be called after you receive a new Firebase token that refers to the current application instance.
     *
     * @param token FCM token.
     */
    public static void updateFcmToken(@NonNull String token) {
        Glia.getPushNotifications().updateFcmToken(token);
    }

    /**
     * Closes any ongoing Glia queueing and communication.
     */
    public static void closeGlia() {
        // The ongoing engagement is ended first, then the visitor session is cleared.
        GliaWidgets.endEngagement();
        GliaWidgets.clearVisitorSession();
    }

    /**
     * Any failure, such as member info not being loaded, is only recorded to Crashlytics, and the
     * visitor info is left unchanged. Passing null as the callback means the result is never
     * checked.
     */
    public static void updateVisitorInfo(ActivityNavigation activityNav) {
        try {
            AppViewModel appVM = new ViewModelProvider(activityNav).get(AppViewModel.class);
            MemberInfo memberInfo = appVM.getDataModel(MemberInfo.class);
            VisitorInfoUpdateRequest visitorInfoUpdateRequest = new VisitorInfoUpdateRequest.Builder()
                    .setName(memberInfo.getDisplayName())
                    .build();
            Glia.updateVisitorInfo(visitorInfoUpdateRequest, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
