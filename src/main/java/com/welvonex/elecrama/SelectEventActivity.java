/*
 * Lists the events stored in the local SQLite database, filters them as the user types, and logs
 * the user into the tapped event over the network. On success, SubmitEvent stores the returned
 * visitors, leads, divisions, business units and products in their tables, starts SQLiteOperation
 * to save the profile and event list, and opens MainActivity. Pulling the list down runs
 * RefreshEvent, which fetches a new event list and profile, stores them, and rebuilds the screen
 * through initializeGUI. initializeGUI must run before either task, because it loads the
 * credentials, URLs and database handle that the background threads read from the shared fields.
 */
package com.welvonex.elecrama;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.elecrama.adapters.EventListAdapter;
import com.welvonex.elecrama.data.Division;
import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.data.UserProfile;
import com.welvonex.elecrama.data.VisitorLeadList;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.DivisionBuParser;
import com.welvonex.elecrama.parsers.DivisionBuProductParser;
import com.welvonex.elecrama.parsers.DivisionParser;
import com.welvonex.elecrama.parsers.EventListParser;
import com.welvonex.elecrama.parsers.UserProfileParser;
import com.welvonex.elecrama.parsers.VisitorLeadParser;
import com.welvonex.elecrama.parsers.VisitorListParser;
import com.welvonex.elecrama.utility.ConnectionDetector;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionForUser;
import com.welvonex.elecrama.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SelectEventActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private UserProfileParser userParser;
	private VisitorListParser visitorParser;
	private VisitorLeadParser visitorLeadParser;
	private EventListParser eventListParser;
	private DivisionParser divisionParser;
	private DivisionBuParser divisionBuParser;
	private DivisionBuProductParser divisionBuProdParser;
	private UserProfile userData;
	private ArrayList<EventList> eventList;
	private ListView event_list;
	private DBHelper dbHelper;
	private EventListAdapter adapter;
	private EditText search_edit_event;
	/**
	 * Filled from the stored user profile and session in initializeGUI, and filled again whenever
	 * a refresh reruns it.
	 */
	private String email,passcode,accessToken,event_id,refreshUrl;
	SwipeRefreshLayout swipeLayout; 
	ProgressDialog pDialog;
	Constants constant;
	String password;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;
	SessionManagement session;
	SessionForUser sessionForUser;
	/**
	 * Set on the UI thread when an event is tapped, then read on SubmitEvent's background thread
	 * and sent as event_id.
	 */
	public String selectedEventID;
	public String selectedEventName;
	private ConnectionDetector cd;


	//GCM code starts

	private String eventLoginURL = "";

	/**
	 * Taken from SessionManagement in initializeGUI and sent unchanged as registration_id.
	 */
	private String gcmRegID;

	/**
	 * versionCode of the installed package, sent as the "version" field of the event login.
	 */
	int appVersion;

	static final String TAG = "GCMDemo";
	public static final String PROPERTY_REG_ID = "registration_id";

	//GCM code ends
	private TextView back_edt_select;
	private LinearLayout back_edt_select_layout;
	/**
	 * Each list starts empty and is replaced by a successful SubmitEvent; each one is then written
	 * into its own table.
	 */
	private ArrayList<VisitorList> visitorList=new ArrayList <VisitorList> ();
	private ArrayList<VisitorLeadList> visitorLeadList=new ArrayList <VisitorLeadList> ();
	private ArrayList<Division> divisionList=new ArrayList <Division> ();
	private ArrayList<DivisionBu> divisionBuList=new ArrayList <DivisionBu> ();
	private ArrayList<DivisionBuProduct> divisionBuProdList=new ArrayList <DivisionBuProduct> ();
	String editFlagTemp;
	/**
	 * Kept only if onCreate does not run; onCreate replaces it with Build.MODEL.
	 */
	String deviceName="Device not available";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_event);
		userData=new UserProfile();
		eventList=new ArrayList<EventList>();
		// getAppVersion throws a RuntimeException if the package manager cannot find this app's
		// own package.
		appVersion = getAppVersion(getApplicationContext());	
		deviceName = Build.MODEL;
		cd = new ConnectionDetector(SelectEventActivity.this);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_eventList);
		swipeLayout.setEnabled(true);
		// A pull-down gesture calls onRefresh on this activity.
		swipeLayout.setOnRefreshListener(this);
		
		initializeGUI();	
	}

	private void initializeGUI() {
		
		constant = new Constants();
		session = new SessionManagement(getApplicationContext());
		sessionForUser = new SessionForUser(getApplicationContext());

		event_id =session.getEventId();

		// A refresh runs this again: the helpers of the first run are kept, not opened anew
		if (welvonexDB == null) welvonexDB = new DBHelper(SelectEventActivity.this);
		db = welvonexDB.getReadableDatabase();

		// The profile is read from the database on every run, so after a refresh the newly stored
		// credentials are used.
		userData = welvonexDB.getUserProfile();
		email = userData.getEmail();
		password = userData.getAttendee_mobile();
		accessToken = userData.getApi_access_token();
		passcode = userData.getAttendee_passcode();
		gcmRegID = session.getGcmID();

		
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Siemens Sans Roman.ttf");

		// Each endpoint is the base URL, then the folder, then the endpoint path, joined with no
		// separator added.
		eventLoginURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.EVENT_LOGIN;
		
		refreshUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.LOGIN_MULTI;
	
		search_edit_event = (EditText)findViewById(R.id.search_edit_event);
		search_edit_event.setTypeface(typeFace);
		
		back_edt_select=(TextView)findViewById(R.id.back_edt_select);
		back_edt_select.setOnClickListener(this);
		back_edt_select.setTypeface(typeFace);
		
		back_edt_select_layout=(LinearLayout)findViewById(R.id.back_edt_select_layout);
		back_edt_select_layout.setOnClickListener(this);
		
		if (dbHelper == null) dbHelper = new DBHelper(SelectEventActivity.this);
		eventList=new ArrayList<EventList>();
		event_list = (ListView)findViewById(R.id.event_list);
		event_list.setScrollingCacheEnabled(false);
		event_list.setAnimationCacheEnabled(false);

		
		// When the table has no events, the list shows the android.R.id.empty view set just below.
		eventList = dbHelper.getEventDetails();	
		adapter = new EventListAdapter(SelectEventActivity.this,eventList);
		event_list.setAdapter(adapter);
		event_list.setEmptyView(findViewById(android.R.id.empty));

		search_edit_event.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String edit_search = search_edit_event.getText().toString();
				// Non-empty text queries the matching events, and empty text restores the full
				// list. Either way a new adapter is built on every keystroke.
				if(!edit_search.equalsIgnoreCase("") && !edit_search.equalsIgnoreCase(null)){
										
					eventList = dbHelper.getSearchEventListDetails(edit_search);
					
					if(eventList.size()==0){
						// The toast is extra: the list still switches to the empty view.
						Toast.makeText(SelectEventActivity.this, "No Events found", Toast.LENGTH_SHORT).show();
					}
					
				}				
				else{
					eventList = dbHelper.getEventDetails();	
				}
				
				adapter = new EventListAdapter(SelectEventActivity.this,eventList);
				event_list.setAdapter(adapter);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		event_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
				if (cd.isConnectingToInternet()) {
				// eventList always holds the list behind the current adapter, because both are
				// replaced together, so a position in filtered results maps to the right event. On
				// an empty list, selectedEventID keeps its previous value, which is null before
				// the first tap.
				if(eventList.size()>0){
					selectedEventID=eventList.get(position).getEvent_id();
					selectedEventName=eventList.get(position).getName();
				}
				// The session is written before the network call, so it names the chosen event
				// even if the login then fails.
				session.createLoginSession(email, "12345", accessToken,selectedEventID,"1",selectedEventName);

				editFlagTemp=session.getEditFlag();
				
				// Keep the stored edit flag only when it belongs to the same user
				if(session.getEditEmail().equalsIgnoreCase(email)){
					
				// Saving the flag again also stores the current email next to it.
				session.createEditFlag(editFlagTemp,email);
				}else{
					
					// For example, if the flag was saved under another user's email, it is reset
					// to "0" under this email, and that reset value is read back.
					session.createEditFlag("0",email);
					editFlagTemp=session.getEditFlag();
				}
				new SubmitEvent().execute();
				
				}else{
					Toast.makeText(SelectEventActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Reads versionCode through the PackageManager; the flags argument 0 asks for no extra package
	 * details.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	/**
	 * Returns an empty string when no registration id is stored under PROPERTY_REG_ID, and logs
	 * that case.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}

		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {

		// The preferences file is named after this class's simple name, SelectEventActivity.
		return getSharedPreferences(SelectEventActivity.class.getSimpleName(),Context.MODE_PRIVATE);
	}

	private class SubmitEvent extends AsyncTask<Void, Void, Void> {

		/**
		 * status stays null when there is no response or the JSON cannot be read, and
		 * onPostExecute takes null to mean a connection problem.
		 */
		String status=null,message="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is a shared field, so both this task and SQLiteOperation can dismiss the
			// same dialog.
			pDialog = new ProgressDialog(SelectEventActivity.this,R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email",email));
			nameValuePairs.add(new BasicNameValuePair("password","12345"));
			nameValuePairs.add(new BasicNameValuePair("event_id",selectedEventID));
			nameValuePairs.add(new BasicNameValuePair("registration_id", gcmRegID ));	
			nameValuePairs.add(new BasicNameValuePair("mobile_os", "android"));
			nameValuePairs.add(new BasicNameValuePair("platform", "android"));
			nameValuePairs.add(new BasicNameValuePair("device",deviceName));
			nameValuePairs.add(new BasicNameValuePair("version", appVersion+""));

			// 2 = POST request
			String jsonStr = sh.makeServiceCall(eventLoginURL,2, nameValuePairs);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					status = jsonObj.getString("status");
					message = jsonObj.getString("msg");


					// Only a "success" response is parsed further, and each parser reads its own
					// part from the full response string.
					if(status.equalsIgnoreCase("success")){

						userParser = new UserProfileParser();
						userData=userParser.UserData_Parser(jsonStr);
						
						visitorParser = new VisitorListParser();
						visitorList=visitorParser.VisitorList_Parser(jsonStr);
						
						visitorLeadParser = new VisitorLeadParser();
						visitorLeadList=visitorLeadParser.VisitorLeadList_Parser(jsonStr);
						
						divisionParser = new DivisionParser();
						divisionList=divisionParser.DivisionList_Parser(jsonStr);
						
						divisionBuParser = new DivisionBuParser();
						divisionBuList=divisionBuParser.DivisionBuList_Parser(jsonStr);
						
						divisionBuProdParser = new DivisionBuProductParser();
						divisionBuProdList=divisionBuProdParser.DivisionBuProdList_Parser(jsonStr);
						
						// Each table is cleared before its insert, so its contents are replaced
						// rather than added to.
						welvonexDB.clearVisitorListTable();
						welvonexDB.insertVisitorList(visitorList, db);
						
						welvonexDB.clearVisitorLeadListTable();
						welvonexDB.insertVisitorLeadList(visitorLeadList, db);
						
						welvonexDB.clearDivisionListTable();
						welvonexDB.insertDivisionListInfo(divisionList, db);
						
						welvonexDB.clearDivisionBuListTable();
						welvonexDB.insertDivisionBuListInfo(divisionBuList, db);
						
						welvonexDB.clearDivisionBuProductListTable();
						welvonexDB.insertDivisionBuProdListInfo(divisionBuProdList, db);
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
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (status == null) 
			{
				 Toast.makeText(SelectEventActivity.this,"No internet connection/Low internet connection", Toast.LENGTH_SHORT).show();
			} 
			else if(status.equalsIgnoreCase("success")){

				// Saving the profile and event list runs in the background, while MainActivity is
				// started at the same moment.
				new SQLiteOperation().execute();
				Intent mainpage = new Intent(SelectEventActivity.this,MainActivity.class);
				startActivity(mainpage);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				Toast.makeText(SelectEventActivity.this, message,Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Replaces the stored profile and event list with the userData and eventList currently held in
	 * fields, and then closes the helper.
	 */
	private void fireSqliteQueries() {
		welvonexDB.clearUserProfileTable();
		welvonexDB.clearEventListTable();
		welvonexDB.insertUserData(userData, db);

		welvonexDB.insertEventListInfo(eventList, db);

		welvonexDB.close();
	}

	private class SQLiteOperation extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {	
			fireSqliteQueries();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Setting pDialog to null afterwards lets a second dismissal skip this step.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}	
		}	
	}
	@Override
	public void onClick(View v) {
		// The back label and its container both finish this screen and return to LoginActivity
		// with a left-to-right transition.
		if(v==back_edt_select_layout || v==back_edt_select){
			SelectEventActivity.this.finish();
			Intent login=new Intent(SelectEventActivity.this,LoginActivity.class);
			startActivity(login);
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);	
		}
	}

	private class RefreshEvent extends AsyncTask<Void, Void, Void> {

		/**
		 * status starts as an empty string rather than null, so the equalsIgnoreCase checks below
		 * work even when no response arrives.
		 */
		String status="",message="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("email", email));	
			// password holds the attendee mobile number loaded from the stored profile in
			// initializeGUI.
			nameValuePairs.add(new BasicNameValuePair("password",password));
			nameValuePairs.add(new BasicNameValuePair("refresh","1"));

			// 2 = POST request
			String jsonStr = sh.makeServiceCall(refreshUrl,2, nameValuePairs);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					status = jsonObj.getString("status");
					message = jsonObj.getString("msg");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Parsing runs outside the try block, and only when the response reports "success".
			if(status.equalsIgnoreCase("success")){
				userParser = new UserProfileParser();
				userData=userParser.UserData_Parser(jsonStr);

				eventListParser = new EventListParser();
				eventList=eventListParser.EventInfo_Parser(jsonStr);

				// The event list and the profile are each cleared and then written again, so
				// initializeGUI reads only the fresh data.
				welvonexDB.clearEventListTable();
				welvonexDB.insertEventListInfo(eventList, db);
				
				welvonexDB.clearUserProfileTable();
				welvonexDB.insertUserData(userData,db);
			
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			swipeLayout.setRefreshing(false);
			if(status.equalsIgnoreCase("success")){
				// Rebuilding the screen reloads the profile, URLs and event list from the database
				// and attaches new listeners.
				initializeGUI();
			}else{
				// When no response arrived, message is still an empty string, so the toast shows
				// no text.
				Toast.makeText(SelectEventActivity.this, message,Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	@Override
	public void onRefresh() {
		// When offline, the screen is rebuilt from the local database, and the spinner is stopped
		// here because no task will stop it.
		if (cd.isConnectingToInternet()) {
			new RefreshEvent().execute();
			} else {
			initializeGUI();
			swipeLayout.setRefreshing(false);
			Toast.makeText(this, "No Internet Connection",Toast.LENGTH_LONG).show();
			}
	}
	
	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}
}
