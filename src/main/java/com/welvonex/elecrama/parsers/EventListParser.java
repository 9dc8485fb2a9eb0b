/*
 * Parses the "user_event_list" array of a JSON response into EventList objects with event id,
 * name, start, end, location and logo strings. Start and end are kept as the raw strings from the
 * response; nothing here parses or checks them.
 */
package com.welvonex.elecrama.parsers;

import android.util.Log;

import com.welvonex.elecrama.data.EventList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListParser {

    // JSONobjects
    JSONObject jsonObj = null;
    JSONObject userJsonObject = null;
    // Events JSONArray
    JSONArray user_event_list = null;

    ArrayList<EventList> eventsList;
    EventList events;

    private static final String TAG_EVENT_LIST = "user_event_list";

    /**
     * Constructor
     */
    public EventListParser() {
    }

    /**
     * Parsing the Events JSON object
     **/

    public ArrayList<EventList> EventInfo_Parser(String jsonStr) {
        // A fresh list on each call; if jsonStr is null, the error is logged and the list stays
        // empty.
        eventsList = new ArrayList<>();
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                user_event_list = jsonObj.getJSONArray(TAG_EVENT_LIST);

                for (int i = 0; i < user_event_list.length(); i++) {
                    JSONObject c = user_event_list.getJSONObject(i);
                    events = new EventList();

                    // Keys are read in a fixed order. If any of the six is missing in one element,
                    // getString throws and only the events before that element are returned.
                    String _event_id = c.getString("event_id");
                    if (_event_id != null && _event_id.length() > 0) {
                        events.setEvent_id(_event_id);
                    }

                    String _name = c.getString("name");
                    if (_name != null && _name.length() > 0) {
                        events.setName(_name);
                    }

                    String _event_start = c.getString("event_start");
                    if (_event_start != null && _event_start.length() > 0) {
                        events.setEvent_start(_event_start);
                    }

                    String _event_end = c.getString("event_end");
                    if (_event_end != null && _event_end.length() > 0) {
                        events.setEvent_end(_event_end);
                    }

                    String _location = c.getString("location");
                    if (_location != null && _location.length() > 0) {
                        events.setLocation(_location);
                    }


                    // An empty logo becomes a single space instead of staying unset, so every
                    // parsed event has a non-empty logo; a logo of "" in the response comes out as
                    // " ".
                    String _logo = c.getString("logo");
                    if (_logo != null && _logo.length() > 0) {
                        events.setLogo(_logo);
                    } else {
                        events.setLogo(" ");
                    }

                    eventsList.add(events);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // Null input, a malformed string or a missing "user_event_list" key each give an empty
        // list here, never null.
        return eventsList;
    }

}
