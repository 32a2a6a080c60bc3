/*
 * Builds the capability description a visitor reports, serialized by Gson under camelCase keys.
 * create fills the receive and send maps for video and audio with the single BROWSER audio type
 * value. It then asks PackageManager whether the device has a microphone and a front camera, and
 * whether the manifest requests the media projection foreground service permission. The private
 * constructor stores these results, always sets canReceiveScreenShare to false, and takes
 * canSendVideoOfAppWindow straight from the caller.
 */
package com.zenrolix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class VisitorCapabilities {

    @NonNull
    @SerializedName("canReceive")
    private Map<String, List<String>> canReceiveByType;
    @NonNull
    @SerializedName("canSend")
    private Map<String, List<String>> canSendByType;
    @NonNull
    @SerializedName("canShareScreen")
    private Boolean canShareScreen;
    /**
     * Primitive fields, so they default to false and serialize as false, never null.
     */
    @SerializedName("canUseMicrophone")
    private boolean canUseMicrophone;
    @SerializedName("canUseFrontalCamera")
    private boolean canUseFrontalCamera;
    @SerializedName("canReceiveScreenShare")
    private boolean canReceiveScreenShare;
    @SerializedName("canSendVideoOfAppWindow")
    private boolean canSendVideoOfAppWindow;

    /**
     * The Boolean arguments are unboxed into the primitive fields, so a null for any of the last
     * three throws NullPointerException.
     */
    private VisitorCapabilities(@NonNull Map<String, List<String>> canReceiveByType, @NonNull Map<String, List<String>> canSendByType, @NonNull Boolean canShareScreen, @NonNull Boolean canUseMicrophone, @NonNull Boolean canUseFrontalCamera, @NonNull Boolean canSendVideoOfAppWindow) {
        this.canReceiveByType = canReceiveByType;
        this.canSendByType = canSendByType;
        this.canShareScreen = canShareScreen;
        this.canUseMicrophone = canUseMicrophone;
        this.canUseFrontalCamera = canUseFrontalCamera;
        this.canReceiveScreenShare = false;
        this.canSendVideoOfAppWindow = canSendVideoOfAppWindow;
    }

    /**
     * A null canSendVideoOfAppWindow fails when the constructor unboxes it.
     */
    public static VisitorCapabilities create(@NonNull Context context, Boolean canSendVideoOfAppWindow) {
        Map<String, List<String>> canReceiveByType = new HashMap<>();
        Map<String, List<String>> canSendByType = new HashMap<>();

        // Each media type maps to a one-element immutable list, so all four entries carry the same
        // value.
        canReceiveByType.put("video", Collections.singletonList(MedraSessionManager.AudioType.BROWSER.value()));
        canReceiveByType.put("audio", Collections.singletonList(MedraSessionManager.AudioType.BROWSER.value()));

        canSendByType.put("video", Collections.singletonList(MedraSessionManager.AudioType.BROWSER.value()));
        canSendByType.put("audio", Collections.singletonList(MedraSessionManager.AudioType.BROWSER.value()));

        return new VisitorCapabilities(canReceiveByType, canSendByType, hasMediaProjectionPermission(context), hasMicrophone(context), hasFrontCamera(context), canSendVideoOfAppWindow);
    }

    private static boolean hasMicrophone(@NonNull Context context) {
        // Reports whether the device declares the hardware feature, not whether the app has
        // permission to use it.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    private static boolean hasFrontCamera(@NonNull Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    private static boolean hasMediaProjectionPermission(@NonNull Context context) {
        try {
            // The GET_PERMISSIONS flag is what makes requestedPermissions available on the
            // returned info.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);

            String[] permissions = info.requestedPermissions;

            // Null when the manifest requests no permissions at all.
            if (permissions == null) {
                return false;
            }

            for (String permission : permissions) {
                if (Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION.equals(permission)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a missing package, is logged and falls through to false.
            Logger2.exception("Medra: Capabilities", "Failed to retrieve manifest file declared permissions", e);
        }

        return false;
    }
}
