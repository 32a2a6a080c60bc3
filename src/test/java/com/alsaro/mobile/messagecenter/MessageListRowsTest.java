/*
 * Builds a RecyclerviewAdapter by hand in a bare Activity and checks how its rows bind and react.
 * Position 0 is the filter panel, 1 the select-all panel, and messages start at 2. show() must run
 * before row() because it creates the list. ShadowLooper.idleMainLooper() follows each change so
 * layout and posted work finish before views are read.
 */
package com.alsaro.mobile.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The message list's rows as FragmentMessageCenterList drives them: filter panel, select-all panel, messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageListRowsTest {

    /**
     * Counts the adapter's update callbacks. It starts at zero in each test because JUnit makes a
     * new instance per test.
     */
    private final AtomicInteger updates = new AtomicInteger();
    /**
     * The lambda given to the adapter increments updates each time the adapter calls it.
     */
    private final RecyclerviewAdapter adapter = new RecyclerviewAdapter(false, () -> updates.incrementAndGet());
    private RecyclerView list;

    /**
     * Makes a new list on each call. The two panels go first, so the message at index k of the
     * arguments sits at position k + 2.
     */
    private void show(Message... messages) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<AbstractItem> rows = new ArrayList<>(Arrays.asList(new MessageFilter(), new MessageSelectAll()));
        rows.addAll(Arrays.asList(messages));
        adapter.setMessageList(rows);
        list.setAdapter(adapter);
        // Runs pending main-looper work so the RecyclerView lays out its rows. Before this,
        // findViewByPosition can return null.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only Id and IsRead change between calls; subject, event type and date are fixed, so rows
     * differ only in those.
     */
    private static Message message(int id, boolean read) throws Exception {
        return new Message(new JSONObject().put("Id", id).put("Subject", "Message " + id).put("EventType", "EAL")
                .put("Date", "2026-03-05T14:07:00").put("IsRead", read), false);
    }

    /**
     * Returns null for a position that is not laid out, so tests only ask for rows on screen.
     */
    private View row(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void onlyUnreadMessagesShowTheMarker() throws Exception {
        show(message(1, false), message(2, true));
        // The unread message sits at position 2 and the read one at 3. The read marker is expected
        // to be INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.message_center_card_unread).getVisibility());
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.message_center_card_unread).getVisibility());
    }

    @Test
    public void pickingAnotherFilterAsksForItOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger(-1);
        // The handler records the adapter's filter selection at the moment it is called. asked
        // starts at -1, so any other value means it ran.
        adapter.setMessageFilterHandler(() -> {
            asked.set(adapter.getFilterSelection());
            return null;
        });
        show(message(1, false));
        Spinner filter = row(0).findViewById(R.id.message_center_filter_spinner);
        filter.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, asked.get());
        asked.set(-1);
        // Rebinding the filter row must not call the handler again, so the selection a row is
        // bound with does not count as a new pick.
        adapter.notifyItemChanged(0);
        ShadowLooper.idleMainLooper();
        assertEquals(-1, asked.get());
    }

    @Test
    public void inEditModeATickedMessageIsSelected() throws Exception {
        Message first = message(1, false);
        first.setIsEditing(true);
        show(first);
        // Edit mode is turned on after the rows exist, and the select-all panel at position 1 must
        // then be visible.
        adapter.setEditMode(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.message_center_select_all_container).getVisibility());
        CheckBox tick = row(2).findViewById(R.id.message_center_card_checkbox);
        // Ticking the first message's checkbox must mark it selected and report exactly one
        // update.
        tick.performClick();
        assertTrue(first.getMassEditSelected());
        assertEquals(1, updates.get());
    }
}
