/*
 * Stand-in for the payments web SDK's sdkevent.SdkEventType (no registry serves that SDK): the
 * events SdkManager reports to the app.
 */
package sdkevent;

public enum SdkEventType {
    /** The SDK's page has loaded in the WebView with the bridge in place. */
    STARTED,
    /** The page asks the app to go back. */
    BACK_BUTTON
}
