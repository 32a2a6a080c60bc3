/*
 * Mutable holder of account and member fields. Nothing sets defaults, so unset fields stay null.
 */
package com.alsaro.mobile.obtaccounts;

import android.graphics.Bitmap;

public class JumpData {
    public String accountBaseLastTwo;
    public String accountId;
    public String defaultImageUrl;
    public String memberName;
    public Bitmap profileImage;
}
