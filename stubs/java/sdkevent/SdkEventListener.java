/*
 * Stand-in for the payments web SDK's event listener (no registry serves that SDK): receives the
 * SdkManager's events on the main thread.
 */
package sdkevent;

public interface SdkEventListener {
    void onEvent(SdkEvent event);
}
