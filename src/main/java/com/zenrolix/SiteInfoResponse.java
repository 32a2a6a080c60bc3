/*
 * Site settings response mapped by Gson, with JSON keys bound to fields through @SerializedName.
 * The masking expressions stay raw strings, and nested objects carry the read-only settings and
 * the observation frame rates. Getters return fields unchanged, so absent keys surface as null for
 * object fields and false for alwaysUseDefaultOperatorPicture.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.site.SiteInfo;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SiteInfoResponse {
    @NonNull
    @SerializedName("id")
    private String id;
    @Nullable
    @SerializedName("default_operator_picture")
    private Operator.Picture defaultOperatorPicture;
    @SerializedName("always_use_default_operator_picture")
    private boolean alwaysUseDefaultOperatorPicture;
    @SerializedName("allowed_file_senders")
    private AllowedFileSendersImpl allowedFileSenders;
    /**
     * Kept as plain strings; nothing in this class compiles them into patterns.
     */
    @SerializedName("masking_regular_expressions")
    @Nullable
    private List<String> maskingRegularExpressions;
    @SerializedName("visitor_app_default_locale")
    private String visitorAppDefaultLocale;
    /**
     * These are Boolean objects, so a key missing from the JSON leaves the value null rather than
     * false.
     */
    @SerializedName("mobile_observation_indication_enabled")
    private Boolean observationIndicationEnabled;
    @SerializedName("mobile_observation_enabled")
    private Boolean observationEnabled;
    @SerializedName("mobile_confirm_dialog_enabled")
    private Boolean confirmationDialogEnabled;
    @SerializedName("mobile_observation_video_fps")
    @Nullable
    private FpsSettingsResponse observationVideoFps;
    @SerializedName("read_only_settings")
    @Nullable
    private ReadOnlySettings readOnlySettings;

    public AllowedFileSendersImpl getAllowedFileSenders() {
        return allowedFileSenders;
    }

    public Boolean getConfirmationDialogEnabled() {
        return confirmationDialogEnabled;
    }

    public Operator.Picture getDefaultOperatorPicture() {
        return defaultOperatorPicture;
    }

    public String getId() {
        return id;
    }

    public Boolean getObservationEnabled() {
        return observationEnabled;
    }

    /**
     * May return null, as the field annotation allows.
     */
    public List getMaskingRegularExpressions() {
        return maskingRegularExpressions;
    }

    public FpsSettingsResponse getObservationVideoFps() {
        return observationVideoFps;
    }

    public Boolean getObservationIndicationEnabled() {
        return observationIndicationEnabled;
    }

    public String getVisitorAppDefaultLocale() {
        return visitorAppDefaultLocale;
    }

    public boolean isAlwaysUseDefaultOperatorPicture() {
        return alwaysUseDefaultOperatorPicture;
    }

    public ReadOnlySettings getReadOnlySettings() {
        return readOnlySettings;
    }

    /**
     * Sets only six fields; when an object is built this way, the observation, frame-rate and
     * read-only fields stay null.
     */
    public SiteInfoResponse(@NonNull String id, @Nullable Operator.Picture defaultOperatorPicture, boolean alwaysUseDefaultOperatorPicture,
                            AllowedFileSendersImpl allowedFileSenders, @Nullable List<String> maskingRegularExpressions, String visitorAppDefaultLocale) {
        this.id = id;
        this.defaultOperatorPicture = defaultOperatorPicture;
        this.alwaysUseDefaultOperatorPicture = alwaysUseDefaultOperatorPicture;
        this.allowedFileSenders = allowedFileSenders;
        this.maskingRegularExpressions = maskingRegularExpressions;
        this.visitorAppDefaultLocale = visitorAppDefaultLocale;
    }

    /**
     * Nested object under "read_only_settings" that holds the masking flag as a string.
     */
    public static class ReadOnlySettings {
        @SerializedName("disable_glia_pii_masking")
        private String disableGliaPiiMasking;

        public String getDisableGliaPiiMasking() {
            return disableGliaPiiMasking;
        }
    }

    /**
     * Maps "unlimited" to forUnlimitedInternet and "metered" to forMeteredInternet, so
     * {"unlimited":30,"metered":10} makes forMeteredInternet return 10. Its private no-argument
     * constructor lets Gson create it by reflection, and a missing key leaves 0.
     */
    static class FpsSettingsResponse implements SiteInfo.ObservationFpsSettings {
        @SerializedName("unlimited")
        private int unlimitedFps;
        @SerializedName("metered")
        private int meteredFps;

        private FpsSettingsResponse() {
        }

        @Override
        public int forMeteredInternet() {
            return meteredFps;
        }

        @Override
        public int forUnlimitedInternet() {
            return unlimitedFps;
        }
    }
}
