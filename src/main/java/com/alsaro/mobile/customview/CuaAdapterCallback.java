/*
 * Declares the row-click hook that both list adapters call with the clicked position and its
 * packet.
 */
package com.alsaro.mobile.customview;

public interface CuaAdapterCallback {
    void buttonClicked(int position, CuaAdapterPacket packet);
}
