/*
 * Turns a JSON response into a list of DivisionBu entries by reading the "division_bu" array and
 * copying each element's id, event id, division id, name and flag strings into a new object.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.DivisionBu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionBuParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject = null;

    JSONArray division_list = null;
    ArrayList<DivisionBu> divisionList;
    DivisionBu division;
    private static final String TAG_DIVISION_LIST = "division_bu";

    public DivisionBuParser() {
    }

    /**
     * Returns a new list on each call, and a null string gives an empty list. getString throws
     * when a key is missing, so parsing stops at the first bad element. For example, with three
     * elements where the second lacks "flag", only the first is returned, because an entry is
     * added only after all its fields are read.
     */
    public ArrayList<DivisionBu> DivisionBuList_Parser(String jsonStr) {
        divisionList = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                division_list = jsonObj.getJSONArray(TAG_DIVISION_LIST);

                for (int i = 0; i < division_list.length(); i++) {
                    JSONObject c = division_list.getJSONObject(i);
                    division = new DivisionBu();

                    String _id = c.getString("id");
                    // An empty string skips the setter, so that field keeps whatever default
                    // DivisionBu gives it.
                    if (_id != null && _id.length() > 0) {
                        division.setId(_id);
                    }

                    String _event_id = c.getString("event_id");
                    if (_event_id != null && _event_id.length() > 0) {
                        division.setEvent_id(_event_id);
                    }

                    String _division_id = c.getString("division_id");
                    if (_division_id != null && _division_id.length() > 0) {
                        division.setDivision_id(_division_id);
                    }

                    String _name = c.getString("name");
                    if (_name != null && _name.length() > 0) {
                        division.setName(_name);
                    }

                    String _flag = c.getString("flag");
                    if (_flag != null && _flag.length() > 0) {
                        division.setFlag(_flag);
                    }

                    divisionList.add(division);

                }


            } catch (JSONException e) {
                // The exception is swallowed here. The caller gets whatever was added before the
                // failure and cannot tell a failed parse from an empty one.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return divisionList;
    }

}
