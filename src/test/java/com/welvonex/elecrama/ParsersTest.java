/*
 * Runs the JSON parsers directly on strings built inline, with no service involved. The tests
 * check three things: null input gives an empty list or a profile with empty fields; parsing a
 * list stops at the first entry that lacks a key; and lead and profile values are read from their
 * own keys.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;

import com.welvonex.elecrama.data.VisitorLeadList;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.parsers.EventListParser;
import com.welvonex.elecrama.parsers.UserProfileParser;
import com.welvonex.elecrama.parsers.VisitorLeadParser;
import com.welvonex.elecrama.parsers.VisitorListParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * A visitor entry with every key present. The %s is filled with the id, and several values are
     * left as empty strings.
     */
    private static final String VISITOR = "{\"id\":\"%s\",\"attendee_id\":\"5\",\"event_id\":\"1\",\"type\":\"\",\"otp\":\"\","
            + "\"first_name\":\"Meera\",\"last_name\":\"Shah\",\"designation\":\"\",\"company\":\"NP\",\"mobile\":\"\","
            + "\"email\":\"m@example.com\",\"address\":\"\",\"qr_number\":\"QR1\",\"image_front\":\"f.jpg\",\"image_back\":\"\"}";

    @Test
    public void nullInputGivesEmptyResults() {
        assertEquals(0, new VisitorListParser().VisitorList_Parser(null).size());
        assertEquals(0, new VisitorLeadParser().VisitorLeadList_Parser(null).size());
        assertEquals(0, new EventListParser().EventInfo_Parser(null).size());
        // A null profile input still returns a profile, with email "" rather than null.
        assertEquals("", new UserProfileParser().UserData_Parser(null).getEmail());
    }

    @Test
    public void anEmptyValueKeepsTheDefaultAndAMissingKeyEndsTheList() {
        // The second entry has its qr_number key removed while the first and third are complete.
        // Only the first entry is returned, so the complete third entry is dropped as well.
        String json = "{\"visitor_list\":[" + String.format(VISITOR, "1") + ","
                + String.format(VISITOR, "2").replace(",\"qr_number\":\"QR1\"", "") + ","
                + String.format(VISITOR, "3") + "]}";

        ArrayList<VisitorList> visitors = new VisitorListParser().VisitorList_Parser(json);

        assertEquals(1, visitors.size());
        // An empty value reads back as "".
        assertEquals("", visitors.get(0).getDesignation());
        assertEquals("QR1", visitors.get(0).getQr_number());
        assertEquals("f.jpg", visitors.get(0).getImage_front());
    }

    @Test
    public void leadsAndProfileReadTheirKeys() {
        String lead = "{\"visitor_lead_list\":[{\"id\":\"1\",\"attendee_id\":\"5\",\"event_id\":\"1\",\"visitor_id\":\"2\","
                + "\"division\":\"D\",\"bu\":\"B\",\"product\":\"P\",\"sales_visit\":\"1\",\"phone_call\":\"0\","
                + "\"marketing_information\":\"0\",\"others\":\"\",\"description\":\"Quote\",\"first_name\":\"John\","
                + "\"last_name\":\"M\",\"designation\":\"\",\"company\":\"EG\",\"qr_number\":\"QR2\"}]}";
        VisitorLeadList read = new VisitorLeadParser().VisitorLeadList_Parser(lead).get(0);
        assertEquals("2", read.getVisitor_id());
        assertEquals("Quote", read.getDescription());
        assertEquals("QR2", read.getQr_number());

        String user = "{\"user_data\":{\"attendee_id\":\"5\",\"api_access_token\":\"t\",\"email\":\"a@example.com\",\"attendee_status\":\"1\","
                + "\"password\":\"\",\"gcm_reg_id\":\"\",\"mobile_os\":\"\",\"user_id\":\"5\",\"first_name\":\"A\",\"last_name\":\"R\","
                + "\"company_name\":\"V\",\"designation\":\"\",\"photo\":\"\",\"description\":\"\",\"city\":\"\",\"country\":\"\","
                + "\"attendee_mobile\":\"98\",\"attendee_passcode\":\"4321\"}}";
        // The same string is parsed twice, and both calls return the stored fields independently.
        assertEquals("4321", new UserProfileParser().UserData_Parser(user).getAttendee_passcode());
        assertEquals("t", new UserProfileParser().UserData_Parser(user).getApi_access_token());
    }
}
