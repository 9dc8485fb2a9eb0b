/*
 * Turns a service response holding a "user_data" object into one UserProfile. The method creates a
 * new profile, parses the text, takes the nested object and then reads 27 keys one after another,
 * calling the matching setter only for values that are not empty. The parsed objects and the
 * profile sit in fields that each call replaces, so the returned profile belongs to that call
 * alone.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser {

    /**
     * After a call these hold the last parsed document and its user_data object; nothing reads
     * them between calls.
     */
    JSONObject jsonObj = null;
    JSONObject userJsonObject = null;

    UserProfile userProfile;

    private static final String TAG_USER_DATA = "user_data";

    public UserProfileParser() {
    }

    /**
     * Reads the "user_data" object into a UserProfile. Null input logs and gives an empty profile,
     * never null. A missing key throws and leaves the fields after it at their defaults.
     */
    public UserProfile UserData_Parser(String jsonStr) {
        // Created before anything can fail, so unparseable text or a response without user_data
        // also returns this untouched profile, just as null input does.
        userProfile = new UserProfile();
        if (jsonStr != null) {
            try {
                // new JSONObject throws JSONException when the text is not a JSON object, for
                // example an HTML error page, and that ends in the catch below.
                jsonObj = new JSONObject(jsonStr);
                userJsonObject = jsonObj.getJSONObject(TAG_USER_DATA);

                // getString throws when the key is absent and turns other value types into text,
                // so a numeric attendee_id of 42 is stored as "42".
                String _attendee_id = userJsonObject.getString("attendee_id");
                if (_attendee_id != null && _attendee_id.length() > 0) {
                    // An empty string skips the setter, so the profile keeps whatever value
                    // UserProfile starts that field with.
                    userProfile.setAttendee_id(_attendee_id);
                }
                String _api_access_token = userJsonObject.getString("api_access_token");
                if (_api_access_token != null && _api_access_token.length() > 0) {
                    userProfile.setApi_access_token(_api_access_token);
                }
                String _email = userJsonObject.getString("email");
                if (_email != null && _email.length() > 0) {
                    userProfile.setEmail(_email);
                }
                String _attendee_status = userJsonObject.getString("attendee_status");
                if (_attendee_status != null && _attendee_status.length() > 0) {
                    userProfile.setAttendee_status(_attendee_status);
                }
                String _password = userJsonObject.getString("password");
                if (_password != null && _password.length() > 0) {
                    userProfile.setPassword(_password);
                }
                // Reading order decides what survives a failure: if the response lacks gcm_reg_id,
                // the five fields from attendee_id to password are already set and every field
                // from gcm_reg_id on keeps its starting value.
                String _gcm_reg_id = userJsonObject.getString("gcm_reg_id");
                if (_gcm_reg_id != null && _gcm_reg_id.length() > 0) {
                    userProfile.setGcm_reg_id(_gcm_reg_id);
                }
                String _mobile_os = userJsonObject.getString("mobile_os");
                if (_mobile_os != null && _mobile_os.length() > 0) {
                    userProfile.setMobile_os(_mobile_os);
                }
                String _user_id = userJsonObject.getString("user_id");
                if (_user_id != null && _user_id.length() > 0) {
                    userProfile.setUser_id(_user_id);
                }
                String _first_name = userJsonObject.getString("first_name");
                if (_first_name != null && _first_name.length() > 0) {
                    userProfile.setFirst_name(_first_name);
                }
                String _last_name = userJsonObject.getString("last_name");
                if (_last_name != null && _last_name.length() > 0) {
                    userProfile.setLast_name(_last_name);
                }
                String _company_name = userJsonObject.getString("company_name");
                if (_company_name != null && _company_name.length() > 0) {
                    userProfile.setCompany_name(_company_name);
                }
                String _designation = userJsonObject.getString("designation");
                if (_designation != null && _designation.length() > 0) {
                    userProfile.setDesignation(_designation);
                }
                String _photo = userJsonObject.getString("photo");
                if (_photo != null && _photo.length() > 0) {
                    userProfile.setPhoto(_photo);
                }
                String _description = userJsonObject.getString("description");
                if (_description != null && _description.length() > 0) {
                    userProfile.setDescription(_description);
                }
                String _city = userJsonObject.getString("city");
                if (_city != null && _city.length() > 0) {
                    userProfile.setCity(_city);
                }
                String _country = userJsonObject.getString("country");
                if (_country != null && _country.length() > 0) {
                    userProfile.setCountry(_country);
                }
                String _attendee_mobile = userJsonObject.getString("attendee_mobile");
                if (_attendee_mobile != null && _attendee_mobile.length() > 0) {
                    userProfile.setAttendee_mobile(_attendee_mobile);
                }
                String _attendee_passcode = userJsonObject.getString("attendee_passcode");
                if (_attendee_passcode != null && _attendee_passcode.length() > 0) {
                    userProfile.setAttendee_passcode(_attendee_passcode);
                }
                String _top_management = userJsonObject.getString("top_management");
                if (_top_management != null && _top_management.length() > 0) {
                    userProfile.setTop_management(_top_management);
                }
                String _attendee_type = userJsonObject.getString("attendee_type");
                if (_attendee_type != null && _attendee_type.length() > 0) {
                    userProfile.setAttendee_type(_attendee_type);
                }
                String _room_detail = userJsonObject.getString("room_detail");
                if (_room_detail != null && _room_detail.length() > 0) {
                    userProfile.setRoom_detail(_room_detail);
                }
                String _room_mate_detail = userJsonObject.getString("room_mate_detail");
                if (_room_mate_detail != null && _room_mate_detail.length() > 0) {
                    userProfile.setRoom_mate_detail(_room_mate_detail);
                }
                String _ar_number = userJsonObject.getString("ar_number");
                if (_ar_number != null && _ar_number.length() > 0) {
                    userProfile.setAr_number(_ar_number);
                }
                String _question1 = userJsonObject.getString("question1");
                if (_question1 != null && _question1.length() > 0) {
                    userProfile.setQuestion1(_question1);
                }
                String _question2 = userJsonObject.getString("question2");
                if (_question2 != null && _question2.length() > 0) {
                    userProfile.setQuestion2(_question2);
                }
                String _answer1 = userJsonObject.getString("answer1");
                if (_answer1 != null && _answer1.length() > 0) {
                    userProfile.setAnswer1(_answer1);
                }
                String _answer2 = userJsonObject.getString("answer2");
                if (_answer2 != null && _answer2.length() > 0) {
                    userProfile.setAnswer2(_answer2);
                }

            } catch (JSONException e) {
                // The exception is only printed; the caller gets the partly filled profile with no
                // sign that parsing stopped early.
                e.printStackTrace();
            }
        } else {
            // makeServiceCall returns null on any failure, so passing its result straight in ends
            // here, under that class's log tag.
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return userProfile;
    }

}
