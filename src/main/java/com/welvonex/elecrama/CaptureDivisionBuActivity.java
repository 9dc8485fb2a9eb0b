/*
 * Shows the business units of one division as a list, lets the user narrow it by search text, and
 * sends the tapped unit on to a product screen or straight to a lead form. The units and their
 * products arrive in the launching intent's "extra" bundle, and copies of both lists are handed to
 * the application object. Typing re-reads units from the local database and keeps only those whose
 * division id matches the one passed in. The two background tasks share one progress-dialog field.
 * One task reloads all lists from the web service; the other posts a lead built from the chosen
 * unit.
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
import android.os.Process;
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

import com.welvonex.elecrama.adapters.DivisionBuListAdapter;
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
 * The activity is its own click listener for the two back controls and its own spinner listener,
 * which starts a download each time an item is selected.
 */
public class CaptureDivisionBuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    private LinearLayout back_download_layout;

    private SQLiteDatabase db;
    ProgressDialog pDialogDownload;

    private SessionManagement session;

    private ProgressDialog pDialog;
    private ConnectionDetector cd;
    private DBHelper welvonexDB;
    private ListView download_list;
    private String getDivisionUrl = "", getDivisionsubmit = "";
    private String api_access_token, pdfName, flag;
    private String EventId;
    private DBHelper dbHelper;
    private ImageView back_img_download;
    private DivisionBuListAdapter adapter;
    private ArrayList<Division> divisionList = new ArrayList<Division>();
    /**
     * Every product of every unit. Item clicks filter it by unit id, and a successful download
     * replaces it.
     */
    private ArrayList<DivisionBuProduct> divisionBuProdList = new ArrayList<DivisionBuProduct>();
    /**
     * The list the adapter shows. The text watcher and the download task both replace it outright,
     * and item clicks index into it, so positions only line up while the adapter is built on this
     * same list.
     */
    private ArrayList<DivisionBu> divisionBuList = new ArrayList<DivisionBu>();
    private ArrayList<DivisionBu> divisionBuSearchList = new ArrayList<DivisionBu>();
    /**
     * divisionId is the key the text watcher uses to keep only units of this division; visitorId
     * and divisionName are passed on to every screen this one opens.
     */
    String visitorId, divisionId, divisionName;
    Constants constant;
    private String eventId, accessToken;
    String item = "";
    private Spinner documentcat_list_spinner;
    EditText search_edit;
    private DivisionParser divisionParser;
    private DivisionBuParser divisionBuParser;
    private DivisionBuProductParser divisionBuProdParser;
    TextView title;
    String bu;
    MyApplication appDelegate;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_division_bu);

        // The bundle must hold both serialized lists under these keys; a missing "extra" bundle
        // makes the following lines throw.
        Bundle extra = getIntent().getBundleExtra("extra");

        divisionBuList = (ArrayList<DivisionBu>) extra.getSerializable("divisionBu");
        appDelegate = (MyApplication) getApplicationContext();
        appDelegate.setDivisionBuList(divisionBuList);

        divisionBuProdList = (ArrayList<DivisionBuProduct>) extra.getSerializable("divisionBuProd");
        appDelegate.setDivisionBuProdList(divisionBuProdList);

        visitorId = getIntent().getStringExtra("visitorId");
        divisionName = getIntent().getStringExtra("division");
        divisionId = getIntent().getStringExtra("divisionId");

        cd = new ConnectionDetector(getApplicationContext());
        welvonexDB = new DBHelper(this);
        db = welvonexDB.getWritableDatabase();

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        search_edit=(EditText)findViewById(R.id.search_edit);
        search_edit.setTypeface(type);

        search_edit=(EditText)findViewById(R.id.search_edit);
        search_edit.setTypeface(type);

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field takes the first branch, so clearing the search restores every
                // unit of this division from the database.
                if (search_edit.getText().toString().equalsIgnoreCase("") || search_edit.getText().toString().equalsIgnoreCase(null)) {

                    // No search text: show all BUs of the current division
                    divisionBuList.clear();
                    // Each keystroke reloads from the database rather than filtering what is on
                    // screen. Earlier narrowing is not reused, so deleting characters widens the
                    // result again.
                    divisionBuList = welvonexDB.getDivisionBuDetails();
                    ArrayList<DivisionBu> divisionBu = new ArrayList<DivisionBu>();

                    // Case-insensitive match on division id. If the query returns 5 units and 2 of
                    // them carry this division's id, the list ends with those 2.
                    for(int i = 0; i<divisionBuList.size();i++){
                        if (divisionBuList.get(i).getDivision_id().equalsIgnoreCase(divisionId)) {
                            divisionBu.add(divisionBuList.get(i));
                        }
                    }

                    // The matches are copied back into the same list object, because the adapter
                    // created below is handed that object.
                    divisionBuList.clear();
                    divisionBuList.addAll(divisionBu);

                } else {

                    String search_text = search_edit.getText().toString();
                    divisionBuList.clear();
                    // Same division filter as the empty-text branch, applied here to the
                    // database's search results for the typed text.
                    divisionBuList = (ArrayList<DivisionBu>) welvonexDB.getSearchDivisionBuDetails(search_text);
                    ArrayList<DivisionBu> divisionBu = new ArrayList<DivisionBu>();

                    for(int i = 0; i<divisionBuList.size();i++){
                        if (divisionBuList.get(i).getDivision_id().equalsIgnoreCase(divisionId)) {
                            divisionBu.add(divisionBuList.get(i));
                        }
                    }

                    divisionBuList.clear();
                    divisionBuList.addAll(divisionBu);

                }
                // A fresh adapter is built on every text change instead of updating the old one,
                // so the list always reflects the newly assigned object.
                adapter = new DivisionBuListAdapter(CaptureDivisionBuActivity.this, divisionBuList);
                download_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                download_list.setEmptyView(findViewById(android.R.id.empty));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(bold);

        // Token and event id are read twice into two pairs of fields. The download task uses
        // api_access_token and EventId, and the submit task uses accessToken and eventId.
        session = new SessionManagement(getApplicationContext());
        api_access_token = session.getAccessToken();
        EventId = session.getEventId();
        accessToken = session.getAccessToken();
        eventId = session.getEventId();

        constant = new Constants();
        // Both endpoints are formed by plain concatenation of the base URL, the folder, and the
        // path constant. The first fetches the product catalogue and the second posts a lead.
        getDivisionUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.PRODUCT_LIST_URL;
        getDivisionsubmit = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.ADD_LEAD;

        back_img_download = (ImageView) findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);

        back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        download_list = (ListView) findViewById(R.id.download_list);
        download_list.setScrollingCacheEnabled(false);
        download_list.setAnimationCacheEnabled(false);
        // The first render uses the list from the intent, unfiltered, until the user types or a
        // download finishes.
        adapter = new DivisionBuListAdapter(this, divisionBuList);
        download_list.setAdapter(adapter);
        download_list.setEmptyView(findViewById(android.R.id.empty));

        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ArrayList<DivisionBuProduct> divisionBuProduct = new ArrayList<DivisionBuProduct>();
                divisionBuProduct.clear();

                // The flag decides the next screen: "1" and "3" go to the product list, "2" goes
                // straight to the lead form. Any other value opens nothing, but the slide
                // transition is still applied.
                String flag = divisionBuList.get(position).getFlag();

                // Guards the index against a list that shrank since the row was drawn.
                if (!(divisionBuList.size() <= position)) {

                    // bu is kept in a field because SubmitEventMyTask sends it as the lead's unit.
                    String divisionBuId = divisionBuList.get(position).getId();
                    bu = divisionBuList.get(position).getName();

                    // Gathers only this unit's products by matching division_bu_id, ignoring case.
                    // Those products go in the bundle to the product screen.
                    for (int i = 0; i < divisionBuProdList.size(); i++) {
                        if (divisionBuProdList.get(i).getDivision_bu_id().equalsIgnoreCase(divisionBuId)) {
                            divisionBuProduct.add(divisionBuProdList.get(i));
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divisionBuProd", divisionBuProduct);

                    // For flags "1" and "3" the unit's own id is passed under the "divisionId" key
                    // and the name under "divisionBu". Only "1" also toasts the division name
                    // first.
                    if (flag.equalsIgnoreCase("1")) {
                        Toast.makeText(CaptureDivisionBuActivity.this, divisionName, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CaptureDivisionBuActivity.this, CaptureDivisionBuProdActivity.class);
                        intent.putExtra("extra", bundle);
                        intent.putExtra("visitorId", visitorId);
                        intent.putExtra("division", divisionName);
                        intent.putExtra("divisionBu", bu);
                        intent.putExtra("divisionId", divisionBuId);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    } else if (flag.equalsIgnoreCase("2")) {
                        // Units with flag "2" have no product step, so the lead form gets the unit
                        // name under "bu" and an empty product.
                        Intent intent = new Intent(CaptureDivisionBuActivity.this, CaptureDivisionSubmitActivity.class);
                        intent.putExtra("visitorId", visitorId);
                        intent.putExtra("division", divisionName);
                        intent.putExtra("bu", bu);
                        intent.putExtra("product", "");
                        startActivity(intent);
                    } else if (flag.equalsIgnoreCase("3")) {
                        Intent intent = new Intent(CaptureDivisionBuActivity.this, CaptureDivisionBuProdActivity.class);
                        intent.putExtra("extra", bundle);
                        intent.putExtra("visitorId", visitorId);
                        intent.putExtra("division", divisionName);
                        intent.putExtra("divisionBu", bu);
                        intent.putExtra("divisionId", divisionBuId);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }

                    CaptureDivisionBuActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }});
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the request is looked at, and an empty result array would
        // throw here.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // Either the arrow image or its surrounding layout closes the screen.
        if (v == back_download_layout || v == back_img_download) {
            CaptureDivisionBuActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Closes the helper that supplied both the writable db handle and the search queries, so
        // the text watcher must not run after this point.
        welvonexDB.close();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The selected text is saved in item. The request sent by GetDownloadListDetails carries
        // only the token and event id.
        item = parent.getItemAtPosition(pos).toString();

        if (cd.isConnectingToInternet()) {
            new GetDownloadListDetails().execute();
        } else {
            Toast.makeText(this.getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Posts a lead for the current visitor, division and unit. Every other lead field is sent as
     * "0".
     */
    public class SubmitEventMyTask extends AsyncTask<String, String, JSONObject> {
        String json1 = "";
        InputStream is = null;
        JSONObject json = null;
        String error = "", msg = "", res = null, status = "", statusMsg = "";
        JSONObject jsonObj = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CaptureDivisionBuActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... arg0) {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Each call sets the priority outright, so only this second value stays in effect for
            // the rest of the task.
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

            ServiceHandler serviceClient = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_access_token", accessToken));
            params.add(new BasicNameValuePair("event_id", eventId));

            params.add(new BasicNameValuePair("visitor_id", visitorId));
            params.add(new BasicNameValuePair("division", divisionName));
            params.add(new BasicNameValuePair("bu", bu));
            params.add(new BasicNameValuePair("product", "0"));
            params.add(new BasicNameValuePair("sales_visit", "0"));
            params.add(new BasicNameValuePair("phone_call", "0"));
            params.add(new BasicNameValuePair("marketing_information", "0"));
            params.add(new BasicNameValuePair("description", "0"));

            // The fixed token and event id come from the session. The visitor, division and bu
            // values come from the intent and the last item click.
            String jsonStr = serviceClient.makeServiceCall(getDivisionsubmit, 2, params);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    // A null or unparsable response leaves status and statusMsg as empty strings,
                    // which sends onPostExecute down its failure branch with an empty toast.
                    jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            if (status.equalsIgnoreCase("success")) {

            }

            // Nothing in the task assigns json, so onPostExecute reads the status and statusMsg
            // fields instead of its argument.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // pDialog is shared with GetDownloadListDetails. Whichever task finishes first
            // dismisses the dialog and nulls the field, so the other task's dismiss is skipped.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (status.equalsIgnoreCase("success")) {
                Toast.makeText(getBaseContext(), statusMsg, Toast.LENGTH_SHORT).show();
                // On success this screen is closed and a new main screen is started, so the user
                // returns to the start of the flow rather than to the previous screen.
                CaptureDivisionBuActivity.this.finish();
                Intent intent1 = new Intent(CaptureDivisionBuActivity.this, MainActivity.class);
                startActivity(intent1);
                CaptureDivisionBuActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }else {
                Toast.makeText(getBaseContext(), statusMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    private class GetDownloadListDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as an empty string. Unless the response parses and reports success, onPostExecute
         * leaves the list as it was.
         */
        String status = "", msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CaptureDivisionBuActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler serviceClient = new ServiceHandler();
            List<NameValuePair> params_value = new ArrayList<NameValuePair>();
            params_value.add(new BasicNameValuePair("api_access_token", api_access_token));
            params_value.add(new BasicNameValuePair("event_id", EventId));

            String jsonStr = serviceClient.makeServiceCall(getDivisionUrl, 2, params_value);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    status = jsonObj.getString("status");
                    msg = jsonObj.getString("msg");
                    // All three parsers read the same response string. The lists are replaced only
                    // on a success status, so a failed call keeps the previous data.
                    if (status.equalsIgnoreCase("success")) {

                        divisionParser = new DivisionParser();
                        divisionList = divisionParser.DivisionList_Parser(jsonStr);

                        divisionBuParser = new DivisionBuParser();
                        // The downloaded units are not filtered by divisionId, so after this the
                        // list shows units of every division until the user types again.
                        divisionBuList = divisionBuParser.DivisionBuList_Parser(jsonStr);

                        divisionBuProdParser = new DivisionBuProductParser();
                        // Replacing the product list here changes what later item clicks pass to
                        // the product screen.
                        divisionBuProdList = divisionBuProdParser.DivisionBuProdList_Parser(jsonStr);
                    }
                } catch (Exception e) {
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

            if(status !=null) {
                if (status.equalsIgnoreCase("success")) {
                    // The new adapter is bound to the freshly parsed list object. Later searches
                    // replace divisionBuList again and rebuild the adapter.
                    adapter = new DivisionBuListAdapter(CaptureDivisionBuActivity.this, divisionBuList);
                    download_list.setAdapter(adapter);
                    download_list.setEmptyView(findViewById(android.R.id.empty));
                }

            }else{
                Toast.makeText(CaptureDivisionBuActivity.this.getBaseContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
            }

            // The URL is logged whether or not the call succeeded.
            Log.d("Created URL : ", ">>>>> " + getDivisionUrl);
        }
    }
}
