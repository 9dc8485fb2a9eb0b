/*
 * Calls ServiceHandler against the stub service, both through StubTest's call() helper and
 * directly. One test posts a visitor whose values contain characters with special meaning in form
 * encoding, then reads them back from the visitor list. The other checks that a working call
 * returns the JSON body, and that an unknown path or a stopped stub gives null.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvonex.elecrama.data.UserProfile;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.VisitorListParser;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class ServiceHandlerTest extends StubTest {

    @Test
    public void formEncodesValuesAndSendsNullAsEmpty() {
        UserProfile user = loginStored();
        // The session is stored with the token from the profile that loginStored() returned,
        // before the add call is made.
        new SessionManagement(context).createLoginSession(EMAIL, "12345", user.getApi_access_token(), "1", "1", "Power Expo 2027");

        // The values "&", "=", "%", "+" and "ü" must come back unchanged through the service, and
        // the null last name must read back as "".
        call(Constants.ADD_VISITOR, "first_name", "Ann & Bo = 100% ü", "last_name", null, "email", "ann+bo@example.com");

        ArrayList<VisitorList> saved = new VisitorListParser().VisitorList_Parser(call(Constants.VISITOR_LIST_URL));
        VisitorList added = saved.get(saved.size() - 1);
        assertEquals("Ann & Bo = 100% ü", added.getFirst_name());
        assertEquals("", added.getLast_name());
        assertEquals("ann+bo@example.com", added.getEmail());
    }

    @Test
    public void getSendsTheQueryAndAFailedCallGivesNull() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", EMAIL));
        params.add(new BasicNameValuePair("password", PASSWORD));
        // Method code 1 with the login pair returns a body containing the success key.
        assertTrue(new ServiceHandler().makeServiceCall(url(Constants.LOGIN_MULTI), 1, params).contains("\"success\""));

        // An unknown path returns null, and so does a call after the stub stops; neither case
        // throws.
        assertNull(new ServiceHandler().makeServiceCall(url("no_such_call"), 2, params));
        stub.stop();
        assertNull(new ServiceHandler().makeServiceCall(url(Constants.LOGIN_MULTI), 2, params));
    }
}
