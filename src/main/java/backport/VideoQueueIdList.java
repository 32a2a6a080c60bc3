package backport;

import java.util.Collections;
import java.util.List;

/**
 * The queue ids of a video engagement, as a list of one.
 */
public final class VideoQueueIdList {
    private VideoQueueIdList() {
    }

    public static List<String> of(String queueId) {
        return Collections.singletonList(queueId);
    }
}
