package backport;

import java.util.Collections;
import java.util.List;

/**
 * The queue ids of a chat engagement, as a list of one.
 */
public final class ChatQueueIdList {
    private ChatQueueIdList() {
    }

    public static List<String> of(String queueId) {
        return Collections.singletonList(queueId);
    }
}
