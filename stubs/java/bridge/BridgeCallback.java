/*
 * Stand-in for the payments web SDK's bridge.BridgeCallback (no registry serves that SDK): the
 * one-method callback through which a bridge handler answers a request from the web page.
 */
package bridge;

public interface BridgeCallback {
    /**
     * Called once per request, on any thread; SdkManager forwards the response to the page on the
     * main thread.
     */
    void onResponse(BridgeResponse response);
}
