/*
 * Holds one visitor record from the service's visitor list as plain strings. VisitorListParser
 * makes one instance per array entry and calls the setter for each key whose value is non-empty,
 * so any key sent empty keeps the starting value.
 */
package com.welvonex.elecrama.data;

/**
 * Visitor captured at an event.
 * Every field starts as "": the parsers leave a field there when the service sends it empty.
 */
public class VisitorList {

    /**
     * Ids are kept as text exactly as the parser reads them, so a JSON number 3 under id arrives
     * as "3" and comparisons must use string equality, not numbers.
     */
    private String id = "";
    private String attendee_id = "";
    private String event_id = "";
    private String type = "";
    private String otp = "";
    private String first_name = "";
    private String last_name = "";
    private String designation = "";
    private String company = "";
    private String mobile = "";
    private String email = "";
    private String address = "";
    private String qr_number = "";
    private String image_front = "";
    private String image_back = "";

    /**
     * Getters return the stored value unchanged; for objects filled by the parser that is ""
     * rather than null for any key sent empty, so callers can test isEmpty without a null check.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept any value, null or empty included, so the "" starting value holds only until
     * a caller outside the parser passes something else.
     */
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQr_number() {
        return qr_number;
    }

    public void setQr_number(String qr_number) {
        this.qr_number = qr_number;
    }

    public String getImage_front() {
        return image_front;
    }

    public void setImage_front(String image_front) {
        this.image_front = image_front;
    }

    public String getImage_back() {
        return image_back;
    }

    public void setImage_back(String image_back) {
        this.image_back = image_back;
    }
}
