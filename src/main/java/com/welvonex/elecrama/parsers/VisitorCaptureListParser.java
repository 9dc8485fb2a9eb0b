/*
 * Reads one visitor record from the "visitor_data" object of a JSON response and wraps it in a
 * list, copying twelve string fields from id and attendee id through name, contact and company
 * details. Unlike the array-based parsers, the response holds a single object, so the returned
 * list has at most one entry.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.VisitorList;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorCaptureListParser {

    // JSONobjects
    JSONObject jsonObj = null;
    JSONObject userJsonObject = null;
    /**
     * Holds the "visitor_data" object from the most recent call. getJSONObject throws if that key
     * is missing or does not map to an object.
     */
    JSONObject jsonEvent = null;

    ArrayList<VisitorList> visitorsList;
    VisitorList visitors;

    private static final String TAG_VISITOR_LIST = "visitor_data";
    /**
     * Constructor
     */
    public VisitorCaptureListParser() {
    }

    /**
     * Parsing the visitor JSON object
     **/

    public ArrayList<VisitorList> VisitorList_Parser(String jsonStr) {
        // A new list is made per call, so a list returned earlier is not changed by a later call.
        visitorsList = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                jsonEvent = jsonObj.getJSONObject(TAG_VISITOR_LIST);
                    // Only one VisitorList is built per call; the next call builds a new object
                    // and a new list.
                    visitors = new VisitorList();

                    // Every key is required. If "otp" is absent, for example, getString throws and
                    // the visitor is never added, so the caller gets an empty list rather than a
                    // partial record.
                    String _id = jsonEvent.getString("id");
                    if (_id != null && _id.length() > 0) {
                        visitors.setId(_id);
                    }
                String _attendee_id = jsonEvent.getString("attendee_id");
                if (_attendee_id != null && _attendee_id.length() > 0) {
                    visitors.setAttendee_id(_attendee_id);
                }

                    String _event_id = jsonEvent.getString("event_id");
                    if (_event_id != null && _event_id.length() > 0) {
                        visitors.setEvent_id(_event_id);
                    }


                String _type = jsonEvent.getString("type");
                if (_type != null && _type.length() > 0) {
                    visitors.setType(_type);
                }

                String _otp = jsonEvent.getString("otp");
                if (_otp != null && _otp.length() > 0) {
                    visitors.setOtp(_otp);
                }

                String _first_name = jsonEvent.getString("first_name");
                if (_first_name != null && _first_name.length() > 0) {
                    visitors.setFirst_name(_first_name);
                }


                String _last_name = jsonEvent.getString("last_name");
                if (_last_name != null && _last_name.length() > 0) {
                    visitors.setLast_name(_last_name);
                }


                // An empty string skips the setter, so the VisitorList field keeps its default
                // instead of holding "".
                String _designation = jsonEvent.getString("designation");
                if (_designation != null && _designation.length() > 0) {
                    visitors.setDesignation(_designation);
                }

                String _company = jsonEvent.getString("company");
                if (_company != null && _company.length() > 0) {
                    visitors.setCompany(_company);
                }


                String _mobile = jsonEvent.getString("mobile");
                if (_mobile != null && _mobile.length() > 0) {
                    visitors.setMobile(_mobile);
                }


                String _email = jsonEvent.getString("email");
                if (_email != null && _email.length() > 0) {
                    visitors.setEmail(_email);
                }


                String _address = jsonEvent.getString("address");
                if (_address != null && _address.length() > 0) {
                    visitors.setAddress(_address);
                }



                // This point is reached only when all twelve keys have been read.
                visitorsList.add(visitors);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // Returns an empty list on null input or any parse error, and a one-element list on
        // success, so callers can use isEmpty() to tell the two apart.
        return visitorsList;
    }

}
