package com.alsaro.mobile.obtaccounts;

/**
 * Receives the clicked row's position among the shown rows, and that row's packet.
 */
public interface AccountsDrawerAdapterCallback {
    
    /**
     * Called in response to a button click.
     * @param    buttonNumber
     */
    public void buttonClicked(int buttonNumber, AccountsDrawerAdapterPacket packet);
}
