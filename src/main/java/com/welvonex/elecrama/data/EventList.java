/*
 * Plain holder of one event's values, all kept as Strings with a getter and a setter each. Setters
 * store whatever they receive, null included, so a "" default lasts only until the matching setter
 * is called.
 */
package com.welvonex.elecrama.data;

/**
 * Event the logged-in user can enter.
 * Every field starts as "": the parsers leave a field there when the service sends it empty.
 */
public class EventList {

    private String event_id = "";
    private String name = "";
    /**
     * The start and end are kept as text; nothing in this class parses or compares them.
     */
    private String event_start = "";
    private String event_end = "";
    private String location = "";
    /**
     * Held as a String only; this class neither loads nor checks it.
     */
    private String logo = "";

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvent_start() {
        return event_start;
    }

    public void setEvent_start(String event_start) {
        this.event_start = event_start;
    }

    public String getEvent_end() {
        return event_end;
    }

    public void setEvent_end(String event_end) {
        this.event_end = event_end;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
