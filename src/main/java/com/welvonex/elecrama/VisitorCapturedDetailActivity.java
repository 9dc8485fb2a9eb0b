/*
 * Shows one visitor's details and the front and back images of their card, all taken from the
 * launching intent's extras. onCreate reads nine text extras plus two image paths, writes each
 * text value under a fixed label, and loads both images with Glide. The capture button forwards
 * all eleven values unchanged to CaptureLeadSearchActivity. The logout text opens MainActivity and
 * closes this screen.
 */
package com.welvonex.elecrama;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class VisitorCapturedDetailActivity extends AppCompatActivity {
    TextView title, logout_txt;
    Button capture_lead_btn;

    TextView fname_txt, lname_txt, desig_txt, company_txt, mobile_txt, email_txt, address_txt, qrno_txt;
    ImageView card_img_front, card_img_back;


    /**
     * Each is set once from the intent in onCreate; any extra the sender left out is null.
     */
    String fName, lName, designation, company, mobile, email, address, visitorId, qrno, image_front_path, image_back_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_captured_detail);


        Intent intent = getIntent();
        fName = intent.getStringExtra("fName");
        lName = intent.getStringExtra("lName");
        designation = intent.getStringExtra("desig");
        company = intent.getStringExtra("company");
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("email");
        address = intent.getStringExtra("address");
        visitorId = intent.getStringExtra("visitorId");
        qrno = intent.getStringExtra("qrno");




        // The image paths come only from callers that send them; ViewVisitorActivity's tap sends
        // none, so both stay null when opened that way.
        image_back_path = intent.getStringExtra("image_back_path");
        image_front_path = intent.getStringExtra("image_front_path");


        // The regular font is used only for the capture button; the bold one styles the title and
        // every detail label.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");


        Typeface customTypeface = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");
        title = (TextView)findViewById(R.id.title);
        title.setTypeface(customTypeface);




        logout_txt =(TextView)findViewById(R.id.logout_txt) ;
        logout_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VisitorCapturedDetailActivity.this,MainActivity.class);

                // finish only marks this activity to close, so the startActivity after it still
                // launches MainActivity, and this screen is not left on the back stack.
                finish();
                startActivity(i);

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });


//  Initialize views


        card_img_front = (ImageView)findViewById(R.id.card_img_front);
        card_img_back = (ImageView)findViewById(R.id.card_img_back);

        qrno_txt =(TextView) findViewById(R.id.qrno_txt);
        qrno_txt.setTypeface(customTypeface);

        fname_txt =(TextView) findViewById(R.id.fname_txt);
        fname_txt.setTypeface(customTypeface);

        lname_txt =(TextView) findViewById(R.id.lname_txt);
        lname_txt.setTypeface(customTypeface);

        desig_txt =(TextView) findViewById(R.id.desig_txt);
        desig_txt.setTypeface(customTypeface);

        company_txt =(TextView) findViewById(R.id.company_txt);
        company_txt.setTypeface(customTypeface);

        mobile_txt =(TextView) findViewById(R.id.mobile_txt);
        mobile_txt.setTypeface(customTypeface);

        email_txt =(TextView) findViewById(R.id.email_txt);
        email_txt.setTypeface(customTypeface);

        address_txt =(TextView) findViewById(R.id.address_txt);
        address_txt.setTypeface(customTypeface);

// Set data
        fname_txt.setText("First Name: "+fName);
        // Concatenation turns a missing extra into the literal text "null", for example "QR
        // Number: null".
        qrno_txt.setText("QR Number: "+qrno);
        lname_txt.setText("Last Name: "+lName);
        desig_txt.setText("Designation: "+designation);
        company_txt.setText("Company: "+company);
        mobile_txt.setText("Mobile: "+mobile);
        email_txt.setText("Email: "+email);
        address_txt.setText("Address: "+address);


        // Glide loads each path asynchronously into its view, so the card images can appear after
        // the text.
        Glide.with(this).load(image_front_path).into(card_img_front);
        Glide.with(this).load(image_back_path).into(card_img_back);


        capture_lead_btn = (Button)findViewById(R.id.capture_lead_btn);
        capture_lead_btn.setTypeface(tf);
        capture_lead_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VisitorCapturedDetailActivity.this,CaptureLeadSearchActivity.class);

                // The keys match the ones read above, so the next screen gets exactly what this
                // one received, image paths included.
                i.putExtra("fName",fName);
                i.putExtra("lName",lName);
                i.putExtra("desig",designation);
                i.putExtra("company",company);
                i.putExtra("mobile",mobile);
                i.putExtra("email",email);
                i.putExtra("address",address);
                i.putExtra("visitorId",visitorId);
                i.putExtra("qrno",qrno);
                i.putExtra("image_front_path",image_front_path);
                i.putExtra("image_back_path",image_back_path);
                

                startActivity(i);

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });



    }



    }
