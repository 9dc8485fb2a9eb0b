/*
 * Drives the visitor capture flow through Robolectric against the stub service from StubTest: the
 * home screen, the capture menu, handling of QR scan results, and saving the visitor form both as
 * a new visitor and as an edit. Each test builds an activity, clicks or types into it, and then
 * checks the next started intent and its extras, the last toast, or the service's visitor list
 * read back through VisitorListParser. Tests that show or send event data call enterEvent() before
 * building their activity.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.parsers.VisitorListParser;
import com.welvonex.elecrama.utility.Constants;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CaptureVisitorTest extends StubTest {

    /**
     * Returns the class name of the next intent the activity started. It calls getComponent() on
     * the result without a check, so if nothing was started it throws a NullPointerException
     * rather than returning null.
     */
    private static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void homeShowsTheEventAndOpensEachScreen() {
        enterEvent();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Power Expo 2027", ((TextView) home.findViewById(R.id.title)).getText().toString());
        // Each click is checked before the next click, so each assertion matches the intent that
        // its own click started.
        click(home, R.id.capture_visitor_btn);
        assertEquals(CaptureVisitorActivity.class.getName(), started(home));
        click(home, R.id.view_visitor_btn);
        assertEquals(ViewVisitorActivity.class.getName(), started(home));
        click(home, R.id.view_lead_btn);
        assertEquals(ViewLeadActivity.class.getName(), started(home));
    }

    @Test
    public void captureMenuOffersScanAndManualEntry() {
        CaptureVisitorActivity menu = Robolectric.buildActivity(CaptureVisitorActivity.class).setup().get();

        // Only the scan button and the manual-entry button are offered; the OCR button is expected
        // to be hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.ocr_visiting_btn).getVisibility());
        click(menu, R.id.scan_visiting_btn);
        assertEquals(ScanQRActivity.class.getName(), started(menu));
        click(menu, R.id.manual_btn);
        Intent manual = nextStarted(menu);
        assertEquals(CaptureVisitorDetailActivity.class.getName(), manual.getComponent().getClassName());
        // Manual entry opens the form with no extras, so it starts blank. The edit test below
        // fills the same form through extras instead.
        assertNull(manual.getExtras());
        click(menu, R.id.back_download_layout);
        assertTrue(menu.isFinishing());
    }

    /**
     * Builds a ScanQRActivity and answers the scanner launch it makes on setup. Non-null contents
     * come back as RESULT_OK with a SCAN_RESULT extra; null comes back as RESULT_CANCELED with an
     * empty intent. settle() runs before the activity is returned, so callers read the screen or
     * toast that the lookup produced.
     */
    private ScanQRActivity scan(String contents) {
        ScanQRActivity activity = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        // The request intent is kept so that receiveResult() can deliver the result to the same
        // request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", started(activity));
        Intent result = new Intent();
        if (contents != null) {
            result.putExtra("SCAN_RESULT", contents);
        }
        shadowOf(activity).receiveResult(request, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        settle();
        return activity;
    }

    @Test
    public void scanningABadgeOpensTheMatchingScreen() {
        enterEvent();

        // A known QR code goes straight to lead search, carrying the visitor's name and code.
        Intent saved = nextStarted(scan("QR1001"));
        assertEquals(CaptureLeadSearchActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("Meera", saved.getStringExtra("fName"));
        assertEquals("QR1001", saved.getStringExtra("qrno"));

        // An email is also looked up. The visitor it matches has code QR1003 and is opened in the
        // detail form, prefilled with its company.
        Intent fresh = nextStarted(scan("kiran.desai@example.com"));
        assertEquals(CaptureVisitorDetailActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("Desai Consulting", fresh.getStringExtra("company"));
        assertEquals("QR1003", fresh.getStringExtra("qrno"));

        // An unknown code starts nothing and only shows a toast.
        assertNull(nextStarted(scan("QR9999")));
        assertEquals("No visitor found for this code", lastToast());

        ScanQRActivity cancelled = scan(null);
        assertEquals("Cancelled", lastToast());
        assertNull(nextStarted(cancelled));

        // Once the stub is stopped, the same known code fails with the connection toast instead of
        // opening lead search.
        stub.stop();
        assertNull(nextStarted(scan("QR1001")));
        assertEquals("No internet connection/Low internet connection", lastToast());
    }

    @Test
    public void visitorFormSavesThroughTheServiceAndShowsTheVisitor() {
        enterEvent();
        CaptureVisitorDetailActivity form = Robolectric.buildActivity(CaptureVisitorDetailActivity.class).setup().get();

        // The checks run in this order: first name, then email format, then connectivity. Each
        // failing save stops at the first check that fails.
        click(form, R.id.save_btn);
        assertEquals("Enter first name", lastToast());
        type(form, R.id.fname_edit, "Priya");
        type(form, R.id.email_edit, "priya-at-example");
        click(form, R.id.save_btn);
        assertEquals("Not a valid email address", lastToast());
        type(form, R.id.email_edit, "priya@example.com");

        // Connectivity is turned off only after the fields are valid, so the offline toast is the
        // one that shows.
        setOnline(false);
        click(form, R.id.save_btn);
        assertEquals("No Internet Connection", lastToast());
        setOnline(true);

        type(form, R.id.lname_edit, "Nair");
        type(form, R.id.company_edit, "Nair Electricals");
        click(form, R.id.save_btn);
        settle();

        Intent shown = nextStarted(form);
        assertEquals(VisitorCapturedDetailActivity.class.getName(), shown.getComponent().getClassName());
        // The service returns id "5" for the new visitor. The form passes it on and then finishes
        // itself.
        assertEquals("5", shown.getStringExtra("visitorId"));
        assertTrue(form.isFinishing());
        ArrayList<VisitorList> saved = new VisitorListParser().VisitorList_Parser(call(Constants.VISITOR_LIST_URL));
        // The stub list holds two visitors before the save (the edit test still finds two after
        // its update), so the new visitor appears at index 2.
        assertEquals("Nair Electricals", saved.get(2).getCompany());

        // The detail screen is built from the same intent the form started, so it reads the extras
        // the form sent.
        VisitorCapturedDetailActivity detail = Robolectric.buildActivity(VisitorCapturedDetailActivity.class, shown).setup().get();
        assertEquals("First Name: Priya", ((TextView) detail.findViewById(R.id.fname_txt)).getText().toString());
        click(detail, R.id.capture_lead_btn);
        Intent next = nextStarted(detail);
        assertEquals(CaptureLeadSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("visitorId"));
        assertEquals("Priya", next.getStringExtra("fName"));
    }

    @Test
    public void editingAVisitorSendsItsIdSoTheServiceUpdatesIt() {
        enterEvent();
        // The visitorId extra of "2" marks this as an edit of an existing visitor, and the other
        // extras prefill the form.
        Intent edit = new Intent(context, CaptureVisitorDetailActivity.class)
                .putExtra("fName", "John").putExtra("lName", "Mathew").putExtra("email", "john.mathew@example.com")
                .putExtra("visitorId", "2").putExtra("qrno", "QR1002");
        CaptureVisitorDetailActivity form = Robolectric.buildActivity(CaptureVisitorDetailActivity.class, edit).setup().get();
        assertEquals("John", ((TextView) form.findViewById(R.id.fname_edit)).getText().toString());

        type(form, R.id.company_edit, "Eastgrid Holdings");
        click(form, R.id.save_btn);
        settle();

        assertEquals("2", nextStarted(form).getStringExtra("visitorId"));
        ArrayList<VisitorList> saved = new VisitorListParser().VisitorList_Parser(call(Constants.VISITOR_LIST_URL));
        // The list stays at two entries, so visitor 2 was updated in place at index 1 rather than
        // appended.
        assertEquals(2, saved.size());
        assertEquals("Eastgrid Holdings", saved.get(1).getCompany());
    }
}
