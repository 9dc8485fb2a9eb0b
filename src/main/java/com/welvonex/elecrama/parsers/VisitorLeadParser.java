/*
 * Turns a service response holding a "visitor_lead_list" array into VisitorLeadList objects, one
 * per entry in array order. For each entry it reads 17 keys in a fixed order and calls a setter
 * only for non-empty values, and an item joins the list only after all its keys are read. The
 * first JSONException stops the whole parse and the list built so far is returned.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.VisitorLeadList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorLeadParser {

    JSONObject jsonObj = null;
    JSONArray visitor_lead_array = null;

    /**
     * Each call assigns a new list here, so a list returned earlier is not changed by a later
     * call.
     */
    ArrayList<VisitorLeadList> list;

    private static final String TAG_VISITOR_LEAD_LIST = "visitor_lead_list";

    public VisitorLeadParser() {
    }

    /**
     * Reads the "visitor_lead_list" array into VisitorLeadList items. An empty value leaves
     * the field at its default. Null input logs and gives an empty list, never null. A missing key
     * throws and ends the loop, so only the entries before it are returned.
     */
    public ArrayList<VisitorLeadList> VisitorLeadList_Parser(String jsonStr) {
        list = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // A response without the visitor_lead_list key throws here, before the loop, and
                // yields an empty list, which looks the same to the caller as a response with an
                // empty array.
                visitor_lead_array = jsonObj.getJSONArray(TAG_VISITOR_LEAD_LIST);

                for (int i = 0; i < visitor_lead_array.length(); i++) {
                    // getJSONObject throws if an entry is not an object, for example a plain
                    // string, which ends the loop at that index.
                    JSONObject c = visitor_lead_array.getJSONObject(i);
                    VisitorLeadList item = new VisitorLeadList();

                    // getString turns a non-string value such as the number 1 into the text "1",
                    // so flags like sales_visit and all ids end up as strings.
                    String _id = c.getString("id");
                    if (_id != null && _id.length() > 0) {
                        item.setId(_id);
                    }
                    String _attendee_id = c.getString("attendee_id");
                    if (_attendee_id != null && _attendee_id.length() > 0) {
                        item.setAttendee_id(_attendee_id);
                    }
                    String _event_id = c.getString("event_id");
                    if (_event_id != null && _event_id.length() > 0) {
                        item.setEvent_id(_event_id);
                    }
                    String _visitor_id = c.getString("visitor_id");
                    if (_visitor_id != null && _visitor_id.length() > 0) {
                        item.setVisitor_id(_visitor_id);
                    }
                    String _division = c.getString("division");
                    if (_division != null && _division.length() > 0) {
                        item.setDivision(_division);
                    }
                    String _bu = c.getString("bu");
                    if (_bu != null && _bu.length() > 0) {
                        item.setBu(_bu);
                    }
                    String _product = c.getString("product");
                    if (_product != null && _product.length() > 0) {
                        item.setProduct(_product);
                    }
                    String _sales_visit = c.getString("sales_visit");
                    if (_sales_visit != null && _sales_visit.length() > 0) {
                        item.setSales_visit(_sales_visit);
                    }
                    String _phone_call = c.getString("phone_call");
                    if (_phone_call != null && _phone_call.length() > 0) {
                        item.setPhone_call(_phone_call);
                    }
                    String _marketing_information = c.getString("marketing_information");
                    if (_marketing_information != null && _marketing_information.length() > 0) {
                        item.setMarketing_information(_marketing_information);
                    }
                    String _others = c.getString("others");
                    if (_others != null && _others.length() > 0) {
                        item.setOthers(_others);
                    }
                    String _description = c.getString("description");
                    if (_description != null && _description.length() > 0) {
                        item.setDescription(_description);
                    }
                    String _first_name = c.getString("first_name");
                    if (_first_name != null && _first_name.length() > 0) {
                        item.setFirst_name(_first_name);
                    }
                    String _last_name = c.getString("last_name");
                    if (_last_name != null && _last_name.length() > 0) {
                        item.setLast_name(_last_name);
                    }
                    String _designation = c.getString("designation");
                    if (_designation != null && _designation.length() > 0) {
                        item.setDesignation(_designation);
                    }
                    String _company = c.getString("company");
                    if (_company != null && _company.length() > 0) {
                        item.setCompany(_company);
                    }
                    String _qr_number = c.getString("qr_number");
                    if (_qr_number != null && _qr_number.length() > 0) {
                        item.setQr_number(_qr_number);
                    }

                    // Adding only after the last key means a half-read entry is never listed: for
                    // three entries where the second lacks bu, the result holds just the first,
                    // and the third is never read.
                    list.add(item);
                }

            } catch (JSONException e) {
                // Printed only; the caller cannot tell a cut-short list from a complete one.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return list;
    }

}
