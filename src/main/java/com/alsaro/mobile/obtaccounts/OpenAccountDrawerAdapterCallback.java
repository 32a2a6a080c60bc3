/*
 * Receives the tapped row index and that row's packet from the drawer adapter.
 */
package com.alsaro.mobile.obtaccounts;

public interface OpenAccountDrawerAdapterCallback {
    void buttonClicked(int rowIndex, OpenAccountDrawerAdapterPacket packet);
}
