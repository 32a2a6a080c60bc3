/*
 * Storage contract for queued analytics events: add one, read all, delete by row ids.
 */
package com.alsaro.mobile.analytics.event;

import java.util.List;

public interface EventDao {
    void insertEvent(Event event);

    List<Event> getEventList();

    void deleteEvents(List<Integer> eventIds);
}
