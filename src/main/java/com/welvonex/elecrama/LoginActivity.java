/*
 * Logs a user in and stores their profile and event list on the device before event selection
 * opens. onCreate sends an already logged-in session straight to MainActivity; otherwise it builds
 * the form. The login button posts the email, password and device model to the login service in
 * LoginDetails, a background task whose parsed profile and event list land in the userData and
 * eventList fields. On a "success" status a passcode dialog opens, and a passcode matching the
 * profile's stored one runs SQLiteOperation. That task rewrites the local tables and opens
 * SelectEventActivity. The pDialog field is shared by both tasks and the lifecycle callbacks, so
 * each null-checks it before dismissing.
 */
package com.welvonex.elecrama;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.data.UserProfile;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.global.MyApplication;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.EventListParser;
import com.welvonex.elecrama.parsers.UserProfileParser;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionForUser;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    MyApplication appDelegate;
    /**
     * onClick fills email and password just before LoginDetails starts, and storedPasscode is
     * taken from the parsed profile after a successful login. Both URLs stay empty until
     * initializeGUI builds them.
     */
    private String email, password, passcode, storedPasscode, loginURL  = "",  passcodeURL = "";
    /**
     * onCreate replaces this with Build.MODEL, which is sent as the "device" parameter.
     */
    String deviceName = "Device not available";
    TextInputLayout input_layout_password, input_layout_pass;
    int PRIVATE_MODE = 0;

    private ProgressDialog pDialog;
    private ConnectionDetector cd;
    private Constants constant;

    private EditText login_username, login_password;
    private Button login_login_btn, login_signup_btn;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private TextView login_welvonex_text, event_name, event_date, event_city, login_skip_text;
    private Dialog eventChooserDialog, passcodeDialog;

    private String fLoginFlag;
    private String skip_flag, selectedEventID;
    private SessionManagement session;
    private SessionForUser sessionForUser;
    private SQLiteDatabase db;

    private DBHelper welvonexDB;

    /**
     * The login task's background thread replaces this with the parser's result, and
     * fireSqliteQueries later writes it to the database.
     */
    private UserProfile userData = new UserProfile();
    private UserProfileParser userParser;

    /**
     * Like userData, this is replaced by the parsed list on success and inserted by
     * fireSqliteQueries.
     */
    private ArrayList<EventList> eventList = new ArrayList<EventList>();
    private EventListParser eventListParser;

    private String accessToken;
    private static final String PROPERTY_APP_VERSION = "appVersion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast only works if the application class registered for the app is MyApplication.
        appDelegate = (MyApplication) getApplicationContext();
        session = new SessionManagement(getApplicationContext());
        sessionForUser = new SessionForUser(getApplicationContext());

        deviceName = Build.MODEL;


        // finish() removes this screen from the back stack, so Back from MainActivity does not
        // return to the login form.
        if (session.isLoggedIn()) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            // Views, the database helper and the connection detector are only created in this
            // branch, so they stay null for a logged-in session.
            setContentView(R.layout.activity_login);
            initializeGUI();
        }
    }

    private void initializeGUI() {
        welvonexDB = new DBHelper(this);
        // fireSqliteQueries later passes this handle to the insert calls.
        db = welvonexDB.getReadableDatabase();
        cd = new ConnectionDetector(getApplicationContext());

        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/Siemens Sans Roman.ttf");
        Typeface font_bold = Typeface.createFromAsset(getAssets(),
                "fonts/Siemens Sans Bold.ttf");
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        input_layout_password.setTypeface(font);
        input_layout_pass = (TextInputLayout) findViewById(R.id.input_layout_pass);
        input_layout_pass.setTypeface(font);

        constant = new Constants();

        // Each URL joins the base address, the service folder and an endpoint path from Constants.
        loginURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.LOGIN_MULTI;
        passcodeURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.PASSCODE_UPDATE;


        event_name = (TextView) findViewById(R.id.event_name);
        event_name.setTypeface(font_bold);

        event_date = (TextView) findViewById(R.id.event_date);
        event_date.setTypeface(font);

        event_city = (TextView) findViewById(R.id.event_city);
        event_city.setTypeface(font);


        login_username = (EditText) findViewById(R.id.login_username);
        login_username.setTypeface(font);
        login_password = (EditText) findViewById(R.id.login_password);
        login_password.setTypeface(font);
        login_login_btn = (Button) findViewById(R.id.login_login_btn);
        login_login_btn.setOnClickListener(this);
        login_login_btn.setTypeface(font);
        login_signup_btn = (Button) findViewById(R.id.login_signup_btn);
        login_signup_btn.setOnClickListener(this);
        login_signup_btn.setTypeface(font);

        login_welvonex_text = (TextView) findViewById(R.id.login_welvonex_text);
        login_welvonex_text.setTypeface(font);
        login_welvonex_text.setOnClickListener(this);

        login_skip_text = (TextView) findViewById(R.id.login_skip_text);

        login_skip_text.setOnClickListener(this);

        if (login_welvonex_text != null) {
            // LinkMovementMethod makes links inside the text respond to taps.
            login_welvonex_text.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled here, so clicks on the other registered views do
        // nothing.
        if (v == login_login_btn) {
            // Check for Internet
            if (cd.isConnectingToInternet()) {
                // Check for Valid Input
                if (login_username.length() != 0 && login_password.length() != 0) {
                    if (login_username.getText() != null && login_password.getText() != null) {
                        email = login_username.getText().toString().trim();
                        password = login_password.getText().toString();
                        // The fields are cleared before the request starts, so the credentials
                        // survive only in the email and password fields.
                        login_username.setText("");
                        login_password.setText("");
                        // A new task object is made on each tap because an AsyncTask instance can
                        // only be executed once.
                        new LoginDetails().execute();
                    } else {
                        Toast.makeText(LoginActivity.this, "Not a valid email address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Enter your credentials", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void login() {
        new SQLiteOperation().execute();
    }

    private void fireSqliteQueries() {
        // Clearing first means the tables hold only the latest login's user and events. The helper
        // is closed once both inserts finish.
        welvonexDB.clearAllTables();

        welvonexDB.insertUserData(userData, db);
        welvonexDB.insertEventListInfo(eventList, db);

        welvonexDB.close();
    }


    // Stores the logged-in user's data, then opens the event selection
    private class SQLiteOperation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The database writes run on the task's worker thread, keeping them off the UI thread.
            fireSqliteQueries();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // LoginDetails has usually dismissed and nulled the dialog already, hence the check.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            Intent i = new Intent(LoginActivity.this, SelectEventActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    private class LoginDetails extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        /**
         * status stays null if the service returns nothing or the JSON cannot be read, and
         * onPostExecute treats that as having no connection.
         */
        String status = null, statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // The second call replaces the first, so the thread runs at the more favourable
            // priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("device", deviceName));

            // A null response skips parsing, leaving status null.
            String jsonStr = sh.makeServiceCall(loginURL, 2, nameValuePairs);

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");
                    // The comparison ignores case, so "Success" also counts. Both parsers receive
                    // the whole response string.
                    if (status.equalsIgnoreCase("success")) {

                        userParser = new UserProfileParser();
                        userData = userParser.UserData_Parser(jsonStr);
                        eventListParser = new EventListParser();
                        eventList = eventListParser.EventInfo_Parser(jsonStr);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // If status is null, there was either no response or no readable JSON.
            if (status == null) {
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            } else if (status.equalsIgnoreCase("success")) {

                fLoginFlag = "1";
                // The passcode is kept for the comparison in the passcode dialog.
                storedPasscode = userData.getAttendee_passcode();
                if (userData != null) {
                    accessToken = userData.getApi_access_token();

                }

                skip_flag = "1";
                // This local editor shadows the editor field. It stores "1" under "skip_flag" in
                // the "SkipFlagPreference" file.
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SkipFlagPreference", Context.MODE_PRIVATE).edit();

                editor.putString("skip_flag", "1");
                editor.commit();

                // fLoginFlag was set to "1" just above, so every successful login opens the
                // passcode dialog.
                if (fLoginFlag.equalsIgnoreCase("1")) {
                    passcodeDialog(LoginActivity.this);
                }
            } else if (status.equalsIgnoreCase("error")) {
                Toast.makeText(getBaseContext(), statusMsg, Toast.LENGTH_LONG).show();
            }

        }


    }


    /**
     * Builds and shows the passcode prompt. A correct entry continues to login(), which stores the
     * data and opens event selection.
     */
    public void passcodeDialog(final Context context) {
        //Statement For Hide Dialog
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

        // A new Dialog is created on each call and replaces the one held in the field.
        passcodeDialog = new Dialog(context);
        passcodeDialog.setContentView(R.layout.passcode_dialog);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        SpannableString ss = new SpannableString("Enter Passcode");
        ss.setSpan(font, 10, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        passcodeDialog.setTitle(ss);

        // The dialog cannot be cancelled, so only the send and close buttons dismiss it.
        passcodeDialog.setCancelable(false);
        final EditText submitPasscode = (EditText) passcodeDialog.findViewById(R.id.message_edt_send__dialog);
        submitPasscode.setTypeface(font);
        Button send_btn = (Button) passcodeDialog.findViewById(R.id.btn_send_dialog);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitPasscode.length() == 0) {
                    Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    passcode = submitPasscode.getText().toString();
                    // The match ignores case; for example, an entry of "ab12" matches a stored
                    // "AB12".
                    if (storedPasscode.equalsIgnoreCase(passcode)) {
                        if (passcodeDialog.isShowing()) {
                            passcodeDialog.dismiss();
                        }
                        // This changes only the field; the shared preference written after login
                        // still holds "1".
                        skip_flag = "0";
                        login();
                    } else {
                        Toast.makeText(LoginActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        Button close_btn = (Button) passcodeDialog.findViewById(R.id.btn_close_dialog);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing saves nothing and leaves the user on the emptied login form.
                passcodeDialog.dismiss();
            }
        });
        passcodeDialog.show();


    }


    @Override
    public void onPause() {
        super.onPause();
        if (pDialog != null) {
            // Unlike onDestroy, this keeps the reference, so later null checks still reach
            // dismiss().
            pDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Statements For Hide Dialog
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        // welvonexDB is null when onCreate took the logged-in branch.
        if (welvonexDB != null) {
            welvonexDB.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Starting the home screen sends the app to the background without finishing this
        // activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the flags rather than adding to them, so only FLAG_ACTIVITY_NEW_TASK
        // applies.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

}
