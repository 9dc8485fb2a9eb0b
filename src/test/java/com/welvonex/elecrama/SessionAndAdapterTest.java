/*
 * Two Robolectric checks. The first makes sure SessionManagement reports no login, with an empty
 * edit email and GCM id, until createLoginSession and createEditFlag have run. After that, a
 * second SessionManagement built on the same application reads the stored values back. The second
 * builds EventListAdapter rows for one event and reads the date and location texts.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welvonex.elecrama.adapters.EventListAdapter;
import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionAndAdapterTest {

    @Test
    public void sessionIsLoggedInOnlyAfterItIsCreated() {
        // This instance is made before any login in this test, so the first three checks expect
        // nothing carried over from earlier tests.
        SessionManagement session = new SessionManagement(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getEditEmail());
        assertEquals("", session.getGcmID());

        // Only the third value, read back as the access token, and the fourth, read back as the
        // event id, are checked below.
        session.createLoginSession("a@example.com", "12345", "tok", "7", "1", "Expo");
        session.createEditFlag("1", "a@example.com");

        // A separate instance shows the values outlive the object that wrote them.
        SessionManagement reread = new SessionManagement(RuntimeEnvironment.getApplication());
        assertTrue(reread.isLoggedIn());
        assertEquals("tok", reread.getAccessToken());
        assertEquals("7", reread.getEventId());
        assertEquals("1", reread.getEditFlag());
        assertEquals("a@example.com", reread.getEditEmail());
    }

    private static View row(EventList event) {
        ArrayList<EventList> events = new ArrayList<EventList>();
        events.add(event);
        // A started CaptureVisitorActivity is built only to give the adapter a real activity
        // context.
        EventListAdapter adapter = new EventListAdapter(Robolectric.buildActivity(CaptureVisitorActivity.class).setup().get(), events);
        // A null convert view makes the adapter inflate and bind a new row rather than reuse one.
        return adapter.getView(0, null, null);
    }

    @Test
    public void eventRowShowsTheDateRangeAndLocation() {
        EventList event = new EventList();
        event.setEvent_id("1");
        event.setName("Power Expo");
        event.setEvent_start("2027-02-04");
        event.setEvent_end("2027-02-08");
        event.setLocation("Noida");
        View view = row(event);
        // The stored "2027-02-04" and "2027-02-08" are shown as "04 Feb 2027 - 08 Feb 2027": day,
        // short month and year, joined by " - ".
        assertEquals("04 Feb 2027 - 08 Feb 2027", ((TextView) view.findViewById(R.id.event_date_select)).getText().toString());
        assertEquals("Noida", ((TextView) view.findViewById(R.id.event_location_select)).getText().toString());

        // With only the id changed to "40", the row is expected to show just the start date and no
        // location text, so the row is built again from the changed event.
        event.setEvent_id("40");
        view = row(event);
        assertEquals("04 Feb 2027", ((TextView) view.findViewById(R.id.event_date_select)).getText().toString());
        assertEquals("", ((TextView) view.findViewById(R.id.event_location_select)).getText().toString());
    }
}
