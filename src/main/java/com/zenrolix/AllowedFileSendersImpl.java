/*
 * Holds two Gson-mapped flags saying whether operators and visitors may send files, exposes them
 * through SiteInfo.AllowedFileSenders, and prints both in toString.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.site.SiteInfo;
import com.google.gson.annotations.SerializedName;

public class AllowedFileSendersImpl implements SiteInfo.AllowedFileSenders {
    /**
     * Gson reads these from the JSON keys "operator" and "visitor"; when a key is absent the
     * primitive field keeps its default of false.
     */
    @SerializedName("operator")
    private boolean operatorAllowed;
    @SerializedName("visitor")
    private boolean visitorAllowed;

    public AllowedFileSendersImpl(boolean operatorAllowed, boolean visitorAllowed) {
        this.operatorAllowed = operatorAllowed;
        this.visitorAllowed = visitorAllowed;
    }

    @Override
    public boolean isOperatorAllowed() {
        return operatorAllowed;
    }

    @Override
    public boolean isVisitorAllowed() {
        return visitorAllowed;
    }

    @Override
    public String toString() {
        return "AllowedFileSenders{" +
                "operatorAllowed=" + operatorAllowed +
                ", visitorAllowed=" + visitorAllowed +
                '}';
    }
}
