/*
 * Lists the visitors registered for the session's event and opens lead capture for a tapped
 * visitor. onCreate reads the token and event id from SessionManagement, builds the visitor-list
 * endpoint from Constants, and starts GetDownloadListDetails if a connection is detected. The task
 * posts those values on a worker thread and parses a "success" reply into VisitorList rows. It
 * then prepends a column-header row, stores the list in MyApplication and binds it to the
 * ListView. A row tap reads the visitor back from MyApplication by position and starts
 * CaptureLeadSearchActivity with its details as extras; the back controls finish the screen.
 */
package com.welvonex.elecrama;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.welvonex.elecrama.adapters.VisitorListAdapter;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.global.MyApplication;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.VisitorListParser;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ViewVisitorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private LinearLayout back_download_layout;
    private ImageView back_img_download;
    TextView title_header, sub_title_header;

    String item = "";
    private ConnectionDetector cd;

    /**
     * Application object holding the last fetched visitor list, which the item click reads instead
     * of the adapter.
     */
    MyApplication appDelegate;
    private String api_access_token;
    private String EventId;
    private String getVisitorUrl = "";
    Constants constant;

    private DBHelper welvonexDB;
    private SessionManagement session;

    /**
     * Replaced by the parser's result on each successful fetch; after the header row is inserted,
     * index i matches list-view position i.
     */
    private ArrayList<VisitorList> visitorList = new ArrayList<VisitorList>();

    private SQLiteDatabase db;

    private ProgressDialog pDialog;
    ProgressDialog pDialogDownload;

    private ListView download_list;

    private DBHelper dbHelper;
    private Spinner documentcat_list_spinner;
    private String pdfName;
    private VisitorListAdapter adapter;
    private VisitorListParser visitorParser;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_visitor);
        cd = new ConnectionDetector(getApplicationContext());

        // The cast throws ClassCastException unless the application object is a MyApplication.
        appDelegate = (MyApplication) getApplicationContext();
        welvonexDB = new DBHelper(ViewVisitorActivity.this);
        db = welvonexDB.getWritableDatabase();


        session = new SessionManagement(getApplicationContext());
        // Read once and sent with every visitor-list request; a later session change is not seen
        // by this screen.
        api_access_token = session.getAccessToken();
        EventId = session.getEventId();

        Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");


        Typeface customTypeface = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");
        title_header = (TextView) findViewById(R.id.title_header);
        title_header.setTypeface(customTypeface);

        sub_title_header = (TextView) findViewById(R.id.sub_title_header);
        sub_title_header.setTypeface(customTypeface);


        constant = new Constants();
        //To create URL to access web services
        getVisitorUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.VISITOR_LIST_URL;


        //Initialize view's

        back_img_download = (ImageView) findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);

        back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        download_list = (ListView) findViewById(R.id.download_list);
        download_list.setScrollingCacheEnabled(false);
        download_list.setAnimationCacheEnabled(false);


        // Without a detected connection no fetch starts, the list stays empty and taps have
        // nothing to open.
        if (cd.isConnectingToInternet()) {
            new GetDownloadListDetails().execute();
        } else {
            // Internet Connection is not present
            Toast.makeText(ViewVisitorActivity.this, "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
        }

        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {



                // position 0 is the header row
                if(position!=0){
                    // The shared list keeps the header at index 0, so position maps straight to
                    // the tapped visitor: position 2 is the second row below the header and reads
                    // element 2, the second parsed visitor.
                    ArrayList<VisitorList> sharedVisitorList = appDelegate.getVisitorList();


                    Intent i = new Intent(ViewVisitorActivity.this, CaptureLeadSearchActivity.class);
                    // These keys are the same names VisitorCapturedDetailActivity reads and
                    // forwards, such as "desig" for designation and "qrno" for the QR number.
                    i.putExtra("fName", sharedVisitorList.get(position).getFirst_name());
                    i.putExtra("lName", sharedVisitorList.get(position).getLast_name());
                    i.putExtra("desig", sharedVisitorList.get(position).getDesignation());
                    i.putExtra("company", sharedVisitorList.get(position).getCompany());
                    i.putExtra("mobile", sharedVisitorList.get(position).getMobile());
                    i.putExtra("email", sharedVisitorList.get(position).getEmail());
                    i.putExtra("address", sharedVisitorList.get(position).getAddress());
                    i.putExtra("visitorId", sharedVisitorList.get(position).getId());
                    i.putExtra("qrno", sharedVisitorList.get(position).getQr_number());



                    startActivity(i);

                    // Called right after startActivity so the slide animations replace the default
                    // transition for this switch.
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

            }

            // Reports every permission as granted without asking the system; inside this listener
            // a call to checkSelfPermission resolves here rather than to the activity's method.
            private int checkSelfPermission(String permission) {
                return PackageManager.PERMISSION_GRANTED;
            }


        });

    }


    /**
     * doInBackground fills status and visitorList on a worker thread; onPostExecute reads them on
     * the UI thread, adds the header and publishes the list.
     */
    private class GetDownloadListDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when the response is null or lacks "status". onPostExecute then shows the
         * connection message.
         */
        String status = null, message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable; it stays until onPostExecute or onDestroy dismisses it and clears
            // the shared field.
            pDialog = new ProgressDialog(ViewVisitorActivity.this, R.style.LoaderTheme);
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
            String jsonStr = sh.makeServiceCall(getVisitorUrl, 2, params);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getString throws when "status" or "msg" is absent, which sends the reply to
                    // the catch below with status possibly unset.
                    status = jsonObj.getString("status");
                    message = jsonObj.getString("msg");



                    // Case-insensitive, so "SUCCESS" also matches; any other status keeps the
                    // previous list.
                    if (status.equalsIgnoreCase("success")) {

                        visitorParser = new VisitorListParser();
                        visitorList = visitorParser.VisitorList_Parser(jsonStr);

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
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }


            if (status == null) {
                // Internet Connection is not present
                Toast.makeText(ViewVisitorActivity.this, "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (status.equalsIgnoreCase("success")) {

                    // The header row uses the model type so the adapter shows column titles first;
                    // for example, five parsed visitors become six rows.
                    VisitorList headerRow = new VisitorList();
                    headerRow.setFirst_name("Name");
                    headerRow.setDesignation("Designation");
                    headerRow.setCompany("Company");
                    headerRow.setQr_number("QR Number");
                    visitorList.add(0, headerRow);

                    // Stored with its header row so the item click reads the same indexes the
                    // adapter shows. A tap handled before this runs finds whatever list
                    // MyApplication held.
                    appDelegate.setVisitorList(visitorList);
                    adapter = new VisitorListAdapter(ViewVisitorActivity.this, visitorList);
                    download_list.setAdapter(adapter);
                    // When the adapter is empty, the view with android.R.id.empty is shown, if the
                    // layout has one.
                    download_list.setEmptyView(findViewById(android.R.id.empty));

                }




                Log.d("Created URL : ", ">>>>> " + getVisitorUrl);
            }
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of the result arrays is inspected, and only logged.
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
    public void onDestroy() {


        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

        super.onDestroy();
        // Closing the helper also closes the database obtained from it in onCreate.
        welvonexDB.close();


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Stores the chosen item's text and refetches the full visitor list; the text is not part
        // of the request.
        item = parent.getItemAtPosition(pos).toString();

        // Internet Connection is Present
        // make HTTP requests
        if (cd.isConnectingToInternet()) {
            // calling background Async task to load the visitor list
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
