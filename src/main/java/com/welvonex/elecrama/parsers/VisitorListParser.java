/*
 * Turns a service response holding a "visitor_list" array into VisitorList objects, one per entry
 * in array order. Each entry's 15 keys are read in a fixed order and copied only when non-empty.
 * The first JSONException, whether from bad text, a missing key or a non-object entry, ends
 * parsing and returns the items already finished.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.VisitorList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorListParser {

    JSONObject jsonObj = null;
    JSONArray visitor_array = null;

    /**
     * A new list is assigned on every call, so lists handed out by earlier calls stay as they
     * were.
     */
    ArrayList<VisitorList> list;

    private static final String TAG_VISITOR_LIST = "visitor_list";

    public VisitorListParser() {
    }

    /**
     * Reads the "visitor_list" array into VisitorList items. An empty value leaves
     * the field at its default. Null input logs and gives an empty list, never null. A missing key
     * throws and ends the loop, so only the entries before it are returned.
     */
    public ArrayList<VisitorList> VisitorList_Parser(String jsonStr) {
        list = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // A response of {"visitor_list": []} and one with no visitor_list key both give an
                // empty list; the second throws here before the loop starts.
                visitor_array = jsonObj.getJSONArray(TAG_VISITOR_LIST);

                for (int i = 0; i < visitor_array.length(); i++) {
                    JSONObject c = visitor_array.getJSONObject(i);
                    // A new item per entry means an empty key leaves "" and never carries over the
                    // previous visitor's value, for example an earlier visitor's image_front.
                    VisitorList item = new VisitorList();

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
                    String _type = c.getString("type");
                    if (_type != null && _type.length() > 0) {
                        item.setType(_type);
                    }
                    String _otp = c.getString("otp");
                    if (_otp != null && _otp.length() > 0) {
                        item.setOtp(_otp);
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
                    String _mobile = c.getString("mobile");
                    if (_mobile != null && _mobile.length() > 0) {
                        item.setMobile(_mobile);
                    }
                    String _email = c.getString("email");
                    if (_email != null && _email.length() > 0) {
                        item.setEmail(_email);
                    }
                    String _address = c.getString("address");
                    if (_address != null && _address.length() > 0) {
                        item.setAddress(_address);
                    }
                    String _qr_number = c.getString("qr_number");
                    if (_qr_number != null && _qr_number.length() > 0) {
                        item.setQr_number(_qr_number);
                    }
                    String _image_front = c.getString("image_front");
                    if (_image_front != null && _image_front.length() > 0) {
                        item.setImage_front(_image_front);
                    }
                    String _image_back = c.getString("image_back");
                    if (_image_back != null && _image_back.length() > 0) {
                        item.setImage_back(_image_back);
                    }

                    // Added only after all 15 reads, so an entry missing even the last key,
                    // image_back, is dropped entirely although its other fields were read.
                    list.add(item);
                }

            } catch (JSONException e) {
                // Printed only; the caller receives the entries finished before the failure and no
                // sign of it.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return list;
    }

}
