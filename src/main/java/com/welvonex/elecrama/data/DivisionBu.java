package com.welvonex.elecrama.data;

import java.io.Serializable;

/**
 * Business unit of a division. Travels in a Bundle, so it is Serializable.
 * Every field starts as "": the parsers leave a field there when the service sends it empty.
 */
public class DivisionBu implements Serializable {

    private String id = "";
    private String event_id = "";
    private String division_id = "";
    private String name = "";
    private String flag = "";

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

    public String getDivision_id() {
        return division_id;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
