/*
 * Home screen of the current event. onCreate titles it with the event name that DBHelper finds for
 * the event id stored in the session. It wires three buttons to one click handler. onClick maps
 * the pressed button to an activity and starts it with the shared slide animation.
 */
package com.welvonex.elecrama;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.utility.SessionManagement;

/**
 * Home screen of the chosen event: capture a visitor, view the visitors or view the leads.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    TextView title;
    Button capture_visitor_btn, view_visitor_btn, view_lead_btn;

    private SessionManagement session;
    private DBHelper welvonexDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        session = new SessionManagement(getApplicationContext());
        welvonexDB = new DBHelper(this);

        Typeface roman = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(bold);
        // The title depends on the session already holding an event id that the local database
        // knows.
        title.setText(welvonexDB.getEventName(session.getEventId()));

        capture_visitor_btn = (Button) findViewById(R.id.capture_visitor_btn);
        capture_visitor_btn.setTypeface(roman);
        capture_visitor_btn.setOnClickListener(this);

        view_visitor_btn = (Button) findViewById(R.id.view_visitor_btn);
        view_visitor_btn.setTypeface(roman);
        view_visitor_btn.setOnClickListener(this);

        view_lead_btn = (Button) findViewById(R.id.view_lead_btn);
        view_lead_btn.setTypeface(roman);
        view_lead_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null for any view other than the three buttons, so such a click starts nothing.
        Intent i = null;
        if (view == capture_visitor_btn) {
            i = new Intent(MainActivity.this, CaptureVisitorActivity.class);
        } else if (view == view_visitor_btn) {
            i = new Intent(MainActivity.this, ViewVisitorActivity.class);
        } else if (view == view_lead_btn) {
            i = new Intent(MainActivity.this, ViewLeadActivity.class);
        }
        if (i != null) {
            // MainActivity is not finished, so going back from any of the three screens returns
            // here.
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
}
