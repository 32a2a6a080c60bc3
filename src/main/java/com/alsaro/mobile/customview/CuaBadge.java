package com.alsaro.mobile.customview;

/**
 * Declares a setter for an integer badge value on implementing views.
 */
public interface CuaBadge {
    void setBadgeText(Integer val);
}
