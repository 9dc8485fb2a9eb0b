/*
 * Robolectric tests walk the lead capture flow against the stub service from StubTest: visitor
 * search, division, business unit, product and the submit form. Each test calls enterEvent, builds
 * a screen from an Intent, drives it with clicks and typed text, and checks the Intent it starts
 * next, the last toast and leads read back from the service. Saved leads are checked through
 * lastLead, which depends on the service listing the newest lead last.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.data.VisitorLeadList;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.parsers.VisitorLeadParser;
import com.welvonex.elecrama.utility.Constants;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CaptureLeadTest extends StubTest {

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private VisitorLeadList lastLead() {
        ArrayList<VisitorLeadList> leads = new VisitorLeadParser().VisitorLeadList_Parser(call(Constants.VISITOR_LEAD_LIST_URL));
        // leads.size() - 1 is -1 on an empty list, so get throws IndexOutOfBoundsException when
        // the service has no leads yet.
        return leads.get(leads.size() - 1);
    }

    @Test
    public void leadSearchDownloadsVisitorsAndKeepsThePickedOne() {
        enterEvent();
        // Emptying the local visitor table first means the three rows counted below must come from
        // the download the screen starts.
        new DBHelper(context).clearVisitorListTable();
        CaptureLeadSearchActivity search = Robolectric.buildActivity(CaptureLeadSearchActivity.class).setup().get();
        settle();
        assertEquals(3, new DBHelper(context).getVisitorDetails().size());

        // Text matching no visitor shows the toast; kir then leaves one row, the visitor Kiran.
        type(search, R.id.search_edit, "zzz");
        assertEquals("No lead found", lastToast());
        type(search, R.id.search_edit, "kir");
        assertEquals(1, list(search, R.id.search_list).getAdapter().getCount());
        clickRow(list(search, R.id.search_list), 0);
        assertEquals("First Name: Kiran", text(search, R.id.fname_txt));

        // Next, edit and create each start a screen from the same search screen; next and edit
        // carry the picked visitor's id 3, while create carries no extras, so the detail screen
        // gets no visitor to edit.
        click(search, R.id.next_btn);
        Intent next = nextStarted(search);
        assertEquals(CaptureDivisionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("visitorId"));

        click(search, R.id.edit_btn);
        Intent edit = nextStarted(search);
        assertEquals(CaptureVisitorDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3", edit.getStringExtra("visitorId"));
        assertEquals("Desai", edit.getStringExtra("lName"));

        click(search, R.id.create_btn);
        Intent create = nextStarted(search);
        assertEquals(CaptureVisitorDetailActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getExtras());
    }

    @Test
    public void leadSearchHandsOnTheImagesOfTheVisitorItShows() {
        enterEvent();
        Intent open = new Intent(context, CaptureLeadSearchActivity.class).putExtra("fName", "John")
                .putExtra("visitorId", "2").putExtra("image_front_path", "card_front.jpg");
        // The visitors arrive after the screen has read its extras, as over a network
        CountDownLatch hold = holdTasks();
        CaptureLeadSearchActivity search = Robolectric.buildActivity(CaptureLeadSearchActivity.class, open).setup().get();
        hold.countDown();
        settle();
        // The image path in the edit intent comes from the downloaded John record, built on the
        // stub's address, not from the card_front.jpg extra the screen was opened with.
        click(search, R.id.edit_btn);
        assertEquals(stub.url() + "uploads/visitor/john_front.png", nextStarted(search).getStringExtra("image_front_path"));

        // After picking Kiran instead, the edit intent must carry an empty path, so the previous
        // visitor's image is not handed on.
        type(search, R.id.search_edit, "kir");
        clickRow(list(search, R.id.search_list), 0);
        click(search, R.id.edit_btn);
        assertEquals("", nextStarted(search).getStringExtra("image_front_path"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void divisionChoiceFiltersAndHandsOnItsBusinessUnits() {
        enterEvent();
        CaptureDivisionActivity divisions = Robolectric.buildActivity(CaptureDivisionActivity.class,
                new Intent(context, CaptureDivisionActivity.class).putExtra("visitorId", "3")).setup().get();
        // The stub event has two divisions; typing auto keeps one, and clearing the text brings
        // both back before row 0 is clicked.
        assertEquals(2, list(divisions, R.id.download_list).getAdapter().getCount());
        type(divisions, R.id.search_edit, "auto");
        assertEquals(1, list(divisions, R.id.download_list).getAdapter().getCount());
        type(divisions, R.id.search_edit, "");

        clickRow(list(divisions, R.id.download_list), 0);
        Intent bu = nextStarted(divisions);
        assertEquals(CaptureDivisionBuActivity.class.getName(), bu.getComponent().getClassName());
        assertEquals("Power Systems", bu.getStringExtra("division"));
        assertEquals("11", bu.getStringExtra("divisionId"));
        assertEquals("3", bu.getStringExtra("visitorId"));
        // The business units and products travel in a Bundle under extra, 3 units and 5 products
        // for this division.
        Bundle extra = bu.getBundleExtra("extra");
        assertEquals(3, ((ArrayList<DivisionBu>) extra.getSerializable("divisionBu")).size());
        assertEquals(5, ((ArrayList<DivisionBuProduct>) extra.getSerializable("divisionBuProd")).size());
    }

    @Test
    public void businessUnitsRouteOnTheirFlagAlsoAfterASearch() {
        enterEvent();
        CaptureDivisionActivity divisions = Robolectric.buildActivity(CaptureDivisionActivity.class,
                new Intent(context, CaptureDivisionActivity.class).putExtra("visitorId", "3")).setup().get();
        clickRow(list(divisions, R.id.download_list), 0);
        Intent toBu = nextStarted(divisions);

        // The unit screen is built from the exact Intent the division screen started, so it gets
        // the same visitorId and bundle.
        CaptureDivisionBuActivity bu = Robolectric.buildActivity(CaptureDivisionBuActivity.class, toBu).setup().get();
        // Rows route by their own flag: row 0, Transformers with id 111, goes to the product
        // screen, while row 1, Switchgear, goes straight to the submit form.
        clickRow(list(bu, R.id.download_list), 0);
        Intent product = nextStarted(bu);
        assertEquals(CaptureDivisionBuProdActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("Transformers", product.getStringExtra("divisionBu"));
        assertEquals("111", product.getStringExtra("divisionId"));
        clickRow(list(bu, R.id.download_list), 1);
        Intent submit = nextStarted(bu);
        assertEquals(CaptureDivisionSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("Switchgear", submit.getStringExtra("bu"));

        // After filtering, position 0 is Meters, not Transformers, so this checks that the click
        // reads the filtered row's flag and name rather than the unfiltered list's.
        type(bu, R.id.search_edit, "Met");
        assertEquals(1, list(bu, R.id.download_list).getAdapter().getCount());
        clickRow(list(bu, R.id.download_list), 0);
        Intent afterSearch = nextStarted(bu);
        assertEquals(CaptureDivisionBuProdActivity.class.getName(), afterSearch.getComponent().getClassName());
        assertEquals("Meters", afterSearch.getStringExtra("divisionBu"));
    }

    @Test
    public void productsFlaggedOneSubmitAtOnceAlsoAfterASearch() {
        enterEvent();
        ArrayList<DivisionBuProduct> products = new ArrayList<DivisionBuProduct>();
        for (DivisionBuProduct p : new DBHelper(context).getDivisionBuProductDetails()) {
            if (p.getDivision_bu_id().equals("113")) {
                products.add(p);
            }
        }
        Bundle extra = new Bundle();
        // The bundle gets a copy, so products itself stays the full list of unit 113.
        extra.putSerializable("divisionBuProd", new ArrayList<DivisionBuProduct>(products));
        Intent open = new Intent(context, CaptureDivisionBuProdActivity.class).putExtra("extra", extra)
                .putExtra("visitorId", "3").putExtra("division", "Power Systems").putExtra("divisionBu", "Meters")
                .putExtra("divisionId", "113").putExtra("flag", "3");

        CaptureDivisionBuProdActivity screen = Robolectric.buildActivity(CaptureDivisionBuProdActivity.class, open).setup().get();
        // Row 0, Smart Meter, opens the submit form, while the single row left after typing
        // Energy, Energy Meter, saves the lead at once and returns to MainActivity.
        clickRow(list(screen, R.id.download_list), 0);
        Intent details = nextStarted(screen);
        assertEquals(CaptureDivisionSubmitActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Smart Meter", details.getStringExtra("product"));

        type(screen, R.id.search_edit, "Energy");
        assertEquals(1, list(screen, R.id.download_list).getAdapter().getCount());
        clickRow(list(screen, R.id.download_list), 0);
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The saved lead joins the product, its unit and visitor 3's first name, Kiran, as read
        // back from the service.
        VisitorLeadList lead = lastLead();
        assertEquals("Energy Meter", lead.getProduct());
        assertEquals("Meters", lead.getBu());
        assertEquals("Kiran", lead.getFirst_name());

        // The full list goes back into the bundle before a fresh screen is built from the same
        // Intent for the failure case.
        extra.putSerializable("divisionBuProd", products);
        screen = Robolectric.buildActivity(CaptureDivisionBuProdActivity.class, open).setup().get();
        // Stopping the stub leaves the device online, so row 1's immediate submit reaches the call
        // and fails, giving this toast text rather than the offline one in the submit test.
        stub.stop();
        clickRow(list(screen, R.id.download_list), 1);
        settle();
        assertEquals("No internet connection/Low internet connection", lastToast());
    }

    @Test
    public void submitSendsFollowUpsAndCommentThenGoesHome() {
        enterEvent();
        Intent open = new Intent(context, CaptureDivisionSubmitActivity.class).putExtra("visitorId", "2")
                .putExtra("division", "Power Systems").putExtra("bu", "Transformers").putExtra("product", "Oil Filled");
        CaptureDivisionSubmitActivity submit = Robolectric.buildActivity(CaptureDivisionSubmitActivity.class, open).setup().get();
        assertEquals("Oil Filled", text(submit, R.id.division_bu_prod_txt));
        ((CheckBox) submit.findViewById(R.id.sales_ckb)).setChecked(true);
        ((CheckBox) submit.findViewById(R.id.info_ckb)).setChecked(true);
        type(submit, R.id.comments_edit, "Call back in March");

        // Offline, the submit button only shows a toast; going back online lets the second click
        // send the lead.
        setOnline(false);
        click(submit, R.id.manual_btn);
        assertEquals("No Internet Connection", lastToast());
        setOnline(true);

        click(submit, R.id.manual_btn);
        settle();

        // After a successful save the form starts MainActivity, finishes itself and shows Lead
        // saved.
        assertEquals(MainActivity.class.getName(), nextStarted(submit).getComponent().getClassName());
        assertTrue(submit.isFinishing());
        assertEquals("Lead saved", lastToast());
        VisitorLeadList lead = lastLead();
        assertEquals("2", lead.getVisitor_id());
        assertEquals("Oil Filled", lead.getProduct());
        // Checked boxes arrive as "1" and unchecked ones as "0": sales and info were checked, the
        // phone box was not.
        assertEquals("1", lead.getSales_visit());
        assertEquals("0", lead.getPhone_call());
        assertEquals("1", lead.getMarketing_information());
        assertEquals("Call back in March", lead.getDescription());
    }
}
