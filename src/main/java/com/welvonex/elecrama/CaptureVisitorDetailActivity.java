/*
 * Edits one visitor and saves it through the web service. onCreate copies the intent extras into
 * the String fields and then into the edit boxes. Pressing save reads the trimmed text back into
 * the same fields, checks the first name, the email and connectivity in that order, and starts a
 * new SaveVisitor. Its doInBackground posts those fields as form pairs, and it records status,
 * message and the returned visitor id. On success, onPostExecute forwards everything to
 * VisitorCapturedDetailActivity and closes the form; otherwise it shows the message and leaves the
 * form open so the user can retry.
 */
package com.welvonex.elecrama;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a visitor: empty for a new one, filled from the extras for a scanned or edited one.
 * Saving posts it to the web service and opens VisitorCapturedDetailActivity.
 */
public class CaptureVisitorDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_download_layout;
    private ImageView back_img_download;
    TextView title;
    EditText fname_edit, lname_edit, desig_edit, company_edit, mobile_edit, email_edit, address_edit;
    Button save_btn;

    /**
     * When the intent has extras, getStringExtra returns null for every key that is absent. The ""
     * defaults therefore hold only when the intent has no extras at all; the card flow, for
     * instance, sends just the two image paths.
     */
    String fName = "", lName = "", designation = "", company = "", mobile = "", email = "", address = "",
            qrno = "", visitorId = "", image_front_path = "", image_back_path = "";

    private ConnectionDetector cd;
    private SessionManagement session;
    private ProgressDialog pDialog;
    /**
     * Built once in onCreate from the base URL, the folder and the endpoint in Constants.
     */
    private String addVisitorUrl = "";
    Constants constant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_visitor_detail);

        cd = new ConnectionDetector(getApplicationContext());
        session = new SessionManagement(getApplicationContext());
        constant = new Constants();
        addVisitorUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.ADD_VISITOR;

        if (getIntent().getExtras() != null) {
            fName = getIntent().getStringExtra("fName");
            lName = getIntent().getStringExtra("lName");
            designation = getIntent().getStringExtra("desig");
            company = getIntent().getStringExtra("company");
            mobile = getIntent().getStringExtra("mobile");
            email = getIntent().getStringExtra("email");
            address = getIntent().getStringExtra("address");
            qrno = getIntent().getStringExtra("qrno");
            // A non-empty visitorId is later sent as "visitor_id"; without one, the post carries
            // no visitor_id.
            visitorId = getIntent().getStringExtra("visitorId");
            image_front_path = getIntent().getStringExtra("image_front_path");
            image_back_path = getIntent().getStringExtra("image_back_path");
        }

        Typeface roman = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(bold);

        back_img_download = (ImageView) findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);
        back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        fname_edit = (EditText) findViewById(R.id.fname_edit);
        fname_edit.setTypeface(roman);
        // A null value from a missing extra shows as an empty box, because TextView treats null
        // text as "".
        fname_edit.setText(fName);
        lname_edit = (EditText) findViewById(R.id.lname_edit);
        lname_edit.setTypeface(roman);
        lname_edit.setText(lName);
        desig_edit = (EditText) findViewById(R.id.desig_edit);
        desig_edit.setTypeface(roman);
        desig_edit.setText(designation);
        company_edit = (EditText) findViewById(R.id.company_edit);
        company_edit.setTypeface(roman);
        company_edit.setText(company);
        mobile_edit = (EditText) findViewById(R.id.mobile_edit);
        mobile_edit.setTypeface(roman);
        mobile_edit.setText(mobile);
        email_edit = (EditText) findViewById(R.id.email_edit);
        email_edit.setTypeface(roman);
        email_edit.setText(email);
        address_edit = (EditText) findViewById(R.id.address_edit);
        address_edit.setTypeface(roman);
        address_edit.setText(address);

        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setTypeface(roman);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Going back drops any unsaved edits.
        if ((view == back_download_layout) || (view == back_img_download)) {
            finish();
        } else if (view == save_btn) {
            // The fields are overwritten before SaveVisitor starts, so both the background post
            // and the next screen see the edited, trimmed values.
            fName = fname_edit.getText().toString().trim();
            lName = lname_edit.getText().toString().trim();
            designation = desig_edit.getText().toString().trim();
            company = company_edit.getText().toString().trim();
            mobile = mobile_edit.getText().toString().trim();
            email = email_edit.getText().toString().trim();
            address = address_edit.getText().toString().trim();

            // Only the first failing check shows a toast. Whether an empty email passes depends on
            // LoginActivity.isValidEmail.
            if (fName.length() == 0) {
                Toast.makeText(CaptureVisitorDetailActivity.this, "Enter first name", Toast.LENGTH_SHORT).show();
            } else if (!LoginActivity.isValidEmail(email)) {
                Toast.makeText(CaptureVisitorDetailActivity.this, "Not a valid email address", Toast.LENGTH_SHORT).show();
            } else if (cd.isConnectingToInternet()) {
                // A fresh task is created on each press because an AsyncTask instance can be
                // executed only once.
                new SaveVisitor().execute();
            } else {
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Posts the visitor and, once the service has saved it, shows what was saved
    private class SaveVisitor extends AsyncTask<Void, Void, Void> {
        /**
         * status stays "" when the response is null or cannot be parsed, and onPostExecute treats
         * that as failure.
         */
        String status = "", message = "", savedVisitorId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CaptureVisitorDetailActivity.this, R.style.LoaderTheme);
            // A non-cancelable dialog keeps the user on this screen until onPostExecute dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The access token and the event id come from the stored session, not from the form.
            nameValuePairs.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
            nameValuePairs.add(new BasicNameValuePair("event_id", session.getEventId()));
            // visitor_id is added only for an existing visitor, such as one opened for editing; a
            // new visitor is posted without it.
            if (visitorId != null && visitorId.length() > 0) {
                nameValuePairs.add(new BasicNameValuePair("visitor_id", visitorId));
            }
            nameValuePairs.add(new BasicNameValuePair("first_name", fName));
            nameValuePairs.add(new BasicNameValuePair("last_name", lName));
            nameValuePairs.add(new BasicNameValuePair("designation", designation));
            nameValuePairs.add(new BasicNameValuePair("company", company));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("address", address));
            // qr_number is always sent, even when it is empty.
            nameValuePairs.add(new BasicNameValuePair("qr_number", qrno));

            // 2 = POST request
            String jsonStr = sh.makeServiceCall(addVisitorUrl, 2, nameValuePairs);
            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Each getString throws if its key is missing. Keys are read in order, so a
                    // missing key leaves the fields after it at their earlier values.
                    status = jsonObj.getString("status");
                    message = jsonObj.getString("msg");
                    if (status.equalsIgnoreCase("success")) {
                        // The service's visitor_id is read only when the status says success.
                        savedVisitorId = jsonObj.getString("visitor_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null body from makeServiceCall is reported as a connection problem in the
                // toast.
                message = "No internet connection/Low internet connection";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is cleared before the branch, so it is dismissed on both success and
            // failure.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // The comparison ignores case. Any other status, including "", shows message in a
            // toast and keeps the form open.
            if (status.equalsIgnoreCase("success")) {
                Intent intent = new Intent(CaptureVisitorDetailActivity.this, VisitorCapturedDetailActivity.class);
                intent.putExtra("fName", fName);
                intent.putExtra("lName", lName);
                intent.putExtra("desig", designation);
                intent.putExtra("company", company);
                intent.putExtra("mobile", mobile);
                intent.putExtra("email", email);
                intent.putExtra("address", address);
                // The id sent on is the one returned by the service, not the incoming visitorId.
                intent.putExtra("visitorId", savedVisitorId);
                intent.putExtra("qrno", qrno);
                intent.putExtra("image_front_path", image_front_path);
                intent.putExtra("image_back_path", image_back_path);
                startActivity(intent);
                // The form is finished, so going back from the next screen skips it.
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                Toast.makeText(CaptureVisitorDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
