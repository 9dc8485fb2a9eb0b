/*
 * Shows the products of one division business unit handed in by the launching intent, lets the
 * user narrow them with a search box backed by the local database, and records a sales lead for a
 * tapped product. Each text change reloads products from DBHelper and keeps only rows whose
 * division_bu_id matches divisionId. A tap either posts the lead directly through
 * SubmitEventMyTask, which returns to MainActivity on success, or forwards division, BU and
 * product to CaptureDivisionSubmitActivity. GetDownloadListDetails fetches and parses the
 * division, BU and product lists when a spinner item is selected. Both tasks share the pDialog
 * field.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.adapters.DivisionBuProdListAdapter;
import com.welvonex.elecrama.data.Division;
import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.global.MyApplication;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.DivisionBuParser;
import com.welvonex.elecrama.parsers.DivisionBuProductParser;
import com.welvonex.elecrama.parsers.DivisionParser;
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

/**
 * Acts as click listener for the two back views and as spinner selection listener, which starts
 * the list download.
 */
public class CaptureDivisionBuProdActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private LinearLayout back_download_layout;
    private ImageView back_img_download;
    private ListView download_list;
    /**
     * Both pairs hold the same session values: GetDownloadListDetails sends api_access_token and
     * EventId, while SubmitEventMyTask sends accessToken and eventId.
     */
    private String api_access_token, EventId, accessToken, eventId;
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private DBHelper welvonexDB;
    private String pdfName, flag;
    private ConnectionDetector cd;
    /**
     * Shared by both tasks; each onPreExecute replaces it and each onPostExecute dismisses it and
     * sets it to null.
     */
    private ProgressDialog pDialog;
    private Spinner documentcat_list_spinner;
    Constants constant;

    /**
     * Both URLs stay empty until onCreate builds them from Constants.
     */
    private String getDivisionUrl = "", getDivisionsubmit = "";

    private ArrayList<Division> divisionList = new ArrayList<Division>();
    /**
     * The list that the adapter and the item click handler index into; the search listener and the
     * download task replace the object, not just its contents.
     */
    private ArrayList<DivisionBuProduct> divisionBuProdList = new ArrayList<DivisionBuProduct>();
    private ArrayList<DivisionBuProduct> divisionBuProdSearchList = new ArrayList<DivisionBuProduct>();

    private DivisionParser divisionParser;
    private DivisionBuParser divisionBuParser;
    private DivisionBuProductParser divisionBuProdParser;

    private DivisionBuProdListAdapter adapter;

    /**
     * divisionId is the value compared with each product's division_bu_id when filtering.
     */
    String divisionName, divisionId, productName, bu, visitorId;

    TextView title;

    String item = "";

    private SessionManagement session;

    MyApplication appDelegate;

    private ArrayList<DivisionBu> divisionBuList = new ArrayList<DivisionBu>();

    ProgressDialog pDialogDownload;

    EditText search_edit;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_division_bu_prod);

        // The "extra" bundle must be present; without it bundleObject is null and the next line
        // throws NullPointerException.
        Bundle bundleObject = getIntent().getBundleExtra("extra");
        // Unchecked cast, so the serialized value must be an ArrayList of DivisionBuProduct.
        divisionBuProdList = (ArrayList<DivisionBuProduct>) bundleObject.getSerializable("divisionBuProd");
        visitorId = getIntent().getStringExtra("visitorId");
        divisionName = getIntent().getStringExtra("division");
        divisionId = getIntent().getStringExtra("divisionId");
        flag = getIntent().getStringExtra("flag");
        bu = getIntent().getStringExtra("divisionBu");
        appDelegate = (MyApplication) getApplicationContext();


        // Both font files must exist under assets/fonts, or createFromAsset fails.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface typeBold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setTypeface(type);


        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setTypeface(type);


        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String search = search_edit.getText().toString();
                // equalsIgnoreCase(null) is always false, so only the empty-string test decides
                // the branch.
                if (!search.equalsIgnoreCase("") && !search.equalsIgnoreCase(null)) {
                    // Clearing empties the list object the current adapter still holds, until a
                    // new adapter is bound below.
                    divisionBuProdList.clear();
                    // welvonexDB is only assigned further down in onCreate. This listener runs
                    // on later text changes, after onCreate has finished, so it sees the helper
                    // set.
                    divisionBuProdList = (ArrayList<DivisionBuProduct>) welvonexDB.getSearchDivisionBuProdDetails(search);
                    ArrayList<DivisionBuProduct> divisionBuProdListTemp = new ArrayList<>();
                    divisionBuProdListTemp.clear();
                    // Keeps rows whose division_bu_id equals divisionId ignoring case; with
                    // divisionId "4", a row with "4" stays and one with "5" is dropped.
                    for(int i=0;i<divisionBuProdList.size();i++ ) {
                        if(divisionBuProdList.get(i).getDivision_bu_id().equalsIgnoreCase(divisionId)) {
                            divisionBuProdListTemp.add(divisionBuProdList.get(i));
                        }
                    }
                    // Copies the filtered rows back into the same list object the click handler
                    // reads.
                    divisionBuProdList.clear();
                    divisionBuProdList.addAll(divisionBuProdListTemp);

                } else {
                    // An empty search reloads every product from the database and then applies the
                    // same divisionId filter.
                    divisionBuProdList.clear();
                    divisionBuProdList = welvonexDB.getDivisionBuProductDetails();

                    ArrayList<DivisionBuProduct> divisionBuProdListTemp = new ArrayList<>();
                    for(int i=0;i<divisionBuProdList.size();i++ ) {
                        if(divisionBuProdList.get(i).getDivision_bu_id().equalsIgnoreCase(divisionId)) {
                            divisionBuProdListTemp.add(divisionBuProdList.get(i));
                        }
                    }
                    divisionBuProdList.clear();
                    divisionBuProdList.addAll(divisionBuProdListTemp);


                }

                // Builds a fresh adapter on each text change so the view shows the newly assigned
                // list object.
                adapter = new DivisionBuProdListAdapter(CaptureDivisionBuProdActivity.this, divisionBuProdList);
                download_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The empty view appears whenever the filtered list has no rows.
                download_list.setEmptyView(findViewById(android.R.id.empty));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeBold);

        cd = new ConnectionDetector(getApplicationContext());
        // Opened here and closed in onDestroy; the search listener relies on it being set.
        welvonexDB = new DBHelper(this);
        db = welvonexDB.getWritableDatabase();

        session = new SessionManagement(getApplicationContext());
        api_access_token = session.getAccessToken();
        EventId = session.getEventId();

        session = new SessionManagement(getApplicationContext());


        session = new SessionManagement(getApplicationContext());
        accessToken = session.getAccessToken();
        eventId = session.getEventId();

        constant = new Constants();
        // Lead submission endpoint used by SubmitEventMyTask.
        getDivisionsubmit = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.ADD_LEAD;



        constant = new Constants();
        // Product list endpoint used by GetDownloadListDetails.
        getDivisionUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.PRODUCT_LIST_URL;

        back_img_download = (ImageView) findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);


        back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        download_list = (ListView) findViewById(R.id.download_list);
        download_list.setScrollingCacheEnabled(false);
        download_list.setAnimationCacheEnabled(false);
        // The first adapter shows the list from the intent as received; the divisionId filter
        // applies only after the first text change.
        adapter = new DivisionBuProdListAdapter(this, divisionBuProdList);
        download_list.setAdapter(adapter);
        download_list.setEmptyView(findViewById(android.R.id.empty));

        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Kept in a field because SubmitEventMyTask reads it from its background thread.
                productName = divisionBuProdList.get(position).getName();

                // Products flagged "1" are submitted directly; others need further details
                if(divisionBuProdList.get(position).getFlag().equalsIgnoreCase("1")) {
                    new SubmitEventMyTask().execute();
                } else {
                    Intent intent = new Intent(CaptureDivisionBuProdActivity.this,
                            CaptureDivisionSubmitActivity.class);
                    intent.putExtra("visitorId", visitorId);
                    intent.putExtra("division", divisionName);
                    intent.putExtra("bu", bu);
                    intent.putExtra("product", productName);
                    startActivity(intent);
                }
                // Runs in both branches, including right after the submit task starts.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            private int checkSelfPermission(String permission) {
                return PackageManager.PERMISSION_GRANTED;
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only logs the first result; granting or refusing has no other effect here.
        if (grantResults[0]==PackageManager.PERMISSION_GRANTED){

            Log.v("TAG","Permission: "+permissions[0]+ "was "+grantResults[0]);

        }
    }



    @Override
    public void onClick(View v) {
        // Either back view closes the screen.
        if (v == back_download_layout) {
            finish();

        } else if (v == back_img_download) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in onCreate.
        welvonexDB.close();
    }


    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Stores the selected item's text before the download starts.
        item = adapterView.getItemAtPosition(i).toString();


        // Downloads only when a connection is detected; otherwise a toast is shown and nothing is
        // fetched.
        if (cd.isConnectingToInternet()) {

            new GetDownloadListDetails().execute();

        } else {
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }


    /**
     * Fetches the division, BU and product lists from the server
     */


    private class GetDownloadListDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Filled from the response by doInBackground.
         */
        String status = "", message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog

            pDialog = new ProgressDialog(CaptureDivisionBuProdActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_access_token", api_access_token));
            nameValuePairs.add(new BasicNameValuePair("event_id", EventId));

            // The same method code 2 is used for the submit call.
            String jsonStr = sh.makeServiceCall(getDivisionUrl, 2, nameValuePairs);

            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);


                    // getString throws JSONException when a key is missing; the catch below then
                    // leaves all three lists unchanged.
                    status = jsonObj.getString("status");
                    message = jsonObj.getString("msg");

                    if (status.equalsIgnoreCase("success")) {

                        // Each parser reads the whole response string; the results replace the
                        // activity's lists from the background thread, while the bound adapter
                        // keeps its earlier list object.
                        divisionParser = new DivisionParser();
                        divisionList = divisionParser.DivisionList_Parser(jsonStr);
                        divisionBuParser = new DivisionBuParser();
                        divisionBuList = divisionBuParser.DivisionBuList_Parser(jsonStr);
                        divisionBuProdParser = new DivisionBuProductParser();
                        divisionBuProdList = divisionBuProdParser.DivisionBuProdList_Parser(jsonStr);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CaptureDivisionBuProdActivity.this,
                                "No internet connection/Low internet connection", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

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


            // Only dismisses the dialog and logs the URL; the list view is not rebound here.
            Log.d("Created URL : ", ">>>>> " + getDivisionUrl);

        }

    }


    /**
     * Posts the tapped product as a lead and reports the server's msg to the user.
     */
    public class SubmitEventMyTask extends AsyncTask<String, String, JSONObject> {

        /**
         * Of these fields only jsonObj, status and statusMsg are assigned; json stays null, so
         * onPostExecute decides by status, not by its argument.
         */
        String json1 = "";
        InputStream is = null;
        JSONObject json = null;
        String error = "";
        String msg = "";
        String res = null;
        JSONObject jsonObj = null;
        String status = null, statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(CaptureDivisionBuProdActivity.this,
                    R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            // Sets background priority first, then raises it slightly above default
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

            final ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePairs.add(new BasicNameValuePair("event_id", eventId));
            nameValuePairs.add(new BasicNameValuePair("visitor_id", visitorId));
            nameValuePairs.add(new BasicNameValuePair("division", divisionName));
            nameValuePairs.add(new BasicNameValuePair("bu", bu));
            nameValuePairs.add(new BasicNameValuePair("product", productName));
            // The four extra lead fields are always sent as "0" from this screen.
            nameValuePairs.add(new BasicNameValuePair("sales_visit", "0"));
            nameValuePairs.add(new BasicNameValuePair("phone_call", "0"));
            nameValuePairs.add(new BasicNameValuePair("marketing_information", "0"));
            nameValuePairs.add(new BasicNameValuePair("description", "0"));

            String jsonStr = sh.makeServiceCall(getDivisionsubmit, 2, nameValuePairs);

            Log.d("Response: ", "> " + jsonStr);

            // status stays null when there is no response or the JSON cannot be parsed, which
            // onPostExecute reports as a connection problem; if status parses but msg is missing,
            // statusMsg stays "" and an empty toast follows.
            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");

                    if (status.equalsIgnoreCase("success")) {

                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return json;
        }

        /**
         * Overrides AsyncTask's onPostExecute even without the annotation, since the signature
         * matches.
         */
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // Three outcomes: no status means a connection problem, "success" shows the message
            // and leaves, anything else shows the message and stays.
            if (status == null) {
                Toast.makeText(CaptureDivisionBuProdActivity.this,
                        "No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
            } else if (status.equalsIgnoreCase("success")) {


                Toast.makeText(getBaseContext(), statusMsg, Toast.LENGTH_SHORT).show();
                // Finishing first removes this screen from the back stack before MainActivity
                // opens.
                finish();
                Intent intent = new Intent(CaptureDivisionBuProdActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {

                Toast.makeText(getBaseContext(), statusMsg, Toast.LENGTH_SHORT).show();

            }

        }
    }

}
