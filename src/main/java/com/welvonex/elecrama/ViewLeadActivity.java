/*
 * Shows a list of captured visitor leads fetched from the server for the signed-in session's
 * event. onCreate reads the access token and event id from SessionManagement, builds the lead-list
 * endpoint from Constants, and starts GetDownloadListDetails when a connection is detected. That
 * task shows a blocking spinner and posts the token and event id on a worker thread. It parses a
 * "success" reply into VisitorLeadList rows, then on the UI thread prepends a column-header row
 * and binds the rows to the ListView. The back image and its surrounding layout both close the
 * screen, and onDestroy dismisses the dialog and closes the database helper.
 */
package com.welvonex.elecrama;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.adapters.VisitorLeadListAdapter;
import com.welvonex.elecrama.data.VisitorLeadList;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.VisitorLeadParser;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ViewLeadActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private LinearLayout back_download_layout;
    private ImageView back_img_download;


    String item = "";
    private ConnectionDetector cd;

    private String api_access_token;
    private String EventId;
    private String getVisitorLeadUrl = "";
    Constants constant;



    private DBHelper welvonexDB;
    private SessionManagement session;

    /**
     * Replaced by the parser's result on each successful fetch, then given a header row at index
     * 0, so list-view position i is element i here.
     */
    private ArrayList<VisitorLeadList> visitorLeadList = new ArrayList<VisitorLeadList>();

    private SQLiteDatabase db;

    /**
     * Shared with the async task: onPreExecute creates it, and both onPostExecute and onDestroy
     * dismiss it and reset it to null, so whichever runs first ends it and the other skips it.
     */
    private ProgressDialog pDialog;
    ProgressDialog pDialogDownload;

    private ListView download_list;

    private DBHelper dbHelper;
    private Spinner documentcat_list_spinner;
    private String pdfName;
    private VisitorLeadListAdapter adapter;
    private VisitorLeadParser visitorLeadParser;

    TextView title;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_lead);
        cd = new ConnectionDetector(getApplicationContext());




        welvonexDB = new DBHelper(ViewLeadActivity.this);
        db = welvonexDB.getWritableDatabase();


        session = new SessionManagement(getApplicationContext());
        // Both values are read once here and sent with every lead-list request, so a session
        // change while this screen is open is not picked up.
        api_access_token = session.getAccessToken();
        EventId = session.getEventId();

        Typeface customTypeface = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        title = (TextView)findViewById(R.id.title);
        title.setTypeface(customTypeface);



        constant = new Constants();
        //To create URL to access web services
        getVisitorLeadUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.VISITOR_LEAD_LIST_URL;




        back_img_download =(ImageView)findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);

        back_download_layout =(LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        download_list = (ListView) findViewById(R.id.download_list);
        download_list.setScrollingCacheEnabled(false);
        download_list.setAnimationCacheEnabled(false);

        // The fetch starts only when a connection is detected; otherwise the list stays empty and
        // a toast is the only feedback.
        if (cd.isConnectingToInternet()) {
            new GetDownloadListDetails().execute();
        } else {
            // Internet Connection is not present
            Toast.makeText(ViewLeadActivity.this, "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
        }


        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Reports every permission as granted without asking the system; inside this listener
            // a call to checkSelfPermission resolves here rather than to the activity's method.
            private int checkSelfPermission(String permission) {
                return PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


            }


        });

    }


    /**
     * doInBackground writes status and visitorLeadList on a worker thread, and onPostExecute reads
     * them on the UI thread after AsyncTask hands control back.
     */
    private class GetDownloadListDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null if the response is null or the JSON has no "status". onPostExecute then
         * shows the connection message.
         */
        String status = null, message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it; it stays until onPostExecute or
            // onDestroy dismisses it.
            pDialog = new ProgressDialog(ViewLeadActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_access_token", api_access_token));
            params.add(new BasicNameValuePair("event_id", EventId));

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(getVisitorLeadUrl, 2, params);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString throws if the key is absent, so a reply without "status" or "msg"
                    // goes to the catch below.
                    status = jsonObj.getString("status");
                    message = jsonObj.getString("msg");



                    // Compared without case, so "Success" also counts; any other status leaves the
                    // previous list untouched.
                    if (status.equalsIgnoreCase("success")) {

                        visitorLeadParser = new VisitorLeadParser();
                        visitorLeadList =  visitorLeadParser.VisitorLeadList_Parser(jsonStr);



                    }

                } catch (final Exception e) {
                    // Any parse or network exception ends up here, leaving status and the list as
                    // they were. A status never read shows the connection message.
                    e.printStackTrace();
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


            // Null means no usable reply arrived. A non-null status other than "success" changes
            // nothing on screen and only logs the URL.
            if (status == null) {
                // Internet Connection is not present
                Toast.makeText(ViewLeadActivity.this, "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (status.equalsIgnoreCase("success")) {


                    // Built from the same model type so the adapter draws column titles as the
                    // first row; for example, three parsed leads give four rows, with the titles
                    // first.
                    VisitorLeadList headerRow = new VisitorLeadList();
                    headerRow.setFirst_name("Name");
                    headerRow.setDesignation("Designation");
                    headerRow.setCompany("Company");
                    headerRow.setQr_number("QR Number");
                    visitorLeadList.add(0, headerRow);


                    adapter = new VisitorLeadListAdapter(ViewLeadActivity.this, visitorLeadList);
                    download_list.setAdapter(adapter);
                    // When the adapter is empty, the view with android.R.id.empty is shown
                    // instead, if the layout has one.
                    download_list.setEmptyView(findViewById(android.R.id.empty));

                }

Log.d("Created URL : ", ">>>>> " + getVisitorLeadUrl);
            }
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is inspected, and it is only logged.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);

        }
    }



    @Override
    public void onClick(View v) {

        if (v == back_download_layout || v == back_img_download) {
            finish();
        }

    }




    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        super.onDestroy();
        // Closing the helper also closes the database opened from it in onCreate.
        welvonexDB.close();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Keeps the selected item's text, then reloads the whole lead list; the selection is not
        // sent with the request.
        item = parent.getItemAtPosition(pos).toString();

        // Internet Connection is Present
        // make HTTP requests
        if (cd.isConnectingToInternet()) {
            // calling background Async task to load the lead list
            new GetDownloadListDetails().execute();
        } else {
            // Internet Connection is not present
            Toast.makeText(getBaseContext(), "No Internet Connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
