/*
 * Lets the user find a captured lead by typing into a search box, matches the text against a local
 * database table, and shows the chosen lead's fields before handing them to the edit or division
 * screens. On start, if a connection is present, a background task posts the session's access
 * token and event id to the full visitor list endpoint and, on success, replaces the local visitor
 * table with the downloaded list. Text changes and the search icon query that table and rebuild
 * the list adapter. Tapping a row copies that lead into the detail fields and labels, which the
 * edit and next buttons then forward as intent extras. The detail fields are written by intent
 * extras, row taps and the search task, so whichever wrote last is what gets forwarded.
 */
package com.welvonex.elecrama;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.adapters.LeadSearchListAdapter;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.VisitorCaptureListParser;
import com.welvonex.elecrama.parsers.VisitorListParser;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureLeadSearchActivity extends AppCompatActivity implements View.OnClickListener {

    TextView fname_txt,title,lname_txt,desig_txt,company_txt,mobile_txt,email_txt,address_txt,qrcode_txt;

    Button next_btn,create_btn,edit_btn;

    /**
     * Details of the currently selected lead. They are set from intent extras, a tapped row or a
     * search response, and onClick reads them when the edit and next buttons are pressed.
     */
    String fName,lName,designation,company,mobile,email,address,visitorId,qrcode;

    private LinearLayout back_edt_select_layout;

    // Connection detector class
    private ConnectionDetector cd;
    private TextView logout_txt;

    /*** Session Management  ****/
    SessionManagement session;

    private Constants constant;
    String accessToken, eventId;

    private SQLiteDatabase db;
    private DBHelper welvonexDB;

    ProgressDialog pDialog;

    VisitorListParser visitorListParser;

    private VisitorCaptureListParser visitorParser;

    /**
     * Built in onCreate and read only by SubmitEventMyTask.
     */
    private String visitorSearchURL = "";

    ListView search_list;

    LeadSearchListAdapter adapter;

    /**
     * Holds whatever list a background task parsed last; GetDownloadListDetails writes it into the
     * database.
     */
    private ArrayList<VisitorList> visitorList = new ArrayList<VisitorList>();

    /**
     * Rows read from the local database that back the current adapter. Searches reassign the field
     * rather than refill it, so the clear() before a reassignment empties the list object the
     * previous adapter still holds.
     */
    private ArrayList<VisitorList> visitorDbList = new ArrayList<VisitorList>();

    String getVisitorUrl="";

    /**
     * Start blank; they are set from intent extras or by GetDownloadListDetails, which turns
     * stored file names into full URLs.
     */
    String image_back="",image_front="";

    EditText search_edit;
    ImageView search_img;

    String searchString;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_lead_search);
        cd = new ConnectionDetector(getApplicationContext());
        session = new SessionManagement(getApplicationContext());
        accessToken = session.getAccessToken();
        eventId = session.getEventId();
        constant=new Constants();
        // The endpoint is the base URL, folder and endpoint name from Constants joined with no
        // separator added.
        visitorSearchURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.SEARCH_VISITOR;

        Typeface roman = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        title = (TextView)findViewById(R.id.title);
        title.setTypeface(bold);

        welvonexDB = new DBHelper(this);

        // The writable handle stays open for the activity's lifetime and is passed to
        // insertVisitorList; onDestroy closes the helper.
        db = welvonexDB.getWritableDatabase();

        search_edit=(EditText)findViewById(R.id.search_edit);
        search_edit.setTypeface(roman);

        search_list = (ListView) findViewById(R.id.search_list);

        // Each keystroke runs a database query on the UI thread.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = search_edit
                        .getText().toString();
                // Non-empty text runs a filtered query and shows a toast when it returns no rows;
                // empty text loads every stored visitor instead. For example, typing "ra" lists
                // whatever getVisitorSearchDetails returns for "ra".
                if(!searchStr.equalsIgnoreCase("") && !searchStr.equalsIgnoreCase(null)) {
                    visitorDbList.clear();

                    visitorDbList = welvonexDB.getVisitorSearchDetails(searchStr);

                    if(visitorDbList.size() == 0){
                        Toast.makeText(getBaseContext(), "No lead found", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    visitorDbList = welvonexDB.getVisitorDetails();
                }
                // A new adapter is built on every change instead of updating the old one, so the
                // adapter field always matches the list on screen.
                adapter = new LeadSearchListAdapter(CaptureLeadSearchActivity.this, visitorDbList);
                search_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String searchStr = search_edit.getText().toString();
                // When the box becomes empty, this runs after onTextChanged has loaded every
                // visitor and clears that same list object, so the list ends up empty rather than
                // showing all stored visitors.
                if(searchStr.equalsIgnoreCase("") || searchStr.equalsIgnoreCase(null)) {
                    visitorDbList.clear();
                    adapter = new LeadSearchListAdapter(CaptureLeadSearchActivity.this, visitorDbList);
                    search_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Makes the list visible again after a row tap has hidden it.
                    search_list.setVisibility(View.VISIBLE);
                }

            }
        });


        getVisitorUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.ALL_VISITOR_LIST_URL;

        // The table is refreshed only when a connection is detected. Offline, the rows already
        // stored are read into visitorDbList.
        if(cd.isConnectingToInternet()){
            new GetDownloadListDetails().execute();
        } else {
            visitorDbList = welvonexDB.getVisitorDetails();
        }

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // adapter is always the most recently built one, so position refers to the list
                // currently shown.
                VisitorList item = adapter.getVisitorLeadFromList(position);

                fname_txt.setText("First Name: "+item.getFirst_name());
                lname_txt.setText("Last Name: "+item.getLast_name());
                desig_txt.setText("Designation: "+item.getDesignation());
                company_txt.setText("Company: "+item.getCompany());
                mobile_txt.setText("Mobile: "+item.getMobile());
                email_txt.setText("Email: "+item.getEmail());
                address_txt.setText("Address: "+item.getAddress());
                qrcode_txt.setText("QR Number: "+item.getQr_number());

                fName = item.getFirst_name();
                lName = item.getLast_name();
                designation = item.getDesignation();
                company = item.getCompany();
                mobile = item.getMobile();
                email = item.getEmail();
                address = item.getAddress();
                visitorId = item.getId();
                qrcode = item.getQr_number();
                image_back = item.getImage_back();
                image_front = item.getImage_front();

                // Clearing the text fires the text watcher, which empties the list and sets it
                // visible again, so the tapped rows disappear while the list view itself stays
                // shown.
                search_list.setVisibility(View.GONE);
                search_edit.setText("");
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(search_list.getWindowToken(), 0);
            }
        });

        // Extras overwrite the detail fields. Without extras the fields stay null, and the labels
        // below show text such as "First Name: null", because string concatenation turns null into
        // "null".
        if(getIntent().getExtras()!=null)
        {
            fName = getIntent().getStringExtra("fName");
            lName = getIntent().getStringExtra("lName");
            designation = getIntent().getStringExtra("desig");
            company = getIntent().getStringExtra("company");
            mobile = getIntent().getStringExtra("mobile");
            email = getIntent().getStringExtra("email");
            address = getIntent().getStringExtra("address");
            visitorId = getIntent().getStringExtra("visitorId");
            qrcode = getIntent().getStringExtra("qrno");
            image_back = getIntent().getStringExtra("image_back_path");
            image_front = getIntent().getStringExtra("image_front_path");
        }

        search_img=(ImageView) findViewById(R.id.search_img);
        search_img.setOnClickListener(this);

        logout_txt = (TextView)findViewById(R.id.logout_txt);
        logout_txt.setOnClickListener(this);

        back_edt_select_layout = (LinearLayout) findViewById(R.id.back_edt_select_layout);
        back_edt_select_layout.setOnClickListener(this);

        fname_txt=(TextView)findViewById(R.id.fname_txt);
        fname_txt.setTypeface(roman);

        lname_txt=(TextView)findViewById(R.id.lname_txt);
        lname_txt.setTypeface(roman);

        desig_txt=(TextView)findViewById(R.id.desig_txt);
        desig_txt.setTypeface(roman);

        company_txt=(TextView)findViewById(R.id.company_txt);
        company_txt.setTypeface(roman);

        mobile_txt=(TextView)findViewById(R.id.mobile_txt);
        mobile_txt.setTypeface(roman);

        email_txt=(TextView)findViewById(R.id.email_txt);
        email_txt.setTypeface(roman);

        address_txt=(TextView)findViewById(R.id.address_txt);
        address_txt.setTypeface(roman);

        qrcode_txt=(TextView)findViewById(R.id.qrcode_txt);
        qrcode_txt.setTypeface(roman);
        // The labels are filled after the extras are read, so they show the lead that was passed
        // in.
        qrcode_txt.setText("QR Number: "+qrcode);

        fname_txt.setText("First Name: "+fName);
        lname_txt.setText("Last Name: "+lName);
        desig_txt.setText("Designation: "+designation);
        company_txt.setText("Company: "+company);
        mobile_txt.setText("Mobile: "+mobile);
        email_txt.setText("Email: "+email);
        address_txt.setText("Address: "+address);



        create_btn=(Button)findViewById(R.id.create_btn);
        create_btn.setTypeface(roman);
        create_btn.setOnClickListener(this);

        edit_btn=(Button)findViewById(R.id.edit_btn);
        edit_btn.setTypeface(roman);
        edit_btn.setOnClickListener(this);

        next_btn = (Button)findViewById(R.id.next_btn);
        next_btn.setTypeface(roman);
        next_btn.setOnClickListener(this);

    }

    /**
     * Dispatches by comparing view identity against the fields set in onCreate.
     */
    @Override
    public void onClick(View view) {

        if ((view == back_edt_select_layout) || (view == logout_txt)) {
            finish();
        } else if(view==create_btn){
            Intent i = new Intent(CaptureLeadSearchActivity.this, CaptureVisitorDetailActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if(view==edit_btn){
            // Forwards every detail field plus activityFrom set to "search". Keys such as "desig"
            // and "qrno" match the ones onCreate reads, so a screen can send details back to this
            // activity the same way.
            Intent i = new Intent(CaptureLeadSearchActivity.this, CaptureVisitorDetailActivity.class);
            i.putExtra("fName",fName);
            i.putExtra("lName",lName);
            i.putExtra("desig",designation);
            i.putExtra("company",company);
            i.putExtra("mobile",mobile);
            i.putExtra("email",email);
            i.putExtra("address",address);
            i.putExtra("visitorId",visitorId);
            i.putExtra("qrno",qrcode);
            i.putExtra("image_back_path",image_back);
            i.putExtra("image_front_path",image_front);
            i.putExtra("activityFrom","search");
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if(view==next_btn){
            // Only the visitor id is passed on to the next screen.
            Intent i = new Intent(CaptureLeadSearchActivity.this, CaptureDivisionActivity.class);
            i.putExtra("visitorId",visitorId);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }else if(view==search_img){

            // Runs the same query as typing, but without the no-results toast. It also stores
            // searchString, which SubmitEventMyTask sends as its keyword.
            searchString = search_edit.getText().toString();
            visitorDbList.clear();

            visitorDbList = welvonexDB.getVisitorSearchDetails(searchString);

            adapter = new LeadSearchListAdapter(CaptureLeadSearchActivity.this, visitorDbList);
            search_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the token, event id and current searchString to the search endpoint, then fills the
     * detail labels from the first visitor in the reply. status starts empty, so any failure leads
     * to the "not available" toast.
     */
    public class SubmitEventMyTask extends AsyncTask<String, String, JSONObject> {
        String json1 = "";
        InputStream is = null;
        JSONObject json = null;
        String error = "";
        String msg = "";
        String res = null;
        JSONObject jsonObj = null;
        String status = "";
        String statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CaptureLeadSearchActivity.this,R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... params) {

            // The second call replaces the first, so the thread runs at the
            // THREAD_PRIORITY_MORE_FAVORABLE value.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

            ServiceHandler serviceClient = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePairs.add(new BasicNameValuePair("event_id", eventId));
            nameValuePairs.add(new BasicNameValuePair("keyword", searchString));
            // request method 2 (POST)
            String jsonStr = serviceClient.makeServiceCall(visitorSearchURL,
                    2, nameValuePairs);

            Log.d("Response: ", "> " + jsonStr);
            // A null response leaves status empty and skips parsing.
            if (jsonStr != null) {

                try {
                    jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // status is "success" only if the JSON parsed and both keys were read; otherwise the
            // visitor list is left as it was.
            if (status.equalsIgnoreCase("success")) {

                visitorParser = new VisitorCaptureListParser();
                visitorList = visitorParser
                        .VisitorList_Parser(jsonStr);
            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject temp_json) {
            super.onPostExecute(temp_json);

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (status.equalsIgnoreCase("success")) {
                // Only the first parsed visitor is shown. visitorId and the image paths keep their
                // previous values.
                fName = visitorList.get(0).getFirst_name();
                lName = visitorList.get(0).getLast_name();
                designation = visitorList.get(0).getDesignation();
                company = visitorList.get(0).getCompany();
                mobile = visitorList.get(0).getMobile();
                email = visitorList.get(0).getEmail();
                address = visitorList.get(0).getAddress();
                qrcode = visitorList.get(0).getQr_number();

                fname_txt.setText("First Name: "+fName);
                lname_txt.setText("Last Name: "+lName);
                desig_txt.setText("Designation: "+designation);
                company_txt.setText("Company: "+company);
                mobile_txt.setText("Mobile: "+mobile);
                email_txt.setText("Email: "+email);
                address_txt.setText("Address: "+address);
                qrcode_txt.setText("QR Number: "+qrcode);
            } else {
                Toast.makeText(CaptureLeadSearchActivity.this, "Visitor Not Available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the full visitor list for the session's event and, on success, replaces the local
     * visitor table. It also resolves image URLs for the visitor whose id equals visitorId.
     */
    private class GetDownloadListDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Starts null so that onPostExecute can tell "no status read" apart from a status the
         * server sent.
         */
        String status = null;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(
                    CaptureLeadSearchActivity.this,R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Creating service handler class instance
            ServiceHandler serviceClient = new ServiceHandler();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_access_token", accessToken));
            params.add(new BasicNameValuePair("event_id", eventId));

            // request method 2 (POST)
            String jsonStr = serviceClient.makeServiceCall(getVisitorUrl,
                    2, params);

            Log.d("Response: ",
                    "> " + jsonStr);

            // A null response leaves status null, so onPostExecute shows the connection message and
            // does not touch the table.
            if (jsonStr != null) {

                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    status = jsonObj.getString("status");
                    message = jsonObj.getString("msg");

                    // Comparison ignores case, so "SUCCESS" is accepted too.
                    if (status.equalsIgnoreCase("success")) {
                        visitorListParser = new VisitorListParser();

                        visitorList = visitorListParser.VisitorList_Parser(jsonStr);
                        // The file name is appended straight after the base URL, with no separator
                        // added. For example, "front.jpg" becomes WEBSERVICE_URL +
                        // "uploads/visitor/front.jpg". Only the shown visitor's images are taken.
                        for (VisitorList visitor : visitorList) {
                            // visitorId may still be null here if no extra supplied it.
                            // String.equals then returns false, and no image is set.
                            if (visitor.getId().equals(visitorId)) {
                                image_back= constant.WEBSERVICE_URL+"uploads/visitor/"+visitor.getImage_back();
                                image_front=constant.WEBSERVICE_URL+"uploads/visitor/"+visitor.getImage_front();
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Any failure ends here. status keeps whatever was read before the failure.
                    ex.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // Any status other than success leaves the table as it is and shows nothing. On
            // success the table is cleared before inserting, on the UI thread, so it holds exactly
            // the latest download.
            if (status == null) {

                Toast.makeText(CaptureLeadSearchActivity.this, "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
            } else if (status.equalsIgnoreCase("success")) {

                /***Clear Visitor List from DB ***/
                welvonexDB.clearVisitorListTable();

                /***Add Visitor List into DB ***/
                welvonexDB.insertVisitorList(visitorList,db);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper whose writable database was opened in onCreate.
        welvonexDB.close();
    }
}
