package backport;

import java.util.Collections;
import java.util.List;

/**
 * The queue ids of an audio engagement, as a list of one.
 */
public final class AudioQueueIdList {
    private AudioQueueIdList() {
    }

    public static List<String> of(String queueId) {
        return Collections.singletonList(queueId);
    }
}
