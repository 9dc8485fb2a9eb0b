/*
 * Stores and reads the login session and a separate edit flag in one private SharedPreferences
 * file. createLoginSession and createEditFlag each write their keys through the shared editor and
 * commit straight away, and the getters read back with fixed defaults when a key was never
 * written.
 */
package com.welvonex.elecrama.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in session (user, access token and chosen event) and the edit flag, kept in
 * SharedPreferences so that they outlive the process.
 */
public class SessionManagement {

    private static final String PREF_NAME = "WelvonexSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_GCM_ID = "gcm_id";
    public static final String KEY_EDIT_FLAG = "edit_flag";
    public static final String KEY_EDIT_EMAIL = "edit_email";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
     */
    int PRIVATE_MODE = 0;

    public SessionManagement(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor serves both write methods; each commit writes that method's keys
        // synchronously, on the calling thread.
        editor = pref.edit();
    }

    public void createLoginSession(String email, String password, String accessToken, String eventId, String flag, String eventName) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_PASSWORD, password);
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putString(KEY_EVENT_ID, eventId);
        editor.putString(KEY_FLAG, flag);
        editor.putString(KEY_EVENT_NAME, eventName);
        // commit's boolean result is ignored, so a failed write goes unnoticed by the caller.
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, "");
    }

    public String getEventId() {
        return pref.getString(KEY_EVENT_ID, "");
    }

    // Nothing registers a push id here, so this stays empty
    public String getGcmID() {
        return pref.getString(KEY_GCM_ID, "");
    }

    public void createEditFlag(String flag, String email) {
        editor.putString(KEY_EDIT_FLAG, flag);
        editor.putString(KEY_EDIT_EMAIL, email);
        editor.commit();
    }

    public String getEditFlag() {
        // Defaults to "0" rather than "" when no edit flag was ever stored, unlike the other
        // string getters.
        return pref.getString(KEY_EDIT_FLAG, "0");
    }

    public String getEditEmail() {
        return pref.getString(KEY_EDIT_EMAIL, "");
    }
}
