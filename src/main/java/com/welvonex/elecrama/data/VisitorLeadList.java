/*
 * Plain holder of one lead row: who recorded it, for which visitor and event, what it is about,
 * and the visitor's details. Every value is a String with its own getter and setter and no checks.
 * Setters store whatever they receive, null included, so a "" default lasts only until that setter
 * runs.
 */
package com.welvonex.elecrama.data;

/**
 * Lead recorded against a visitor, with a copy of the visitor's names, designation and company.
 * Every field starts as "": the parsers leave a field there when the service sends it empty.
 */
public class VisitorLeadList {

    private String id = "";
    /**
     * attendee_id, event_id and visitor_id are separate Strings; this class does not check that
     * they refer to each other.
     */
    private String attendee_id = "";
    private String event_id = "";
    private String visitor_id = "";
    /**
     * division, bu and product are free Strings; this class holds no link to the Division,
     * DivisionBu or DivisionBuProduct objects.
     */
    private String division = "";
    private String bu = "";
    private String product = "";
    /**
     * These four fields, together with others, are kept as text; no value is interpreted here.
     */
    private String sales_visit = "";
    private String phone_call = "";
    private String marketing_information = "";
    private String others = "";
    private String description = "";
    /**
     * These copies are stored separately from any visitor record, and nothing here keeps them in
     * step with it.
     */
    private String first_name = "";
    private String last_name = "";
    private String designation = "";
    private String company = "";
    /**
     * Has the same name as the "qr_number" parameter that CaptureVisitorDetailActivity posts; here
     * it is just a stored String.
     */
    private String qr_number = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttendee_id() {
        return attendee_id;
    }

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getVisitor_id() {
        return visitor_id;
    }

    public void setVisitor_id(String visitor_id) {
        this.visitor_id = visitor_id;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSales_visit() {
        return sales_visit;
    }

    public void setSales_visit(String sales_visit) {
        this.sales_visit = sales_visit;
    }

    public String getPhone_call() {
        return phone_call;
    }

    public void setPhone_call(String phone_call) {
        this.phone_call = phone_call;
    }

    public String getMarketing_information() {
        return marketing_information;
    }

    public void setMarketing_information(String marketing_information) {
        this.marketing_information = marketing_information;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getQr_number() {
        return qr_number;
    }

    public void setQr_number(String qr_number) {
        this.qr_number = qr_number;
    }
}
