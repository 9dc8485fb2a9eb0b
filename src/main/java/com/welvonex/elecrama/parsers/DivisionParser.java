/*
 * Reads the "division" array of a JSON response into Division objects holding id, event id and
 * name, and returns them in array order.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.Division;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionParser {

    // JSONobjects
    JSONObject jsonObj = null;
    JSONObject userJsonObject = null;
    // Divisions JSONArray
    JSONArray division_list = null;

    ArrayList<Division> divisionList;
    Division division;

    private static final String TAG_DIVISION_LIST = "division";

    /**
     * Constructor
     */
    public DivisionParser() {
    }

    /**
     * Parsing the divisions JSON object
     **/

    public ArrayList<Division> DivisionList_Parser(String jsonStr) {
        // A new list is made on every call. If jsonStr is null, the error is logged and this empty
        // list is returned.
        divisionList = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                division_list = jsonObj.getJSONArray(TAG_DIVISION_LIST);

                for (int i = 0; i < division_list.length(); i++) {
                    JSONObject c = division_list.getJSONObject(i);
                    division = new Division();

                    // The "id", "event_id" and "name" keys are all required. getString throws on a
                    // missing key, the catch ends parsing, and only the divisions completed before
                    // that element are returned.
                    String _id = c.getString("id");
                    if (_id != null && _id.length() > 0) {
                        division.setId(_id);
                    }

                    String _event_id = c.getString("event_id");
                    if (_event_id != null && _event_id.length() > 0) {
                        division.setEvent_id(_event_id);
                    }
                    String _name = c.getString("name");
                    if (_name != null && _name.length() > 0) {
                        division.setName(_name);
                    }
                    // An entry is added only after all three keys are read, so a half-filled
                    // Division never reaches the list.
                    divisionList.add(division);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return divisionList;
    }

}
