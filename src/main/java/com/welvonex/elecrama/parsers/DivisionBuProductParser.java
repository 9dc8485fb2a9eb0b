/*
 * Builds DivisionBuProduct objects from the "division_bu_prod" array of a JSON response. Each
 * object carries id, event id, division id, business-unit id and name strings plus a flag, and the
 * steps match the division and business-unit parsers with one more key read.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.DivisionBuProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionBuProductParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject = null;

    JSONArray division_list = null;
    ArrayList<DivisionBuProduct> divisionList;
    DivisionBuProduct division;
    private static final String TAG_DIVISION_LIST = "division_bu_prod";

    public DivisionBuProductParser() {
    }

    /**
     * Each call replaces divisionList with a fresh list, so a list returned earlier is not changed
     * by later calls. A null string is logged and yields an empty list.
     */
    public ArrayList<DivisionBuProduct> DivisionBuProdList_Parser(String jsonStr) {
        divisionList = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                division_list = jsonObj.getJSONArray(TAG_DIVISION_LIST);

                // Elements are read in array order, so the result keeps the ordering the response
                // used.
                for (int i = 0; i < division_list.length(); i++) {
                    JSONObject c = division_list.getJSONObject(i);
                    division = new DivisionBuProduct();

                    String _id = c.getString("id");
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

                    // This key must be present in every element. A missing "division_bu_id" throws
                    // and ends the loop, dropping this entry and all later ones.
                    String _division_bu_id = c.getString("division_bu_id");
                    if (_division_bu_id != null && _division_bu_id.length() > 0) {
                        division.setDivision_bu_id(_division_bu_id);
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
                // The catch also covers a string that is not a JSON object or that lacks the
                // array; in both cases the list comes back empty.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return divisionList;
    }

}
