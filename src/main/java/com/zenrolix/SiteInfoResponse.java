package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.site.SiteInfo;

import java.util.List;

/**
 * Site settings in raw form. Masking expressions are plain strings here, but SiteInfoInternal
 * takes List<Pattern>, so they must be compiled before conversion.
 */
public class SiteInfoResponse {
    @NonNull
    @l3.c_2("id")
    private String id;
    @Nullable
    @l3.c_2("default_operator_picture")
    private Operator.Picture defaultOperatorPicture;
    @l3.c_2("always_use_default_operator_picture")
    private boolean alwaysUseDefaultOperatorPicture;
    @l3.c_2("allowed_file_senders")
    private AllowedFileSendersImpl allowedFileSenders;
    @l3.c_2("masking_regular_expressions")
    @Nullable
    private List<String> maskingRegularExpressions;
    @l3.c_2("visitor_app_default_locale")
    private String visitorAppDefaultLocale;
    /**
     * The observation flags are boxed, so an absent value stays null instead of false.
     */
    @l3.c_2("mobile_observation_indication_enabled")
    private Boolean observationIndicationEnabled;
    @l3.c_2("mobile_observation_enabled")
    private Boolean observationEnabled;
    @l3.c_2("mobile_confirm_dialog_enabled")
    private Boolean confirmationDialogEnabled;
    @l3.c_2("mobile_observation_video_fps")
    @Nullable
    private FpsSettingsResponse observationVideoFps;
    @l3.c_2("read_only_settings")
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
     * Sets only six fields. Observation flags, fps settings and read-only settings stay null when
     * an instance is built this way.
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
     * The masking switch is kept as a String; nothing here turns it into a boolean.
     */
    public static class ReadOnlySettings {
        @l3.c_2("disable_glia_pii_masking")
        private String disableGliaPiiMasking;

        public String getDisableGliaPiiMasking() {
            return disableGliaPiiMasking;
        }
    }

    /**
     * The private constructor keeps instances from being created outside SiteInfoResponse. Unset
     * fps fields read as 0, the Java default for int.
     */
    static class FpsSettingsResponse implements SiteInfo.ObservationFpsSettings {
        @l3.c_2("unlimited")
        private int unlimitedFps;
        @l3.c_2("metered")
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
