/*
 * Scans a QR code and looks up the visitor it identifies. onCreate builds the lookup URL and
 * launches the scanner at once, and the scanned text comes back through onActivityResult. A
 * cancelled scan leaves the screen. Otherwise the access token and event id are read from the
 * session and sent with the scanned text by GetDownloadListDetails on a background thread. That
 * task parses "user_data" into the activity's fields and, on success, starts
 * CaptureLeadSearchActivity when "saved" is "1" or CaptureVisitorDetailActivity in every other
 * case. Both receive the same extras, and this activity finishes.
 */
package com.welvonex.elecrama;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScanQRActivity extends Activity implements View.OnClickListener {

    /**
     * The lookup endpoint, built in onCreate from the Constants base address, folder and path.
     */
    String getVisitorLeadUrl;

    ProgressDialog pDialog;

    LinearLayout back_qrread_layout;
    ImageView back_qrread_img;
    EditText edit_first_name_edit, edit_username_edit, edit_company_name_edit, edit_designation_edit,
            edit_mobile_edit, edit_city_edit;
    /**
     * qrcode first holds the scanned text. The task overwrites it and the visitor fields with
     * values from the response.
     */
    String qrcode, fName, lName, designation, company, email, mobile, country, emailid,image_front_path,image_back_path;
    Button save_btn_qr;
    TextView signup_txt;
    Typeface typeFace;

    private DBHelper welvonexDB;
    private SQLiteDatabase db;
    private ConnectionDetector cd;
    /**
     * Both values come from the session after a scan and are sent with the lookup request.
     */
    private String api_access_token, EventId;
    private SessionManagement session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);

        Constants constant = new Constants();
        getVisitorLeadUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.QR_SCAN_USER_DATA;

        // The scanner starts straight away, so this screen's own layout is seen mainly behind the
        // progress spinner.
        scanBarcodeCustomLayout();

    }

    public void scanBarcodeCustomLayout() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt("Scan QR Code");
        integrator.setOrientationLocked(true);
        // IntentIntegrator starts the scanning activity, and its result is delivered to
        // onActivityResult.
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that were not started by the scanner, and
        // those go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if(result != null) {
            // Null contents means the user backed out of the scanner. onBackPressed then closes
            // this screen too.
            if(result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();

                onBackPressed();
            } else {
                Log.d("MainActivity", "Scanned");

                qrcode = result.getContents();

                if (qrcode !=null){

                    welvonexDB = new DBHelper(this);
                    // A writable handle is opened for each scan, and the helper is closed in
                    // onDestroy.
                    db = welvonexDB.getWritableDatabase();
                    cd = new ConnectionDetector(getApplicationContext());

                    session = new SessionManagement(getApplicationContext());
                    api_access_token = session.getAccessToken();
                    EventId = session.getEventId();


                    if (cd.isConnectingToInternet()){
                        // Without a connection, only a toast is shown and the activity stays open.
                        new GetDownloadListDetails().execute();
                    }else{
                        Toast.makeText(ScanQRActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(ScanQRActivity.this,"QR is empty",Toast.LENGTH_SHORT).show();
                    finish();
                }



            }



        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image and its surrounding layout both close the screen with the reverse slide
        // animation.
        if (v == back_qrread_img || v == back_qrread_layout) {
            finish();

            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (welvonexDB != null) {
            welvonexDB.close();
        }
    }

    // Fetches the scanned visitor's details and opens the matching screen
    private class GetDownloadListDetails extends AsyncTask<Void, Void, Void> {
        /**
         * saved defaults to "", so a response without a "saved" key leads to the detail screen.
         * status stays null when there is no response or it is not JSON.
         */
        String status = null, message = "", saved="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ScanQRActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_access_token", api_access_token));
            nameValuePairs.add(new BasicNameValuePair("event_id", EventId));
            // The same scanned text is sent under both the "qr_email" and "qr_number" keys.
            nameValuePairs.add(new BasicNameValuePair("qr_email", qrcode));
            nameValuePairs.add(new BasicNameValuePair("qr_number", qrcode));

            // A null response skips parsing, leaving status null for onPostExecute.
            String jsonStr = sh.makeServiceCall(getVisitorLeadUrl, 2, nameValuePairs);
            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    message = jsonObj.getString("msg");
                    if(jsonObj.has("saved")){
                        saved = jsonObj.getString("saved");
                    }


                    // Every key read here must be present, or getString throws. The catch below
                    // then swallows it and nothing is opened.
                    if (jsonObj.has("user_data")) {
                           JSONObject jsonObjuser = jsonObj.getJSONObject("user_data");
                        if (jsonObjuser != null) {
                            fName = jsonObjuser.getString("first_name");
                            lName = jsonObjuser.getString("last_name");
                            company = jsonObjuser.getString("company_name");
                            designation = jsonObjuser.getString("designation");
                            email = jsonObjuser.getString("email");
                            country = jsonObjuser.getString("country");
                            mobile = jsonObjuser.getString("attendee_mobile");
                            // From here on, the server's qr_number replaces the scanned text in
                            // the "qrno" extra.
                            qrcode = jsonObjuser.getString("qr_number");
                            image_front_path = jsonObjuser.getString("image_front");
                            image_back_path = jsonObjuser.getString("image_back");
                        }
                   }


                    // The next activity is started from the worker thread, and this activity is
                    // finished before onPostExecute dismisses the spinner.
                    if (status.equalsIgnoreCase("success")) {

                        // saved is always a string here. Only "1" leads to the lead search screen,
                        // and any other value, including "", leads to the detail screen.
                        if (saved != null){
                            if (saved.equals("1")){
                                Intent intent = new Intent(ScanQRActivity.this, CaptureLeadSearchActivity.class);
                                // The "address" extra carries the country, visitorId is empty, and
                                // activityFrom marks the entry as coming from a scan.
                                intent.putExtra("fName", fName);
                                intent.putExtra("lName", lName);
                                intent.putExtra("desig", designation);
                                intent.putExtra("company", company);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("email", email);
                                intent.putExtra("address", country);
                                intent.putExtra("qrno", qrcode);
                                intent.putExtra("visitorId", "");
                                intent.putExtra("activityFrom", "scan");
                                intent.putExtra("image_front_path", image_front_path);
                                intent.putExtra("image_back_path", image_back_path);

                                startActivity(intent);
                                finish();

                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }else
                            {
                                // The extras have the same keys as the lead search branch, so both
                                // screens read one format.
                                Intent intent = new Intent(ScanQRActivity.this, CaptureVisitorDetailActivity.class);

                                intent.putExtra("fName", fName);
                                intent.putExtra("lName", lName);
                                intent.putExtra("desig", designation);
                                intent.putExtra("company", company);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("email", email);
                                intent.putExtra("address", country);
                                intent.putExtra("qrno", qrcode);
                                intent.putExtra("visitorId", "");
                                intent.putExtra("activityFrom", "scan");
                                intent.putExtra("image_front_path", image_front_path);
                                intent.putExtra("image_back_path", image_back_path);


                                startActivity(intent);
                                finish();

                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                        }else{
                            // This branch passes the same extras as the two above.
                            Intent intent = new Intent(ScanQRActivity.this, CaptureVisitorDetailActivity.class);

                            intent.putExtra("fName", fName);
                            intent.putExtra("lName", lName);
                            intent.putExtra("desig", designation);
                            intent.putExtra("company", company);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("email", email);
                            intent.putExtra("address", country);
                            intent.putExtra("qrno", qrcode);
                            intent.putExtra("visitorId", "");
                            intent.putExtra("activityFrom", "scan");
                            intent.putExtra("image_front_path", image_front_path);
                            intent.putExtra("image_back_path", image_back_path);


                            startActivity(intent);
                            finish();

                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }


                    } else {
                        // Toasts can only be shown from the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ScanQRActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (final Exception e) {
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

            // status is null only when no response arrived or the JSON failed to parse before
            // "status" was read.
            if (status == null) {
                Toast.makeText(ScanQRActivity.this, "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
