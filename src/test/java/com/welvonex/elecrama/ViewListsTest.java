/*
 * Tests the visitor and lead list screens against the seed data after entering an event. The
 * visitors list must show its rows and open CaptureLeadSearchActivity with the clicked visitor's
 * id and QR number. The leads list must show the user's leads, each with its visitor's name,
 * company and QR code. The third test keeps the lead list loading while its screen is destroyed
 * and checks that the wait dialog closes.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ViewListsTest extends StubTest {

    /**
     * Builds a fresh row for the position and reads one TextView from it, independent of what the
     * list has drawn.
     */
    private static String cell(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void visitorsListShowsTheSavedVisitorsAndOpensTheLeadSearch() {
        enterEvent();
        ViewVisitorActivity screen = Robolectric.buildActivity(ViewVisitorActivity.class).setup().get();
        settle();

        ListView list = (ListView) screen.findViewById(R.id.download_list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 shows the text "QR Number" in the QR column rather than a visitor's code.
        assertEquals("QR Number", cell(list, 0, R.id.qr_txt));
        assertEquals("John Mathew", cell(list, 2, R.id.name_txt));

        // Row 2 is the visitor with id "2" and badge QR1002, and both are expected as extras of
        // the started intent.
        clickRow(list, 2);
        Intent lead = nextStarted(screen);
        assertEquals(CaptureLeadSearchActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals("2", lead.getStringExtra("visitorId"));
        assertEquals("QR1002", lead.getStringExtra("qrno"));
    }

    @Test
    public void leadsListShowsTheUsersLeadsWithTheirVisitors() {
        enterEvent();
        ViewLeadActivity screen = Robolectric.buildActivity(ViewLeadActivity.class).setup().get();
        settle();

        ListView list = (ListView) screen.findViewById(R.id.download_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Meera Shah", cell(list, 1, R.id.name_txt));
        // The company and QR code come from the lead's visitor, which the StubWebService joins
        // into each lead row.
        assertEquals("Northwind Power", cell(list, 1, R.id.company_txt));
        assertEquals("QR1001", cell(list, 1, R.id.qr_txt));
    }

    @Test
    public void leavingTheLeadsWhileTheyLoadClosesTheWaitDialog() {
        enterEvent();
        // The leads are still loading when the screen goes
        CountDownLatch hold = holdTasks();
        ActivityController<ViewLeadActivity> screen = Robolectric.buildActivity(ViewLeadActivity.class).setup();
        // The dialog the screen opened on setup, still showing because its task is waiting.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        screen.pause().stop().destroy();
        assertFalse(wait.isShowing());
        // Releasing the latch lets the queued load run after the screen is gone. settle then makes
        // sure it and its callback finish inside this test.
        hold.countDown();
        settle();
    }
}
