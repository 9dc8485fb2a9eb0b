/*
 * Keeps the app's event data in a local SQLite database of seven tables, all of them text only:
 * events, the signed-in user's profile, visitors, visitor leads, divisions, division BUs and BU
 * products. Data comes in through the insert methods. Each one takes a list, or one UserProfile,
 * copies the non-empty fields into ContentValues and adds rows inside a transaction. Data goes out
 * through the get methods, which run select queries and rebuild model objects by column position.
 * Nothing here updates or de-duplicates rows, so refreshing a table's contents takes its clear
 * method followed by an insert. One shared instance comes from getInstance, and each read closes
 * the database it used, which the next getWritableDatabase call opens again.
 */
package com.welvonex.elecrama.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welvonex.elecrama.data.Division;
import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.data.UserProfile;
import com.welvonex.elecrama.data.VisitorLeadList;
import com.welvonex.elecrama.data.VisitorList;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the database file named DATABASE_NAME is opened lazily on the first
 * getWritableDatabase or getReadableDatabase call. onCreate runs if the file is new, and onUpgrade
 * runs if its stored version is below DATABASE_VERSION. The column-name constants below are shared
 * by the create statements, the insert methods and the search queries, which all address columns
 * by name. The read methods address columns by index instead.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Shared instance handed out by getInstance. It is set once and kept for the life of the
     * process, since nothing in this class sets it back to null.
     */
    private static DBHelper sInstance;
    /**
     * Name of the file in the app's private database directory. A different name here makes the
     * helper create and use a different, empty file.
     */
    public static final String DATABASE_NAME = "WelvonexEventsDB.db";

    /**
     * Version written into the file when it is created. Raising it, say from 1 to 2, makes the
     * next open call onUpgrade with oldVersion 1 and newVersion 2. That drops and recreates all
     * seven tables, so every stored row is lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two helpers.
     * Only the first call uses its argument, and a null context there throws on
     * getApplicationContext. Later calls ignore the context they pass.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            // Keeping the application context rather than the caller's context means an Activity
            // passed in here is not held for the life of the singleton.
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Public, so a helper can also be built directly alongside the singleton. The SQLiteOpenHelper
     * constructor neither opens nor creates the file; that waits for the first getWritableDatabase
     * or getReadableDatabase call. This log line is therefore written on every construction,
     * whether or not the file exists yet.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d("DB", "DB Created");
    }

    /**
     * Event table and its columns. The id constant maps to a column literally named SESSION_ID,
     * and that is the column getEventName compares its sessionId argument against.
     */
    public static final String EVENT_LIST_TABLE_NAME = "EVENT_LIST_TABLE_NAME";
    public static final String EVENT_LIST_ID = "SESSION_ID";
    public static final String EVENT_LIST_NAME = "EVENT_LIST_NAME";
    public static final String EVENT_LIST_START = "EVENT_LIST_START";
    public static final String EVENT_LIST_END = "EVENT_LIST_END";
    public static final String EVENT_LIST_LOCATION = "EVENT_LIST_LOCATION";
    /**
     * Logo column of the event table. It is declared sixth and last, so the event readers take it
     * from index 5.
     */
    public static final String LOGO = "LOGO";

    /**
     * Profile table columns. Their position in the create statement, not where a value is put at
     * insert time, fixes the index getUserProfile reads each one from. A column added, removed or
     * moved in onCreate must be matched there.
     */
    public static final String PROFILE_TABLE_NAME = "PROFILE";
    public static final String PROFILE_ATTENDEE_ID = "PROFILE_ATTENDEE_ID";
    public static final String PROFILE_API_ACCESS_TOKEN = "PROFILE_API_ACCESS_TOKEN";
    public static final String PROFILE_EMAIL = "PROFILE_EMAIL";
    public static final String PROFILE_STATUS = "PROFILE_STATUS";
    public static final String PROFILE_PASSWORD = "PROFILE_PASSWORD";
    public static final String PROFILE_GCM_REGISTRATION_ID = "PROFILE_GCM_REGISTRATION_ID";
    public static final String PROFILE_MOBILE_OS = "PROFILE_MOBILE_OS";
    public static final String PROFILE_USER_ID = "PROFILE_USER_ID";
    public static final String PROFILE_FIRST_NAME = "PROFILE_FIRST_NAME";
    public static final String PROFILE_LAST_NAME = "PROFILE_LAST_NAME";
    public static final String PROFILE_COMPANY_NAME = "PROFILE_COMPANY_NAME";
    public static final String PROFILE_DESIGNATION = "PROFILE_DESIGNATION";
    public static final String PROFILE_IMAGE = "PROFILE_IMAGE";
    public static final String PROFILE_DESCRIPTION = "PROFILE_DESCRIPTION";
    public static final String PROFILE_CITY = "PROFILE_CITY";
    public static final String PROFILE_COUNRTY = "PROFILE_COUNRTY";
    public static final String PROFILE_MOBILE_NUMBER = "PROFILE_MOBILE_NUMBER";
    public static final String PROFILE_PASSCODE = "PROFILE_PASSCODE";
    public static final String PROFILE_TOP_MGMT = "PROFILE_TOP_MGMT";
    public static final String PROFILE_ATTENDEE_TYPE = "PROFILE_ATTENDEE_TYPE";
    public static final String PROFILE_ROOM_DETAIL = "PROFILE_ROOM_DETAIL";
    public static final String PROFILE_ROOM_MATE = "PROFILE_ROOM_MATE";
    public static final String PROFILE_ARNNUMBER = "PROFILE_ARNNUMBER";
    public static final String PROFILE_QUESTION1 = "PROFILE_QUESTION1";
    public static final String PROFILE_QUESTION2 = "PROFILE_QUESTION2";
    public static final String PROFILE_ANSWER1 = "PROFILE_ANSWER1";
    public static final String PROFILE_ANSWER2 = "PROFILE_ANSWER2";


    /**
     * Visitor table columns. The create statement lays out all twelve in the order listed here,
     * which is the 0 to 11 order that getVisitorDetails and getVisitorSearchDetails read.
     */
    public static final String VISITOR_LIST_TABLE_NAME = "VISITOR_LIST_TABLE_NAME";
    public static final String VISITOR_LIST_ID = "VISITOR_LIST_ID";
    public static final String VISITOR_LIST_ATTENDEE_ID = "VISITOR_LIST_ATTENDEE_ID";
    public static final String VISITOR_LIST_EVENT_ID = "VISITOR_LIST_EVENT_ID";
    public static final String VISITOR_LIST_TYPE = "VISITOR_LIST_TYPE";
    public static final String VISITOR_LIST_OTP = "VISITOR_LIST_OTP";
    public static final String VISITOR_LIST_FIRST_NAME = "VISITOR_LIST_FIRST_NAME";
    public static final String VISITOR_LIST_LAST_NAME = "VISITOR_LIST_LAST_NAME";
    public static final String VISITOR_LIST_DESIGNATION = "VISITOR_LIST_DESIGNATION";
    public static final String VISITOR_LIST_COMPANY = "VISITOR_LIST_COMPANY";
    public static final String VISITOR_LIST_MOBILE = "VISITOR_LIST_MOBILE";
    public static final String VISITOR_LIST_EMAIL = "VISITOR_LIST_EMAIL";
    public static final String VISITOR_LIST_ADDRESS = "VISITOR_LIST_ADDRESS";

    /**
     * Visitor lead columns. All sixteen are created in the order listed, matching the 0 to 15
     * positions read by getVisitorLeadDetails.
     */
    public static final String VISITOR_LEAD_TABLE_NAME = "VISITOR_LEAD_TABLE_NAME";
    public static final String VISITOR_LEAD_ID = "VISITOR_LEAD_ID";
    public static final String VISITOR_LEAD_ATTENDEE_ID = "VISITOR_LEAD_ATTENDEE_ID";
    public static final String VISITOR_LEAD_EVENT_ID = "VISITOR_LEAD_EVENT_ID";
    public static final String VISITOR_LEAD_VISITOR_ID = "VISITOR_LEAD_VISITOR_ID";
    public static final String VISITOR_LEAD_DIVISION = "VISITOR_LEAD_DIVISION";
    public static final String VISITOR_LEAD_BU = "VISITOR_LEAD_BU";
    public static final String VISITOR_LEAD_PRODUCT = "VISITOR_LEAD_PRODUCT";
    public static final String VISITOR_LEAD_SALES_VISIT = "VISITOR_LEAD_SALES_VISIT";
    public static final String VISITOR_LEAD_PHONE_CALL = "VISITOR_LEAD_PHONE_CALL";
    public static final String VISITOR_LEAD_MARKETING_INFO = "VISITOR_LEAD_MARKETING_INFO";
    public static final String VISITOR_LEAD_OTHERS = "VISITOR_LEAD_OTHERS";
    public static final String VISITOR_LEAD_DESC = "VISITOR_LEAD_DESC";
    public static final String VISITOR_LEAD_FIRST_NAME = "VISITOR_LEAD_FIRST_NAME";
    public static final String VISITOR_LEAD_LAST_NAME = "VISITOR_LEAD_LAST_NAME";
    public static final String VISITOR_LEAD_DESIGNATION = "VISITOR_LEAD_DESIGNATION";
    public static final String VISITOR_LEAD_COMPANY = "VISITOR_LEAD_COMPANY";


    /**
     * Division table: id, event id and name, read at indices 0 to 2. DIVISION_NAME is the only
     * column getSearchDivisionDetails matches.
     */
    public static final String DIVISION_TABLE_NAME = "DIVISION_TABLE_NAME";
    public static final String DIVISION_ID = "DIVISION_ID";
    public static final String DIVISION_EVENT_ID = "DIVISION_EVENT_ID";
    public static final String DIVISION_NAME = "DIVISION_NAME";


    /**
     * Division BU table. Each row carries its own id, an event id and a division id, then a name
     * and a flag. Only the name is searched, by getSearchDivisionBuDetails.
     */
    public static final String DIVISION_BU_TABLE_NAME = "DIVISION_BU_TABLE_NAME";
    public static final String DIVISION_BU_ID = "DIVISION_BU_ID";
    public static final String DIVISION_BU_EVENT_ID = "DIVISION_BU_EVENT_ID";
    public static final String DIVISION_BU_DIVISION_ID = "DIVISION_BU_DIVISION_ID";
    public static final String DIVISION_BU_NAME = "DIVISION_BU_NAME";
    public static final String DIVISION_BU_FLAG = "DIVISION_BU_FLAG";


    /**
     * BU product table. Each row carries its id, an event id, a division id and a division BU id,
     * then a name and a flag. Only the name is searched, by getSearchDivisionBuProdDetails.
     */
    public static final String DIVISION_BU_PROD_TABLE_NAME = "DIVISION_BU_PROD_TABLE_NAME";
    public static final String DIVISION_BU_PROD_ID = "DIVISION_BU_PROD_ID";
    public static final String DIVISION_BU_PROD_EVENT_ID = "DIVISION_BU_PROD_EVENT_ID";
    public static final String DIVISION_BU_PROD_DIVISION_ID = "DIVISION_BU_PROD_DIVISION_ID";
    public static final String DIVISION_BU_PROD_DIVISION_BU_ID = "DIVISION_BU_PROD_DIVISION_BU_ID";
    public static final String DIVISION_BU_PROD_NAME = "DIVISION_BU_PROD_NAME";
    public static final String DIVISION_BU_PROD_FLAG = "DIVISION_BU_PROD_FLAG";


    /**
     * SQLiteOpenHelper calls this only when the database is new. Every column is declared text,
     * with no primary key, unique or not-null constraint. Any value, NULL included, is therefore
     * accepted, and inserting the same data twice stores it twice.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Event table with six columns in this order: SESSION_ID, name, start, end, location,
        // logo. Start and end are stored as text, so a LIKE match on them works on characters, not
        // on dates.
        db.execSQL("create table " + EVENT_LIST_TABLE_NAME + "(" + EVENT_LIST_ID
                + " text, " + EVENT_LIST_NAME + " text, " + EVENT_LIST_START + " text, " + EVENT_LIST_END
                + " text, " + EVENT_LIST_LOCATION + " text, " + LOGO + " text)");
        // Profile table with 27 columns, indexed as follows. Attendee id 0, token 1, email 2,
        // PROFILE_STATUS 3, password 4, PROFILE_GCM_REGISTRATION_ID 5, mobile OS 6, user id 7,
        // first name 8, last name 9, company 10, designation 11, image 12, description 13, city
        // 14, PROFILE_COUNRTY 15, mobile number 16, passcode 17, PROFILE_TOP_MGMT 18, attendee
        // type 19, room detail 20, PROFILE_ROOM_MATE 21, PROFILE_ARNNUMBER 22, question1 23,
        // question2 24, answer1 25, answer2 26. The extra spaces inside the string are only
        // whitespace in the SQL.
        db.execSQL("create table " + PROFILE_TABLE_NAME + "(" + PROFILE_ATTENDEE_ID
                + " text, " + PROFILE_API_ACCESS_TOKEN + " text, " + PROFILE_EMAIL + " text, " + PROFILE_STATUS
                + " text, " + PROFILE_PASSWORD + " text, " + PROFILE_GCM_REGISTRATION_ID + " text, " + PROFILE_MOBILE_OS
                + " text, " + PROFILE_USER_ID + " text, " + PROFILE_FIRST_NAME + " text, " + PROFILE_LAST_NAME
                + " text, " + " " + PROFILE_COMPANY_NAME + " text, " + PROFILE_DESIGNATION + " text," + PROFILE_IMAGE
                + " text, " + PROFILE_DESCRIPTION + " text, " + PROFILE_CITY + " text, " + PROFILE_COUNRTY
                + " text, " + PROFILE_MOBILE_NUMBER + " text, " + PROFILE_PASSCODE
                + " text," + PROFILE_TOP_MGMT
                + " text," + PROFILE_ATTENDEE_TYPE
                + " text," + PROFILE_ROOM_DETAIL
                + " text," + PROFILE_ROOM_MATE
                + " text," + PROFILE_ARNNUMBER
                + " text," + PROFILE_QUESTION1
                + " text," + PROFILE_QUESTION2+ " text," + PROFILE_ANSWER1
                + " text," + PROFILE_ANSWER2 + " text)");

        // Visitor table with twelve columns, from id at index 0 through address at index 11. The
        // doubled space before the email column is harmless whitespace.
        db.execSQL("create table " + VISITOR_LIST_TABLE_NAME + "(" + VISITOR_LIST_ID
                + " text, " + VISITOR_LIST_ATTENDEE_ID + " text, " + VISITOR_LIST_EVENT_ID + " text, "
                + VISITOR_LIST_TYPE + " text, " + VISITOR_LIST_OTP + " text, "
                + VISITOR_LIST_FIRST_NAME + " text, " + VISITOR_LIST_LAST_NAME + " text, "
                + VISITOR_LIST_DESIGNATION + " text, " + VISITOR_LIST_COMPANY + " text, "
                + VISITOR_LIST_MOBILE + " text, " + " " + VISITOR_LIST_EMAIL + " text," + VISITOR_LIST_ADDRESS + " text)");

        // Lead table with sixteen columns. Lead, attendee, event and visitor ids are at 0 to 3,
        // and division, BU and product at 4 to 6. Sales visit, phone call, marketing information
        // and others are at 7 to 10, and description is at 11. First name, last name, designation
        // and company are at 12 to 15.
        db.execSQL("create table " + VISITOR_LEAD_TABLE_NAME + "(" + VISITOR_LEAD_ID
                + " text, " + VISITOR_LEAD_ATTENDEE_ID + " text, " + VISITOR_LEAD_EVENT_ID + " text, "
                + VISITOR_LEAD_VISITOR_ID + " text, " + VISITOR_LEAD_DIVISION + " text, "
                + VISITOR_LEAD_BU + " text, " + VISITOR_LEAD_PRODUCT + " text, "
                + VISITOR_LEAD_SALES_VISIT + " text, " + VISITOR_LEAD_PHONE_CALL + " text, "
                + VISITOR_LEAD_MARKETING_INFO + " text, " + " "
                + VISITOR_LEAD_OTHERS + " text," + VISITOR_LEAD_DESC + " text,"
                + VISITOR_LEAD_FIRST_NAME + " text, " + VISITOR_LEAD_LAST_NAME + " text,"
                + VISITOR_LEAD_DESIGNATION + " text, " + VISITOR_LEAD_COMPANY + " text)");

        // Division table with three columns: id 0, event id 1, name 2.
        db.execSQL("create table " + DIVISION_TABLE_NAME + "(" + DIVISION_ID
                + " text, " + DIVISION_EVENT_ID + " text, " + DIVISION_NAME + " text)");

        db.execSQL("create table " + DIVISION_BU_TABLE_NAME + "(" + DIVISION_BU_ID
                + " text, " + DIVISION_BU_EVENT_ID + " text, " + DIVISION_BU_DIVISION_ID
                + " text, " + DIVISION_BU_NAME + " text," + DIVISION_BU_FLAG + " text)");

        db.execSQL("create table " + DIVISION_BU_PROD_TABLE_NAME + "(" + DIVISION_BU_PROD_ID
                + " text, " + DIVISION_BU_PROD_EVENT_ID + " text, " + DIVISION_BU_PROD_DIVISION_ID
                + " text, "+ DIVISION_BU_PROD_DIVISION_BU_ID+" text, " + DIVISION_BU_PROD_NAME
                + " text," + DIVISION_BU_PROD_FLAG + " text)");
    }

    /**
     * SQLiteOpenHelper calls this only when DATABASE_VERSION is higher than the version stored in
     * the file. It drops every table and then runs onCreate on the same database, which makes them
     * again, empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even for a table the file does not have, so one missing
        // table does not stop the rest of the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + PROFILE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EVENT_LIST_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + VISITOR_LIST_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + VISITOR_LEAD_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DIVISION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DIVISION_BU_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DIVISION_BU_PROD_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Forces the database open and returns this helper so the call can be chained. On a first run
     * that open creates the file and runs onCreate; after a version rise it runs onUpgrade. An
     * SQLException raised while opening reaches the caller.
     */
    public DBHelper open(SQLiteDatabase database) throws SQLException {
        this.getWritableDatabase();
        return this;
    }

    /**
     * Adds one event row per list element inside one transaction. A null list throws inside the
     * try, so the error is logged and nothing is written. A null element part way through, say at
     * index 2 of 5, also throws, and the two rows already inserted are rolled back with it.
     */
    public void insertEventListInfo(ArrayList<EventList> eventList, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The transaction makes the whole batch a single commit, so the table never holds half of
        // a list. It also spares a separate disk sync for each row.
        db.beginTransaction();
        try {

            // A fresh ContentValues for each element stops one row's fields from carrying into the
            // next row when that row leaves a field out.
            for (int index = 0; index < eventList.size(); index++) {
                ContentValues values = new ContentValues();
                String event_id = eventList.get(index).getEvent_id();
                // An empty or null field is left out of values, so its column is stored as SQL
                // NULL and the getters return null for it rather than "".
                if (event_id != null && !event_id.equalsIgnoreCase("")
                        && !event_id.equalsIgnoreCase(null))
                    values.put(EVENT_LIST_ID, event_id);

                // equalsIgnoreCase("") matches only the empty string itself, so a value made of a
                // single space passes this check and is stored as it is.
                String name = eventList.get(index).getName();
                if (name != null && !name.equalsIgnoreCase("")
                        && !name.equalsIgnoreCase(null))
                    values.put(EVENT_LIST_NAME, name);

                String event_start = eventList.get(index).getEvent_start();
                if (event_start != null && !event_start.equalsIgnoreCase("")
                        && !event_start.equalsIgnoreCase(null))
                    values.put(EVENT_LIST_START, event_start);

                String event_end = eventList.get(index).getEvent_end();
                if (event_end != null && !event_end.equalsIgnoreCase("")
                        && !event_end.equalsIgnoreCase(null))
                    values.put(EVENT_LIST_END, event_end);

                String location = eventList.get(index).getLocation();
                if (location != null && !location.equalsIgnoreCase("")
                        && !location.equalsIgnoreCase(null))
                    values.put(EVENT_LIST_LOCATION, location);

                String logo = eventList.get(index).getLogo();
                if (logo != null && !logo.equalsIgnoreCase("")
                        && !logo.equalsIgnoreCase(null))
                    values.put(LOGO, logo);

                // Each element becomes a new row with no duplicate check, so the same list
                // inserted twice stores every event twice. SQLiteDatabase.insert returns -1 for a
                // failed row instead of throwing, so that row does not end the loop or roll back
                // the others.
                db.insert(EVENT_LIST_TABLE_NAME, null, values);
            }
            // Reached only when the loop finishes without an exception. Without this mark,
            // endTransaction in the finally block discards every row of the batch.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // The exception is printed and not rethrown, so the caller gets no sign that the batch
            // was rolled back and the table still holds its earlier rows.
            ex.printStackTrace();
        } finally {
            // Runs on both paths. It commits if the transaction was marked successful and rolls
            // back otherwise, so the connection is never left inside an open transaction.
            db.endTransaction();
        }

    }

    /**
     * Adds one profile row built from userProfile, in its own transaction. It inserts and never
     * replaces, so a profile already stored stays. Because getUserProfile reads a single row,
     * refreshing the profile takes clearUserProfileTable first. A null userProfile throws on the
     * first getter and is caught, so nothing is written.
     */
    public void insertUserData(UserProfile userProfile, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            String attendee_id = userProfile.getAttendee_id();
            // Same rule as the list inserts, written here with length() > 0: a null or zero-length
            // value is left out and its column stays NULL, while a string of spaces is kept.
            if (attendee_id != null && attendee_id.length() > 0) {
                values.put(PROFILE_ATTENDEE_ID, attendee_id);
            }
            String api_access_token = userProfile.getApi_access_token();
            if (api_access_token != null && api_access_token.length() > 0) {
                values.put(PROFILE_API_ACCESS_TOKEN, api_access_token);
            }
            String email = userProfile.getEmail();
            if (email != null && email.length() > 0) {
                values.put(PROFILE_EMAIL, email);
            }
            String password = userProfile.getPassword();
            if (password != null && password.length() > 0) {
                values.put(PROFILE_PASSWORD, password);
            }
            String gcm_reg_id = userProfile.getGcm_reg_id();
            if (gcm_reg_id != null && gcm_reg_id.length() > 0) {
                values.put(PROFILE_GCM_REGISTRATION_ID, gcm_reg_id);
            }
            String mobile_os = userProfile.getMobile_os();
            if (mobile_os != null && mobile_os.length() > 0) {
                values.put(PROFILE_MOBILE_OS, mobile_os);
            }
            String user_id = userProfile.getUser_id();
            if (user_id != null && user_id.length() > 0) {
                values.put(PROFILE_USER_ID, user_id);
            }
            String first_name = userProfile.getFirst_name();
            if (first_name != null && first_name.length() > 0) {
                values.put(PROFILE_FIRST_NAME, first_name);
            }
            String last_name = userProfile.getLast_name();
            if (last_name != null && last_name.length() > 0) {
                values.put(PROFILE_LAST_NAME, last_name);
            }
            String company_name = userProfile.getCompany_name();
            if (company_name != null && company_name.length() > 0) {
                values.put(PROFILE_COMPANY_NAME, company_name);
            }
            String designation = userProfile.getDesignation();
            if (designation != null && designation.length() > 0) {
                values.put(PROFILE_DESIGNATION, designation);
            }
            String photo = userProfile.getPhoto();
            if (photo != null && photo.length() > 0) {
                values.put(PROFILE_IMAGE, photo);
            }
            String description = userProfile.getDescription();
            if (description != null && description.length() > 0) {
                values.put(PROFILE_DESCRIPTION, description);
            }
            String city = userProfile.getCity();
            if (city != null && city.length() > 0) {
                values.put(PROFILE_CITY, city);
            }
            String country = userProfile.getCountry();
            if (country != null && country.length() > 0) {
                values.put(PROFILE_COUNRTY, country);
            }
            String attendee_mobile = userProfile.getAttendee_mobile();
            if (attendee_mobile != null && attendee_mobile.length() > 0) {
                values.put(PROFILE_MOBILE_NUMBER, attendee_mobile);
            }
            // The status goes into PROFILE_STATUS, which is declared fourth in the create
            // statement. It is read back at index 3 even though it is put into values near the
            // end.
            String attendee_status = userProfile.getAttendee_status();
            if (attendee_status != null && attendee_status.length() > 0) {
                values.put(PROFILE_STATUS, attendee_status);
            }
            String attendee_passcode = userProfile.getAttendee_passcode();
            if (attendee_passcode != null && attendee_passcode.length() > 0) {
                values.put(PROFILE_PASSCODE, attendee_passcode);
            }

            String top_management = userProfile.getTop_management();
            if (top_management != null && top_management.length() > 0) {
                values.put(PROFILE_TOP_MGMT, top_management);
            }

            String attendee_type = userProfile.getAttendee_type();
            if (attendee_type != null && attendee_type.length() > 0) {
                values.put(PROFILE_ATTENDEE_TYPE, attendee_type);
            }

            String room_detail = userProfile.getRoom_detail();
            if (room_detail != null && room_detail.length() > 0) {
                values.put(PROFILE_ROOM_DETAIL, room_detail);
            }
            String room_mate_detail = userProfile.getRoom_mate_detail();
            if (room_mate_detail != null && room_mate_detail.length() > 0) {
                values.put(PROFILE_ROOM_MATE, room_mate_detail);
            }

            String ar_number = userProfile.getAr_number();
            if (ar_number != null && ar_number.length() > 0) {
                values.put(PROFILE_ARNNUMBER, ar_number);
            }
            String question1 = userProfile.getQuestion1();
            if (question1 != null && question1.length() > 0) {
                values.put(PROFILE_QUESTION1, question1);
            }

            String question2 = userProfile.getQuestion2();
            if (question2 != null && question2.length() > 0) {
                values.put(PROFILE_QUESTION2, question2);
            }

            String answer1 = userProfile.getAnswer1();
            if (answer1 != null && answer1.length() > 0) {
                values.put(PROFILE_ANSWER1, answer1);
            }

            String answer2 = userProfile.getAnswer2();
            if (answer2 != null && answer2.length() > 0) {
                values.put(PROFILE_ANSWER2, answer2);
            }
            // All non-empty fields go into this one row. insert reports a failed write by
            // returning -1, not by throwing, so such a failure still reaches
            // setTransactionSuccessful and commits with no row added.
            db.insert(PROFILE_TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one visitor row per element in one transaction. It follows the same rules as
     * insertEventListInfo: empty fields are skipped, an exception rolls back the batch, and
     * nothing checks for duplicates. Attendee and event ids are copied from each element, so rows
     * for several events can sit in the table together, and the visitor reads return them all.
     */
    public void insertVisitorList(ArrayList<VisitorList> visitorList, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            for (int index = 0; index < visitorList.size(); index++) {
                ContentValues values = new ContentValues();
                String id = visitorList.get(index).getId();
                if (id != null && !id.equalsIgnoreCase("")
                        && !id.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_ID, id);

                String attendee_id = visitorList.get(index).getAttendee_id();
                if (attendee_id != null && !attendee_id.equalsIgnoreCase("")
                        && !attendee_id.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_ATTENDEE_ID, attendee_id);

                String event_id = visitorList.get(index).getEvent_id();
                if (event_id != null && !event_id.equalsIgnoreCase("")
                        && !event_id.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_EVENT_ID, event_id);

                String type = visitorList.get(index).getType();
                if (type != null && !type.equalsIgnoreCase("")
                        && !type.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_TYPE, type);

                String otp = visitorList.get(index).getOtp();
                if (otp != null && !otp.equalsIgnoreCase("")
                        && !otp.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_OTP, otp);

                String first_name = visitorList.get(index).getFirst_name();
                if (first_name != null && !first_name.equalsIgnoreCase("")
                        && !first_name.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_FIRST_NAME, first_name);

                String last_name = visitorList.get(index).getLast_name();
                if (last_name != null && !last_name.equalsIgnoreCase("")
                        && !last_name.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_LAST_NAME, last_name);

                String designation = visitorList.get(index).getDesignation();
                if (designation != null && !designation.equalsIgnoreCase("")
                        && !designation.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_DESIGNATION, designation);

                String company = visitorList.get(index).getCompany();
                if (company != null && !company.equalsIgnoreCase("")
                        && !company.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_COMPANY, company);

                String mobile = visitorList.get(index).getMobile();
                if (mobile != null && !mobile.equalsIgnoreCase("")
                        && !mobile.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_MOBILE, mobile);

                String email = visitorList.get(index).getEmail();
                if (email != null && !email.equalsIgnoreCase("")
                        && !email.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_EMAIL, email);

                String address = visitorList.get(index).getAddress();
                if (address != null && !address.equalsIgnoreCase("")
                        && !address.equalsIgnoreCase(null))
                    values.put(VISITOR_LIST_ADDRESS, address);

                // Search later looks only at the two name columns. A visitor stored with neither a
                // first nor a last name can therefore never match getVisitorSearchDetails, since
                // both columns are NULL.
                db.insert(VISITOR_LIST_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one lead row per element in one transaction, following the same field and rollback
     * rules as the other list inserts. The first name, last name, designation and company are
     * stored in the lead row itself. Reading leads back never consults the visitor table.
     */
    public void insertVisitorLeadList(ArrayList<VisitorLeadList> visitorLeadList, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            for (int index = 0; index < visitorLeadList.size(); index++) {
                ContentValues values = new ContentValues();
                String id = visitorLeadList.get(index).getId();
                if (id != null && !id.equalsIgnoreCase("")
                        && !id.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_ID, id);

                String attendee_id = visitorLeadList.get(index).getAttendee_id();
                if (attendee_id != null && !attendee_id.equalsIgnoreCase("")
                        && !attendee_id.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_ATTENDEE_ID, attendee_id);

                String event_id = visitorLeadList.get(index).getEvent_id();
                if (event_id != null && !event_id.equalsIgnoreCase("")
                        && !event_id.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_EVENT_ID, event_id);

                String visitor_id = visitorLeadList.get(index).getVisitor_id();
                if (visitor_id != null && !visitor_id.equalsIgnoreCase("")
                        && !visitor_id.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_VISITOR_ID, visitor_id);

                // Division, BU and product are stored as whatever strings the element holds;
                // nothing here checks them against the division tables.
                String division = visitorLeadList.get(index).getDivision();
                if (division != null && !division.equalsIgnoreCase("")
                        && !division.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_DIVISION, division);

                String bu = visitorLeadList.get(index).getBu();
                if (bu != null && !bu.equalsIgnoreCase("")
                        && !bu.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_BU, bu);

                String product = visitorLeadList.get(index).getProduct();
                if (product != null && !product.equalsIgnoreCase("")
                        && !product.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_PRODUCT, product);

                String sales_visit = visitorLeadList.get(index).getSales_visit();
                if (sales_visit != null && !sales_visit.equalsIgnoreCase("")
                        && !sales_visit.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_SALES_VISIT, sales_visit);

                String phone_call = visitorLeadList.get(index).getPhone_call();
                if (phone_call != null && !phone_call.equalsIgnoreCase("")
                        && !phone_call.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_PHONE_CALL, phone_call);

                String marketing_information = visitorLeadList.get(index).getMarketing_information();
                if (marketing_information != null && !marketing_information.equalsIgnoreCase("")
                        && !marketing_information.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_MARKETING_INFO, marketing_information);

                String others = visitorLeadList.get(index).getOthers();
                if (others != null && !others.equalsIgnoreCase("")
                        && !others.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_OTHERS, others);

                String description = visitorLeadList.get(index).getDescription();
                if (description != null && !description.equalsIgnoreCase("")
                        && !description.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_DESC, description);

                String first_name = visitorLeadList.get(index).getFirst_name();
                if (first_name != null && !first_name.equalsIgnoreCase("")
                        && !first_name.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_FIRST_NAME, first_name);

                String last_name = visitorLeadList.get(index).getLast_name();
                if (last_name != null && !last_name.equalsIgnoreCase("")
                        && !last_name.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_LAST_NAME, last_name);

                String designation = visitorLeadList.get(index).getDesignation();
                if (designation != null && !designation.equalsIgnoreCase("")
                        && !designation.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_DESIGNATION, designation);

                String company = visitorLeadList.get(index).getCompany();
                if (company != null && !company.equalsIgnoreCase("")
                        && !company.equalsIgnoreCase(null))
                    values.put(VISITOR_LEAD_COMPANY, company);

                // Which column each value lands in depends on the name used in values.put, not on
                // the order of the puts, so the row still matches the create order read by
                // getVisitorLeadDetails.
                db.insert(VISITOR_LEAD_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one division row per element. The three fields follow the same empty-is-NULL rule, and
     * all rows share one transaction that is rolled back as a whole if any element throws.
     */
    public void insertDivisionListInfo(ArrayList<Division> divisionList, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            for (int index = 0; index < divisionList.size(); index++) {
                ContentValues values = new ContentValues();
                String id = divisionList.get(index).getId();
                if (id != null && !id.equalsIgnoreCase("")
                        && !id.equalsIgnoreCase(null))
                    values.put(DIVISION_ID, id);

                String event_id = divisionList.get(index).getEvent_id();
                if (event_id != null && !event_id.equalsIgnoreCase("")
                        && !event_id.equalsIgnoreCase(null))
                    values.put(DIVISION_EVENT_ID, event_id);

                String name = divisionList.get(index).getName();
                if (name != null && !name.equalsIgnoreCase("")
                        && !name.equalsIgnoreCase(null))
                    values.put(DIVISION_NAME, name);

                db.insert(DIVISION_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one division BU row per element in one transaction. The division id is stored as plain
     * text with no constraint tying it to a DIVISION_ID, so a BU row can be stored before its
     * division, or without it.
     */
    public void insertDivisionBuListInfo(ArrayList<DivisionBu> divisionBuList, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int index = 0; index < divisionBuList.size(); index++) {
                ContentValues values = new ContentValues();
                String id = divisionBuList.get(index).getId();
                if (id != null && !id.equalsIgnoreCase("")
                        && !id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_ID, id);

                String event_id = divisionBuList.get(index).getEvent_id();
                if (event_id != null && !event_id.equalsIgnoreCase("")
                        && !event_id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_EVENT_ID, event_id);

                String division_id = divisionBuList.get(index).getDivision_id();
                if (division_id != null && !division_id.equalsIgnoreCase("")
                        && !division_id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_DIVISION_ID, division_id);

                String name = divisionBuList.get(index).getName();
                if (name != null && !name.equalsIgnoreCase("")
                        && !name.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_NAME, name);

                // The flag is stored as text, so values such as "1" and "true" are different
                // strings to any later comparison.
                String flag = divisionBuList.get(index).getFlag();
                if (flag != null && !flag.equalsIgnoreCase("")
                        && !flag.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_FLAG, flag);

                db.insert(DIVISION_BU_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one product row per element in one transaction. Each row carries both a division id and
     * a division BU id as text, and nothing checks that they match existing rows.
     */
    public void insertDivisionBuProdListInfo(ArrayList<DivisionBuProduct> divisionBuProduct, SQLiteDatabase database) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int index = 0; index < divisionBuProduct.size(); index++) {
                ContentValues values = new ContentValues();
                String id = divisionBuProduct.get(index).getId();
                if (id != null && !id.equalsIgnoreCase("")
                        && !id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_PROD_ID, id);

                String event_id = divisionBuProduct.get(index).getEvent_id();
                if (event_id != null && !event_id.equalsIgnoreCase("")
                        && !event_id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_PROD_EVENT_ID, event_id);

                String division_id = divisionBuProduct.get(index).getDivision_id();
                if (division_id != null && !division_id.equalsIgnoreCase("")
                        && !division_id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_PROD_DIVISION_ID, division_id);

                String division_bu_id = divisionBuProduct.get(index).getDivision_bu_id();
                if (division_bu_id != null && !division_bu_id.equalsIgnoreCase("")
                        && !division_bu_id.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_PROD_DIVISION_BU_ID, division_bu_id);

                String name = divisionBuProduct.get(index).getName();
                if (name != null && !name.equalsIgnoreCase("")
                        && !name.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_PROD_NAME, name);

                String flag = divisionBuProduct.get(index).getFlag();
                if (flag != null && !flag.equalsIgnoreCase("")
                        && !flag.equalsIgnoreCase(null))
                    values.put(DIVISION_BU_PROD_FLAG, flag);

                db.insert(DIVISION_BU_PROD_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns every visitor row in a new list, which is empty rather than null when the table has
     * no rows. A field left out at insert time reads back as null.
     */
    public ArrayList<VisitorList> getVisitorDetails() {
        String selectQuery = "select * from " + VISITOR_LIST_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        // select * returns columns in the table's declared order, which is what lets the getString
        // indices below stand for fixed fields. There is no ORDER BY, so the rows come back in
        // whatever order SQLite yields.
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<VisitorList> listData = new ArrayList<>();
        // moveToFirst returns false on an empty result, which skips the do-while. Without this
        // guard the loop body would read from a cursor that has no current row.
        if (cursor.moveToFirst()) {
            do {
                VisitorList list = new VisitorList();
                list.setId(cursor.getString(0));
                list.setAttendee_id(cursor.getString(1));
                list.setEvent_id(cursor.getString(2));
                list.setType(cursor.getString(3));
                list.setOtp(cursor.getString(4));
                list.setFirst_name(cursor.getString(5));
                list.setLast_name(cursor.getString(6));
                list.setDesignation(cursor.getString(7));
                list.setCompany(cursor.getString(8));
                list.setMobile(cursor.getString(9));
                list.setEmail(cursor.getString(10));
                list.setAddress(cursor.getString(11));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database. Closing the database ends this connection, and
        // the next getWritableDatabase call on this helper opens it again.
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Returns visitors whose first or last name contains searchStr anywhere. SQLite's LIKE ignores
     * ASCII case, so "ann" matches "Joanna" and "ANNE". A % or _ inside searchStr also acts as a
     * wildcard.
     */
    public ArrayList<VisitorList> getVisitorSearchDetails(String searchStr) {
        String selectQuery = "select * from " + VISITOR_LIST_TABLE_NAME + " where " +
                VISITOR_LIST_FIRST_NAME + " LIKE ? OR " + VISITOR_LIST_LAST_NAME + " LIKE ?";
        // Wrapping the text in % gives a contains match: "ann" becomes "%ann%". An empty searchStr
        // gives "%%", which matches every non-NULL name. A null one becomes "%null%" through
        // string concatenation.
        String pattern = "%" + searchStr + "%";
        SQLiteDatabase db = this.getWritableDatabase();
        // The same pattern is bound to both ? placeholders, filled in order: first name, then last
        // name. Binding keeps any quote in searchStr as data, not as part of the SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});
        ArrayList<VisitorList> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                VisitorList list = new VisitorList();
                list.setId(cursor.getString(0));
                list.setAttendee_id(cursor.getString(1));
                list.setEvent_id(cursor.getString(2));
                list.setType(cursor.getString(3));
                list.setOtp(cursor.getString(4));
                list.setFirst_name(cursor.getString(5));
                list.setLast_name(cursor.getString(6));
                list.setDesignation(cursor.getString(7));
                list.setCompany(cursor.getString(8));
                list.setMobile(cursor.getString(9));
                list.setEmail(cursor.getString(10));
                list.setAddress(cursor.getString(11));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Returns every lead row, with its sixteen fields read by position 0 to 15 in create order, or
     * an empty list when there are none.
     */
    public ArrayList<VisitorLeadList> getVisitorLeadDetails() {
        String selectQuery = "select * from " + VISITOR_LEAD_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<VisitorLeadList> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                VisitorLeadList list = new VisitorLeadList();
                list.setId(cursor.getString(0));
                list.setAttendee_id(cursor.getString(1));
                list.setEvent_id(cursor.getString(2));
                list.setVisitor_id(cursor.getString(3));
                list.setDivision(cursor.getString(4));
                list.setBu(cursor.getString(5));
                list.setProduct(cursor.getString(6));
                list.setSales_visit(cursor.getString(7));
                list.setPhone_call(cursor.getString(8));
                list.setMarketing_information(cursor.getString(9));
                list.setOthers(cursor.getString(10));
                list.setDescription(cursor.getString(11));
                list.setFirst_name(cursor.getString(12));
                list.setLast_name(cursor.getString(13));
                list.setDesignation(cursor.getString(14));
                list.setCompany(cursor.getString(15));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Returns all divisions, with id at 0, event id at 1 and name at 2. No event filter is
     * applied, so divisions of every stored event come back together.
     */
    public ArrayList<Division> getDivisionDetails() {
        String selectQuery = "select * from " + DIVISION_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Division> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Division list = new Division();
                list.setId(cursor.getString(0));
                list.setEvent_id(cursor.getString(1));
                list.setName(cursor.getString(2));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * The same contains match as the visitor search, but on DIVISION_NAME only. A division whose
     * name is NULL never matches, even for an empty searchStr.
     */
    public List<Division> getSearchDivisionDetails(String searchStr) {
        String selectQuery = "select * from " + DIVISION_TABLE_NAME + " where " +
                DIVISION_NAME + " LIKE ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + searchStr + "%"});
        List<Division> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Division list = new Division();
                list.setId(cursor.getString(0));
                list.setEvent_id(cursor.getString(1));
                list.setName(cursor.getString(2));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Returns every division BU row whatever its division id. No query in this class filters on
     * DIVISION_BU_DIVISION_ID, so the list mixes the BUs of all divisions.
     */
    public ArrayList<DivisionBu> getDivisionBuDetails() {
        String selectQuery = "select * from " + DIVISION_BU_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<DivisionBu> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DivisionBu list = new DivisionBu();
                // Indices 0 to 4 follow the create order of DIVISION_BU_TABLE_NAME: id, event id,
                // division id, name, flag.
                list.setId(cursor.getString(0));
                list.setEvent_id(cursor.getString(1));
                list.setDivision_id(cursor.getString(2));
                list.setName(cursor.getString(3));
                list.setFlag(cursor.getString(4));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Matches only DIVISION_BU_NAME against "%" + searchStr + "%", across all divisions and
     * events. It reads the five columns in the same positions as getDivisionBuDetails.
     */
    public List<DivisionBu> getSearchDivisionBuDetails(String searchStr) {
        String selectQuery = "select * from " + DIVISION_BU_TABLE_NAME + " where " +
                DIVISION_BU_NAME + " LIKE ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + searchStr + "%"});
        List<DivisionBu> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DivisionBu list = new DivisionBu();
                list.setId(cursor.getString(0));
                list.setEvent_id(cursor.getString(1));
                list.setDivision_id(cursor.getString(2));
                list.setName(cursor.getString(3));
                list.setFlag(cursor.getString(4));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Returns every product row across all divisions and BUs, read by position as set out in the
     * comment below.
     */
    public ArrayList<DivisionBuProduct> getDivisionBuProductDetails() {
        String selectQuery = "select * from " + DIVISION_BU_PROD_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<DivisionBuProduct> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DivisionBuProduct list = new DivisionBuProduct();
                // Indices 0 to 5 follow the create order of DIVISION_BU_PROD_TABLE_NAME: id, event
                // id, division id, bu id, name, flag.
                list.setId(cursor.getString(0));
                list.setEvent_id(cursor.getString(1));
                list.setDivision_id(cursor.getString(2));
                list.setDivision_bu_id(cursor.getString(3));
                list.setName(cursor.getString(4));
                list.setFlag(cursor.getString(5));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Contains match on DIVISION_BU_PROD_NAME only. The id and flag columns are not searched, so
     * searching for an id finds nothing unless some product name contains that text.
     */
    public List<DivisionBuProduct> getSearchDivisionBuProdDetails(String searchStr) {
        String selectQuery = "select * from " + DIVISION_BU_PROD_TABLE_NAME + " where " +
                DIVISION_BU_PROD_NAME + " LIKE ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + searchStr + "%"});
        List<DivisionBuProduct> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DivisionBuProduct list = new DivisionBuProduct();
                list.setId(cursor.getString(0));
                list.setEvent_id(cursor.getString(1));
                list.setDivision_id(cursor.getString(2));
                list.setDivision_bu_id(cursor.getString(3));
                list.setName(cursor.getString(4));
                list.setFlag(cursor.getString(5));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }

    /**
     * Returns every stored event with its six fields read by position, or an empty list when the
     * table is empty.
     */
    public ArrayList<EventList> getEventDetails() {
        String selectQuery = "select * from " + EVENT_LIST_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<EventList> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                EventList list = new EventList();
                list.setEvent_id(cursor.getString(0));
                list.setName(cursor.getString(1));
                list.setEvent_start(cursor.getString(2));
                list.setEvent_end(cursor.getString(3));
                list.setLocation(cursor.getString(4));
                list.setLogo(cursor.getString(5));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }


    /**
     * Looks up the name stored in the row whose SESSION_ID equals sessionId, compared as text, so
     * "7" does not match "07". Returns null when no row matches, or when the matching row has no
     * name.
     */
    public String getEventName(String sessionId){
        String selectQuery = "select "+EVENT_LIST_NAME+" from " + EVENT_LIST_TABLE_NAME + " where " + EVENT_LIST_ID+ " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a String returns it unchanged, or the four letters "null" if it is
        // null. A null sessionId is therefore matched against that text, not against SQL NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sessionId)});
        String name = null;
        // The loop keeps overwriting name, so when several rows share one SESSION_ID, the last row
        // the query yields wins. With exactly one row, the result is simply that row's name.
        if (cursor.moveToFirst()) {
            do {
                name = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Contains match across name, start, end and location. A row is returned once if any of the
     * four columns matches. For example, "Mar" matches an event whose name or location contains
     * it, and also any start or end text holding those letters, since dates are matched as plain
     * strings.
     */
    public ArrayList<EventList> getSearchEventListDetails(String searchStr) {
        String selectQuery = "select * from " + EVENT_LIST_TABLE_NAME + " where " +
                EVENT_LIST_NAME + " LIKE ? OR " + EVENT_LIST_START + " LIKE ? OR " +
                EVENT_LIST_END + " LIKE ? OR " + EVENT_LIST_LOCATION + " LIKE ?";
        // One pattern bound four times, once for each ? in the order name, start, end, location.
        String pattern = "%" + searchStr + "%";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern, pattern});
        ArrayList<EventList> listData = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                EventList list = new EventList();
                list.setEvent_id(cursor.getString(0));
                list.setName(cursor.getString(1));
                list.setEvent_start(cursor.getString(2));
                list.setEvent_end(cursor.getString(3));
                list.setLocation(cursor.getString(4));
                list.setLogo(cursor.getString(5));
                listData.add(list);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listData;
    }


    /**
     * Returns the profile from the first row the query yields. When the table is empty it returns
     * a UserProfile with every field unset, so an empty table shows up in the fields, not as a
     * null result.
     */
    public UserProfile getUserProfile() {
        String selectQuery = "select * from " + PROFILE_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        UserProfile userProfile = new UserProfile();
        // Only the first row is read. If two insertUserData calls have left two rows, SQL does not
        // fix which one comes first, because the query has no ORDER BY.
        if (cursor.moveToFirst()) {
            userProfile.setAttendee_id(cursor.getString(0));
            userProfile.setApi_access_token(cursor.getString(1));
            userProfile.setEmail(cursor.getString(2));
            userProfile.setAttendee_status(cursor.getString(3));
            userProfile.setPassword(cursor.getString(4));
            userProfile.setGcm_reg_id(cursor.getString(5));
            userProfile.setMobile_os(cursor.getString(6));
            userProfile.setUser_id(cursor.getString(7));
            userProfile.setFirst_name(cursor.getString(8));
            userProfile.setLast_name(cursor.getString(9));
            userProfile.setCompany_name(cursor.getString(10));
            userProfile.setDesignation(cursor.getString(11));
            userProfile.setPhoto(cursor.getString(12));
            userProfile.setDescription(cursor.getString(13));
            userProfile.setCity(cursor.getString(14));
            userProfile.setCountry(cursor.getString(15));
            userProfile.setAttendee_mobile(cursor.getString(16));
            // Index 17 is PROFILE_PASSCODE, and 18 to 26 are the columns after it in the create
            // statement. The table has exactly 27 columns, so an index past 26 makes the cursor
            // throw.
            userProfile.setAttendee_passcode(cursor.getString(17));
            userProfile.setTop_management(cursor.getString(18));
            userProfile.setAttendee_type(cursor.getString(19));
            userProfile.setRoom_detail(cursor.getString(20));
            userProfile.setRoom_mate_detail(cursor.getString(21));
            userProfile.setAr_number(cursor.getString(22));
            userProfile.setQuestion1(cursor.getString(23));
            userProfile.setQuestion2(cursor.getString(24));
            userProfile.setAnswer1(cursor.getString(25));
            userProfile.setAnswer2(cursor.getString(26));
        }
        cursor.close();
        db.close();
        return userProfile;
    }

    /**
     * Deletes every profile row but keeps the table. Unlike after the read methods, the database
     * is left open, and with no transaction the DELETE takes effect at once.
     */
    public void clearUserProfileTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + PROFILE_TABLE_NAME);
    }

    /**
     * Deletes every event row. The other tables are untouched, so visitor, lead and division rows
     * keep their event ids.
     */
    public void clearEventListTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + EVENT_LIST_TABLE_NAME);
    }

    /**
     * Deletes every visitor row. Lead rows hold their own copies of the name, designation and
     * company, so existing leads still read back in full.
     */
    public void clearVisitorListTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + VISITOR_LIST_TABLE_NAME);
    }

    /**
     * Deletes every lead row; the visitor table keeps its rows.
     */
    public void clearVisitorLeadListTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + VISITOR_LEAD_TABLE_NAME);
    }

    /**
     * Deletes every division row. BU and product rows still carry their division ids, since their
     * tables are cleared separately.
     */
    public void clearDivisionListTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + DIVISION_TABLE_NAME);
    }

    /**
     * Deletes every division BU row; product rows that carry a division BU id stay until
     * clearDivisionBuProductListTable runs.
     */
    public void clearDivisionBuListTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + DIVISION_BU_TABLE_NAME);
    }

    /**
     * Deletes every product row, leaving the division and division BU tables as they were.
     */
    public void clearDivisionBuProductListTable() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + DIVISION_BU_PROD_TABLE_NAME);
    }

    /**
     * Empties all seven tables one DELETE at a time, with no enclosing transaction. If one
     * statement throws, the tables before it stay emptied and the ones after it keep their rows.
     * The order is events, profile, visitors, leads, divisions, BUs, products.
     */
    public void clearAllTables() {
        SQLiteDatabase database = this.getReadableDatabase();
        database.execSQL(" DELETE FROM " + EVENT_LIST_TABLE_NAME);
        database.execSQL(" DELETE FROM " + PROFILE_TABLE_NAME);
        database.execSQL(" DELETE FROM " + VISITOR_LIST_TABLE_NAME);
        database.execSQL(" DELETE FROM " + VISITOR_LEAD_TABLE_NAME);
        database.execSQL(" DELETE FROM " + DIVISION_TABLE_NAME);
        database.execSQL(" DELETE FROM " + DIVISION_BU_TABLE_NAME);
        database.execSQL(" DELETE FROM " + DIVISION_BU_PROD_TABLE_NAME);
    }
}
