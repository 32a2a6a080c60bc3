/*
 * Read-only view of a site's settings: observation and confirmation flags, the default operator
 * picture, and which side may send files. Most getters return boxed or nullable values, so callers
 * must check for null before unboxing.
 */
package com.zenrolix.androidsdk.site;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Operator;

public interface SiteInfo {

    String getId();

    @Nullable
    Boolean isObservationIndicationEnabled();

    @Nullable
    ObservationFpsSettings getObservationFpsSettings();

    @Nullable
    Boolean isConfirmationDialogEnabled();

    @Nullable
    Boolean isLiveObservationEnabled();

    @Nullable
    Operator.Picture getDefaultOperatorPicture();

    boolean isAlwaysUseDefaultOperatorPicture();

    @NonNull
    AllowedFileSenders getAllowedFileSenders();

    interface AllowedFileSenders {

        boolean isVisitorAllowed();

        boolean isOperatorAllowed();

    }

    /**
     * Each method gives a separate int for metered and for unlimited connections; the interface
     * sets no range.
     */
    interface ObservationFpsSettings {

        int forMeteredInternet();

        int forUnlimitedInternet();

    }

}
