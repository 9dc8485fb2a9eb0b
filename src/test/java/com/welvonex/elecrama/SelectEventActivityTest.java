/*
 * Drives SelectEventActivity after loginStored(). The tests filter the event list by search text,
 * enter an event, and check the session and every table stored for that event. They also show that
 * entering an event keeps extra stored events, and that swipe refresh reloads the list only when
 * online. The back button returns to login.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectEventActivityTest extends StubTest {

    @Test
    public void searchesAndEntersAnEventStoringItsData() {
        loginStored();
        SelectEventActivity activity = Robolectric.buildActivity(SelectEventActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.event_list);
        // loginStored() leaves two events, and the list shows both on setup.
        assertEquals(2, list.getAdapter().getCount());

        // The search filters on location and on part of a start date. Text with no match shows a
        // toast, and clearing the search brings back both rows.
        type(activity, R.id.search_edit_event, "Bengaluru");
        assertEquals(1, list.getAdapter().getCount());
        type(activity, R.id.search_edit_event, "2027-02");
        assertEquals(1, list.getAdapter().getCount());
        type(activity, R.id.search_edit_event, "Nowhere");
        assertEquals("No Events found", lastToast());
        type(activity, R.id.search_edit_event, "");
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is event "1". Selecting it marks the session as logged in with that event id and
        // starts MainActivity once settled.
        clickRow(list, 0);
        settle();

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        SessionManagement session = new SessionManagement(context);
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getEventId());
        // The tables stored for the event survive the profile and event store that follows it
        DBHelper db = new DBHelper(context);
        // These counts are the visitors, leads, divisions, business units and products stored for
        // event 1.
        assertEquals(3, db.getVisitorDetails().size());
        assertEquals(1, db.getVisitorLeadDetails().size());
        assertEquals(2, db.getDivisionDetails().size());
        assertEquals(4, db.getDivisionBuDetails().size());
        assertEquals(5, db.getDivisionBuProductDetails().size());
        assertEquals(EMAIL, db.getUserProfile().getEmail());
        assertEquals("Power Expo 2027", db.getEventName("1"));
    }

    @Test
    public void enteringAnEventKeepsEveryStoredEvent() {
        loginStored();
        // An extra event stored with no location set. After entering event 1 there are three
        // events, so no stored event is removed.
        EventList noPlace = new EventList();
        noPlace.setEvent_id("9");
        noPlace.setName("Cable Fair 2027");
        noPlace.setEvent_start("2027-05-01");
        noPlace.setEvent_end("2027-05-02");
        ArrayList<EventList> events = new ArrayList<EventList>();
        events.add(noPlace);
        new DBHelper(context).insertEventListInfo(events, null);
        SelectEventActivity activity = Robolectric.buildActivity(SelectEventActivity.class).setup().get();

        clickRow((ListView) activity.findViewById(R.id.event_list), 0);
        settle();

        assertEquals(3, new DBHelper(context).getEventDetails().size());
    }

    @Test
    public void swipeRefreshesTheEventsAndBackReturnsToLogin() {
        loginStored();
        // The event table is emptied first, so any rows after the refresh must come from the
        // service.
        new DBHelper(context).clearEventListTable();
        SelectEventActivity activity = Robolectric.buildActivity(SelectEventActivity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.event_list)).getAdapter().getCount());

        setOnline(false);
        // Offline, the refresh only shows the toast and leaves the list empty.
        activity.onRefresh();
        assertEquals("No Internet Connection", lastToast());

        setOnline(true);
        activity.onRefresh();
        settle();
        assertEquals(2, ((ListView) activity.findViewById(R.id.event_list)).getAdapter().getCount());

        // Back starts LoginActivity and finishes this screen.
        click(activity, R.id.back_edt_select);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
