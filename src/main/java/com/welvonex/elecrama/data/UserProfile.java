/*
 * Plain holder of one user's profile, every value a String with a matching getter and setter and
 * no checks of any kind. Setters store whatever they receive, null included, so the "" defaults
 * last only until a setter runs.
 */
package com.welvonex.elecrama.data;

/**
 * Profile of the logged-in user, as the web service sends it.
 * Every field starts as "": the parsers leave a field there when the service sends it empty.
 */
public class UserProfile {

    /**
     * Nothing in this class links attendee_id and user_id; each is set and read on its own.
     */
    private String attendee_id = "";
    /**
     * Has the same name as the "api_access_token" parameter that CaptureVisitorDetailActivity
     * posts, although that screen reads the token from the session, not from this class.
     */
    private String api_access_token = "";
    private String email = "";
    private String attendee_status = "";
    /**
     * Held as a plain String, like every other field here.
     */
    private String password = "";
    private String gcm_reg_id = "";
    private String mobile_os = "";
    /**
     * Only a String; nothing in this class checks whether it has a value.
     */
    private String user_id = "";
    private String first_name = "";
    private String last_name = "";
    private String company_name = "";
    private String designation = "";
    /**
     * Kept as a String; this class does not load or check it.
     */
    private String photo = "";
    private String description = "";
    private String city = "";
    private String country = "";
    /**
     * Kept apart from any other phone field; no format is checked.
     */
    private String attendee_mobile = "";
    private String attendee_passcode = "";
    /**
     * Stored as text; no value is interpreted here, not even one that looks like a yes/no flag.
     */
    private String top_management = "";
    private String attendee_type = "";
    private String room_detail = "";
    private String room_mate_detail = "";
    private String ar_number = "";
    /**
     * The questions and answers are paired only by their number, question1 with answer1 and
     * question2 with answer2; the class does nothing to keep a pair together.
     */
    private String question1 = "";
    private String question2 = "";
    private String answer1 = "";
    private String answer2 = "";

    public String getAttendee_id() {
        return attendee_id;
    }

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getApi_access_token() {
        return api_access_token;
    }

    public void setApi_access_token(String api_access_token) {
        this.api_access_token = api_access_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAttendee_status() {
        return attendee_status;
    }

    public void setAttendee_status(String attendee_status) {
        this.attendee_status = attendee_status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGcm_reg_id() {
        return gcm_reg_id;
    }

    public void setGcm_reg_id(String gcm_reg_id) {
        this.gcm_reg_id = gcm_reg_id;
    }

    public String getMobile_os() {
        return mobile_os;
    }

    public void setMobile_os(String mobile_os) {
        this.mobile_os = mobile_os;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAttendee_mobile() {
        return attendee_mobile;
    }

    public void setAttendee_mobile(String attendee_mobile) {
        this.attendee_mobile = attendee_mobile;
    }

    public String getAttendee_passcode() {
        return attendee_passcode;
    }

    public void setAttendee_passcode(String attendee_passcode) {
        this.attendee_passcode = attendee_passcode;
    }

    public String getTop_management() {
        return top_management;
    }

    public void setTop_management(String top_management) {
        this.top_management = top_management;
    }

    public String getAttendee_type() {
        return attendee_type;
    }

    public void setAttendee_type(String attendee_type) {
        this.attendee_type = attendee_type;
    }

    public String getRoom_detail() {
        return room_detail;
    }

    public void setRoom_detail(String room_detail) {
        this.room_detail = room_detail;
    }

    public String getRoom_mate_detail() {
        return room_mate_detail;
    }

    public void setRoom_mate_detail(String room_mate_detail) {
        this.room_mate_detail = room_mate_detail;
    }

    public String getAr_number() {
        return ar_number;
    }

    public void setAr_number(String ar_number) {
        this.ar_number = ar_number;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }
}
