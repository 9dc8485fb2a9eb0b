package com.welvonex.elecrama.utility;

/**
 * Addresses of the web service. Each address is WEBSERVICE_URL + WEBSERVICE_FOLDER + an endpoint.
 * WEBSERVICE_URL is read from the system property "elecrama.webservice.url" whenever a Constants
 * is created, so a run or a test can point the app at a service on this machine.
 */
public class Constants {

    public final String WEBSERVICE_URL = System.getProperty("elecrama.webservice.url", "https://api.example/app/");
    public static final String WEBSERVICE_FOLDER = "API/event_api_call/";

    public static final String LOGIN_MULTI = "login_multi";
    public static final String PASSCODE_UPDATE = "passcode_update";
    public static final String EVENT_LOGIN = "event_login";
    public static final String SEARCH_VISITOR = "search_visitor";
    public static final String ALL_VISITOR_LIST_URL = "all_visitor_list";
    public static final String VISITOR_LIST_URL = "visitor_list";
    public static final String VISITOR_LEAD_LIST_URL = "visitor_lead_list";
    public static final String PRODUCT_LIST_URL = "product_list";
    public static final String ADD_LEAD = "add_lead";
    public static final String ADD_VISITOR = "add_visitor";
    public static final String QR_SCAN_USER_DATA = "qr_scan_user_data";

    // Logos are files under the base address, outside the API folder
    public static final String EVENT_LOGO_URL = "uploads/event_logo/";
}
