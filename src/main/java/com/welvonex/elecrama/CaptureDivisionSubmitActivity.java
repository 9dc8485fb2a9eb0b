/*
 * Shows a visitor's chosen division, business unit and product, lets the user tick follow-up
 * options (sales visit, phone call, marketing information) and add a comment, and posts it all as
 * a lead to a web service. onCreate reads the visitor id and the three selections from the
 * launching Intent, takes the access token and event id from the session, and builds the endpoint
 * URL. Pressing the submit button turns each checkbox into "1" or "0", reads the comment text and,
 * if a connection is detected, starts SubmitEventMyTask. That task's background step sends the
 * form fields and stores the parsed status and message in its own fields, which onPostExecute then
 * reads to show a toast and, on success, return to MainActivity. Tapping the back image or back
 * layout simply finishes the activity.
 */
package com.welvonex.elecrama;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.network.ServiceHandler;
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

public class CaptureDivisionSubmitActivity extends AppCompatActivity implements View.OnClickListener{

    // Class Objects
    Constants constant;
    /**
     * Created in onCreate; supplies the access token and event id sent with every lead.
     */
    private SessionManagement session;
    private SQLiteDatabase db;
    /**
     * Opened in onCreate and closed in onDestroy, so its database handle is valid only in between.
     */
    private DBHelper welvonexDB;
    private ConnectionDetector cd;
    /**
     * Shared with SubmitEventMyTask: shown in onPreExecute, then dismissed and set to null in
     * onPostExecute, so the null check there stops a second dismiss.
     */
    private ProgressDialog pDialog;

    // Business variables
    private String getDivisionSubmitUrl = "";
    /**
     * Filled from the Intent extras in onCreate (comment in onClick) and sent unchanged as form
     * fields; a missing extra leaves the value null.
     */
    String division,bu,product,visitorId,comment;
    Button manual_btn;

    // Layout views
    CheckBox sales_ckb,phone_ckb,info_ckb;
    EditText comments_edit;

