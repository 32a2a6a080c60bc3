/*
 * Holds a private log tag and two public integer codes as compile-time constants in one class.
 */
package com.zenrolix.widgets.engagement;

public final class EngagementRepositoryImplKt {
    private static final String TAG = "EngagementRepository";

    public static final int MEDIA_PERMISSION_REQUEST_CODE = 1001;
    public static final int SKIP_ASKING_SCREEN_SHARING_PERMISSION_RESULT_CODE = 6549;
}
