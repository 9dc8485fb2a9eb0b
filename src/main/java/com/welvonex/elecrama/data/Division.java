package com.welvonex.elecrama.data;

/**
 * Division of the exhibitor's products at an event.
 * Every field starts as "": the parsers leave a field there when the service sends it empty.
 */
public class Division {

    private String id = "";
    private String event_id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