    // Selected division, BU and product
    TextView  division_txt, division_bu_txt, division_bu_prod_txt;
    /**
     * Sent as sales_visit, phone_call and marketing_information; onClick sets each one to "1" or
     * "0" from its box's checked state just before submitting, so these defaults hold only until
     * then.
     */
    String sales="0",phone="0",info="0";
    ProgressDialog pDialogDownload;
    private String pdfName;
    private ImageView back_img_download;
    private LinearLayout back_download_layout;
    /**
     * Read from the session in onCreate and sent as api_access_token and event_id.
     */
    private String eventId, accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_division_submit);
        visitorId = getIntent().getStringExtra("visitorId");
        division = getIntent().getStringExtra("division");
        bu = getIntent().getStringExtra("bu");
        product = getIntent().getStringExtra("product");
        // Loaded once and applied to the comment box, the button, the three labels and the three
        // checkboxes.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");

        cd = new ConnectionDetector(getApplicationContext());
        welvonexDB = new DBHelper(this);
        db = welvonexDB.getWritableDatabase();

        session = new SessionManagement(getApplicationContext());

        session= new SessionManagement(getApplicationContext());
        accessToken = session.getAccessToken();
        eventId = session.getEventId();

       constant = new Constants();

        // The endpoint joins base URL, folder and lead path from Constants; it is built once here
        // and reused by each submission.
        getDivisionSubmitUrl = constant.WEBSERVICE_URL
                + constant.WEBSERVICE_FOLDER + constant.ADD_LEAD;

        back_img_download = (ImageView)findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);

        back_download_layout =(LinearLayout)findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);


        comments_edit=(EditText)findViewById(R.id.comments_edit);
        comments_edit.setTypeface(tf);

        manual_btn=(Button) findViewById(R.id.manual_btn);
        manual_btn.setTypeface(tf);
        manual_btn.setOnClickListener(this);

        division_txt=(TextView) findViewById(R.id.division_txt);
        division_txt.setText(division);
        division_txt.setTypeface(tf);

        division_bu_txt=(TextView) findViewById(R.id.division_bu_txt);
        division_bu_txt.setText(bu);
        division_bu_txt.setTypeface(tf);

        division_bu_prod_txt=(TextView) findViewById(R.id.division_bu_prod_txt);
        division_bu_prod_txt.setText(product);
        division_bu_prod_txt.setTypeface(tf);

        sales_ckb=(CheckBox) findViewById(R.id.sales_ckb);
        sales_ckb.setTypeface(tf);
        // The listener stores the box's label text, but onClick overwrites the flag with "1" or
        // "0" before any request, so the label text is not what gets submitted.
        sales_ckb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                sales = (String) button.getText();

            }
        });

        phone_ckb=(CheckBox) findViewById(R.id.phone_ckb);
        phone_ckb.setTypeface(tf);
        sales_ckb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                phone = (String) button.getText();

            }
        });

        info_ckb=(CheckBox) findViewById(R.id.info_ckb);
        info_ckb.setTypeface(tf);
        sales_ckb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                info = (String) button.getText();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both back controls leave without sending anything.
        if (v == back_download_layout || v == back_img_download) {
            finish();
        }
        else if(v ==manual_btn){
            if (sales_ckb.isChecked()){
                sales = "1";
            } else {
                sales = "0";
            }

            if (info_ckb.isChecked()){
                info = "1";
            } else {
                info = "0";
            }

            if (phone_ckb.isChecked()){
                phone = "1";
            } else {
                phone = "0";
            }
            // An empty comment box is sent as an empty description.
            comment = comments_edit.getText().toString();
            // Calling async task to submit the lead
            if (cd.isConnectingToInternet()) {
                // A new task is created on each press because an AsyncTask instance can be
                // executed only once.
                new SubmitEventMyTask().execute();
            } else {
                // With no connection nothing is sent, and the entered values stay on screen for a
                // retry.
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate, which releases the database handle taken from it.
        welvonexDB.close();
    }

    /**
     * onPreExecute runs on the UI thread and shows a spinner, doInBackground posts the form off
     * the UI thread, and onPostExecute reacts on the UI thread. The outcome travels through the
     * fields status and msg rather than through the returned JSONObject.
     */
    public class SubmitEventMyTask extends
            AsyncTask<String, String, JSONObject> {
        String json1 = "";
        InputStream is = null;
        JSONObject json = null;
        /**
         * status stays null until a response with a status key is parsed; onPostExecute treats
         * null as a connection failure and compares any other value with "success", ignoring case.
         */
        String status = null, msg = "";
        String res = null;
        JSONObject jsonObj=null;
        @Override
        protected void onPreExecute() {
            // Showing progress dialog before making http request
            super.onPreExecute();
            pDialog = new ProgressDialog(CaptureDivisionSubmitActivity.this,R.style.LoaderTheme);
            // Not cancelable, so the back key cannot dismiss the spinner while the request runs.
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... params) {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

            ServiceHandler serviceClient = new ServiceHandler();

            // Ten form fields: credentials, visitor and selection, the three flags and the
            // comment.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_access_token",
                    accessToken));

            nameValuePairs.add(new BasicNameValuePair("event_id", eventId));
            nameValuePairs.add(new BasicNameValuePair("visitor_id", visitorId));
            nameValuePairs.add(new BasicNameValuePair("division", division));
            nameValuePairs.add(new BasicNameValuePair("bu", bu));
            nameValuePairs.add(new BasicNameValuePair("product", product));
            nameValuePairs.add(new BasicNameValuePair("sales_visit", sales));
            nameValuePairs.add(new BasicNameValuePair("phone_call", phone));
            nameValuePairs.add(new BasicNameValuePair("marketing_information", info));
            nameValuePairs.add(new BasicNameValuePair("description", comment));

            // 2 selects a POST request
            String response = serviceClient.makeServiceCall(getDivisionSubmitUrl, 2,
                    nameValuePairs);
            Log.d("Response: ", "> " + response);
            // With a null response, status stays null and msg "", so onPostExecute shows the
            // connection message.
            if (response != null) {
                try {
                    // getString throws JSONException when "status" or "msg" is absent. The catch
                    // then keeps whatever was assigned before the throw: a missing "msg" leaves
                    // msg as "", and a missing "status" leaves status null and msg "".
                    jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    msg = jsonObj.getString("msg");


                    if (status.equalsIgnoreCase("success")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // onPostExecute does not use this return value; it reads status and msg instead.
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // Dismissed before any toast or navigation; resetting to null keeps a later call from
            // dismissing it again.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // Covers a null response, text that is not valid JSON, and a missing status key, all
            // shown as a connection problem.
            if(status == null){
                Toast.makeText(getBaseContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
            else {
                // For example, {"status":"SUCCESS","msg":"Lead added"} matches: it toasts "Lead
                // added", closes this screen and opens MainActivity with the slide transition.
                if(status.equalsIgnoreCase("success")){
                    Toast.makeText(getBaseContext(),msg,Toast.LENGTH_SHORT).show();
                    // Finishing first takes this screen off the back stack, so going back from
                    // MainActivity does not return to the submitted form.
                    finish();
                    Intent intent = new Intent(CaptureDivisionSubmitActivity.this,MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                else {
                    // Any other status shows the server's message and keeps the form for another
                    // try; if msg was missing, msg stays empty.
                    Toast.makeText(getBaseContext(),msg,Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
