/*
 * Stand-in for the payments web SDK's sdkevent.SdkEvent (no registry serves that SDK): one event
 * reported to the app's listener.
 */
package sdkevent;

public final class SdkEvent {
    private final SdkEventType type;

    public SdkEvent(SdkEventType type) {
        this.type = type;
    }

    public SdkEventType getType() {
        return type;
    }
}
