/*
 * Site configuration served through SiteInfo, kept in final fields: file-sending permissions,
 * operator picture defaults, PII masking patterns and flag, the default locale, and observation
 * settings. The six-argument constructor delegates to the full one with the locale and every
 * observation setting set to null, so the getters for those return null rather than a default.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.site.SiteInfo;

import java.util.List;
import java.util.regex.Pattern;

public class SiteInfoInternal implements SiteInfo {
    private final String visitorAppDefaultLocale;
    private final String id;
    private final Operator.Picture defaultOperatorPicture;
    private final boolean alwaysUseDefaultOperatorPicture;
    private final AllowedFileSendersImpl allowedFileSenders;
    /**
     * Holds the caller's list as passed, without a copy, so later changes the caller makes to that
     * list show through getMaskingRegularExpressions.
     */
    private final List maskingRegularExpressions;
    /**
     * Kept as the raw string; nothing in this class interprets its value.
     */
    private final String disableGliaPiiMasking;
    /**
     * These are Boolean objects, so null stands for "not provided"; callers that unbox them must
     * check for null first.
     */
    private final Boolean observationIndicationEnabled;
    private final Boolean confirmationDialogEnabled;
    private final Boolean liveObservationEnabled;
    private final ObservationFpsSettings observationFpsSettings;

    public SiteInfoInternal(@NonNull String id, @Nullable Operator.Picture defaultOperatorPicture, boolean alwaysUseDefaultOperatorPicture,
                            @NonNull AllowedFileSendersImpl allowedFileSenders, @NonNull List<Pattern> maskingRegularExpressions, @Nullable String disableGliaPiiMasking) {
        // The null here lands in the visitorAppDefaultLocale slot, so disableGliaPiiMasking moves
        // one place to the right in the full constructor.
        this(id, defaultOperatorPicture, alwaysUseDefaultOperatorPicture,
                allowedFileSenders, maskingRegularExpressions, null,
                disableGliaPiiMasking, null, null, null, null);
    }

    public SiteInfoInternal(@NonNull String id, @Nullable Operator.Picture defaultOperatorPicture, boolean alwaysUseDefaultOperatorPicture,
                            @NonNull AllowedFileSendersImpl allowedFileSenders, @NonNull List<Pattern> maskingRegularExpressions, @Nullable String visitorAppDefaultLocale,
                            @Nullable String disableGliaPiiMasking,
                            @Nullable Boolean observationIndicationEnabled,
                            @Nullable Boolean confirmationDialogEnabled,
                            @Nullable Boolean liveObservationEnabled,
                            @Nullable ObservationFpsSettings observationFpsSettings) {
        this.id = id;
        this.defaultOperatorPicture = defaultOperatorPicture;
        this.alwaysUseDefaultOperatorPicture = alwaysUseDefaultOperatorPicture;
        this.allowedFileSenders = allowedFileSenders;
        this.maskingRegularExpressions = maskingRegularExpressions;
        this.visitorAppDefaultLocale = visitorAppDefaultLocale;
        this.disableGliaPiiMasking = disableGliaPiiMasking;
        this.observationIndicationEnabled = observationIndicationEnabled;
        this.confirmationDialogEnabled = confirmationDialogEnabled;
        this.liveObservationEnabled = liveObservationEnabled;
        this.observationFpsSettings = observationFpsSettings;
    }

    public String getVisitorAppDefaultLocale() {
        return visitorAppDefaultLocale;
    }

    /**
     * Returns the stored raw list, viewed unchecked as List<Pattern>.
     */
    public List<Pattern> getMaskingRegularExpressions() {
        return maskingRegularExpressions;
    }

    public String getDisableGliaPiiMasking() {
        return disableGliaPiiMasking;
    }

    @Override
    public AllowedFileSenders getAllowedFileSenders() {
        return allowedFileSenders;
    }

    @Override
    public Operator.Picture getDefaultOperatorPicture() {
        return defaultOperatorPicture;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isAlwaysUseDefaultOperatorPicture() {
        return alwaysUseDefaultOperatorPicture;
    }

    /**
     * Prints only id, operator picture, default picture flag and file senders; masking, locale and
     * observation fields are left out.
     */
    @Override
    public String toString() {
        return "SiteInfoInternal{" +
                "id='" + id + '\'' +
                ", defaultOperatorPicture=" + defaultOperatorPicture +
                ", alwaysUseDefaultOperatorPicture=" + alwaysUseDefaultOperatorPicture +
                ", allowedFileSenders=" + allowedFileSenders +
                '}';
    }

    /**
     * Null whenever the six-argument constructor built this object.
     */
    @Override
    public Boolean isObservationIndicationEnabled() {
        return observationIndicationEnabled;
    }

    @Override
    public Boolean isConfirmationDialogEnabled() {
        return confirmationDialogEnabled;
    }

    @Override
    public Boolean isLiveObservationEnabled() {
        return liveObservationEnabled;
    }

    /**
     * Null whenever the six-argument constructor built this object.
     */
    @Override
    public ObservationFpsSettings getObservationFpsSettings() {
        return observationFpsSettings;
    }
}
