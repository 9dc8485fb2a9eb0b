/*
 * Tests DBHelper directly on Robolectric's application context. Each test builds model objects,
 * stores them through an insert method with null as the second argument, and reads them back
 * through getters, searches, onUpgrade or the clear methods. The count assertions assume every
 * test starts with empty tables. JUnit creates a new instance for each test, so each test also
 * gets its own DBHelper field.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.data.UserProfile;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.database.DBHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Sets the end date equal to the start date and fills only the fields that the searches and
     * name lookups read.
     */
    private static EventList event(String id, String name, String start, String location) {
        EventList e = new EventList();
        e.setEvent_id(id);
        e.setName(name);
        e.setEvent_start(start);
        e.setEvent_end(start);
        e.setLocation(location);
        return e;
    }

    private static VisitorList visitor(String id, String first, String last) {
        VisitorList v = new VisitorList();
        v.setId(id);
        v.setFirst_name(first);
        v.setLast_name(last);
        return v;
    }

    @Test
    public void profileReadsBackEachFieldInItsColumn() {
        // Each field gets a distinct value, so if two columns were swapped a read-back would fail.
        // City is never set and must read back as null.
        UserProfile user = new UserProfile();
        user.setEmail("a@example.com");
        user.setAttendee_status("1");
        user.setAttendee_mobile("9876");
        user.setAttendee_passcode("4321");
        user.setAnswer2("last");
        db.insertUserData(user, null);

        UserProfile read = db.getUserProfile();
        assertEquals("a@example.com", read.getEmail());
        assertEquals("1", read.getAttendee_status());
        assertEquals("9876", read.getAttendee_mobile());
        assertEquals("4321", read.getAttendee_passcode());
        assertEquals("last", read.getAnswer2());
        assertNull(read.getCity());
    }

    @Test
    public void searchesMatchPartsOfNamesDatesAndPlaces() {
        ArrayList<EventList> events = new ArrayList<EventList>();
        events.add(event("1", "Power Expo", "2027-02-04", "Noida"));
        events.add(event("2", "Grid Summit", "2027-03-10", "Bengaluru"));
        db.insertEventListInfo(events, null);
        ArrayList<VisitorList> visitors = new ArrayList<VisitorList>();
        visitors.add(visitor("1", "Meera", "Shah"));
        visitors.add(visitor("2", "John", "Mathew"));
        db.insertVisitorList(visitors, null);

        // The searches are partial and ignore case. "benga" matches the location Bengaluru,
        // "02-04" matches part of a start date, and "2027" matches both events.
        assertEquals("Grid Summit", db.getSearchEventListDetails("benga").get(0).getName());
        assertEquals("1", db.getSearchEventListDetails("02-04").get(0).getEvent_id());
        assertEquals(2, db.getSearchEventListDetails("2027").size());
        // "ATH" matches the last name Mathew, so the visitor search also matches partial text
        // regardless of case.
        assertEquals("2", db.getVisitorSearchDetails("ATH").get(0).getId());
        // A search with no match returns an empty list, not null.
        assertEquals(0, db.getVisitorSearchDetails("zz").size());
        assertEquals("Grid Summit", db.getEventName("2"));
        // An unknown event id gives null from getEventName().
        assertNull(db.getEventName("9"));
    }

    @Test
    public void flagsOfBusinessUnitsAndProductsReadBackAlsoFromSearches() {
        DivisionBu bu = new DivisionBu();
        bu.setId("111");
        bu.setDivision_id("11");
        bu.setName("Meters");
        bu.setFlag("3");
        ArrayList<DivisionBu> bus = new ArrayList<DivisionBu>();
        bus.add(bu);
        db.insertDivisionBuListInfo(bus, null);
        DivisionBuProduct product = new DivisionBuProduct();
        product.setId("1111");
        product.setDivision_bu_id("111");
        product.setName("Energy Meter");
        product.setFlag("1");
        ArrayList<DivisionBuProduct> products = new ArrayList<DivisionBuProduct>();
        products.add(product);
        db.insertDivisionBuProdListInfo(products, null);

        // The flag must come back the same through the plain getter and through the search.
        assertEquals("3", db.getDivisionBuDetails().get(0).getFlag());
        assertEquals("3", db.getSearchDivisionBuDetails("met").get(0).getFlag());
        assertEquals("1", db.getDivisionBuProductDetails().get(0).getFlag());
        assertEquals("1", db.getSearchDivisionBuProdDetails("energy").get(0).getFlag());
    }

    @Test
    public void aNullFieldIsStoredEmptyAndTheRestOfTheBatchKept() {
        ArrayList<EventList> events = new ArrayList<EventList>();
        events.add(event("1", "Power Expo", "2027-02-04", "Noida"));
        events.add(event("2", null, "2027-03-10", "Bengaluru"));
        db.insertEventListInfo(events, null);
        ArrayList<VisitorList> visitors = new ArrayList<VisitorList>();
        visitors.add(visitor("1", "Meera", null));
        visitors.add(visitor("2", "John", "Mathew"));
        db.insertVisitorList(visitors, null);

        // A row with one null field is still stored, and the other row in the batch is kept. The
        // indexes assume rows read back in the order they were inserted.
        assertEquals(2, db.getEventDetails().size());
        assertNull(db.getEventDetails().get(1).getName());
        assertEquals(2, db.getVisitorDetails().size());
        assertNull(db.getVisitorDetails().get(0).getLast_name());
    }

    @Test
    public void upgradeMakesEveryTableAgainEmpty() {
        ArrayList<VisitorList> visitors = new ArrayList<VisitorList>();
        visitors.add(visitor("1", "Meera", "Shah"));
        db.insertVisitorList(visitors, null);

        // onUpgrade is called directly from version 1 to 2. Afterwards the tables are empty but
        // still exist, because the next insert succeeds.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertEquals(0, db.getVisitorDetails().size());
        db.insertVisitorList(visitors, null);
        assertEquals(1, db.getVisitorDetails().size());
    }

    @Test
    public void clearingEmptiesOnlyTheTablesItNames() {
        ArrayList<EventList> events = new ArrayList<EventList>();
        events.add(event("1", "Power Expo", "2027-02-04", "Noida"));
        db.insertEventListInfo(events, null);
        ArrayList<VisitorList> visitors = new ArrayList<VisitorList>();
        visitors.add(visitor("1", "Meera", "Shah"));
        db.insertVisitorList(visitors, null);

        // clearVisitorListTable() empties only the visitor table, while clearAllTables() empties
        // the event table as well.
        db.clearVisitorListTable();
        assertEquals(0, db.getVisitorDetails().size());
        assertEquals(1, db.getEventDetails().size());

        db.insertVisitorList(visitors, null);
        db.clearAllTables();
        assertEquals(0, db.getVisitorDetails().size());
        assertEquals(0, db.getEventDetails().size());
    }
}
