/*
 * Menu screen offering ways to capture a visitor: scanning a QR code or entering details manually,
 * each opening its own activity with a slide animation. A card-recognition button is wired to
 * CaptureCardActivity but hidden in onCreate. Tapping the back image or the layout around it
 * closes the screen.
 */
package com.welvonex.elecrama;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureVisitorActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_download_layout;
    private ImageView back_img_download;
    TextView title;

    Button ocr_visiting_btn,scan_visiting_btn,manual_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_visitor);

        back_img_download=(ImageView)findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);
        back_download_layout=(LinearLayout)findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        Typeface roman = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        title = (TextView)findViewById(R.id.title);
        title.setTypeface(bold);

        ocr_visiting_btn=(Button)findViewById(R.id.ocr_visiting_btn);
        ocr_visiting_btn.setTypeface(roman);
        ocr_visiting_btn.setOnClickListener(this);
        // Hidden, so its onClick branch is not reachable from the screen while this line stays.
        ocr_visiting_btn.setVisibility(View.GONE);

        scan_visiting_btn=(Button)findViewById(R.id.scan_visiting_btn);
        scan_visiting_btn.setTypeface(roman);
        scan_visiting_btn.setOnClickListener(this);

        manual_btn=(Button)findViewById(R.id.manual_btn);
        manual_btn.setTypeface(roman);
        manual_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Both the back layout and the image inside it finish the activity, so a tap on either
        // returns to the previous screen.
        if ((view == back_download_layout) || (view == back_img_download)) {
            finish();
        } else if (view==ocr_visiting_btn){
            Intent i = new Intent(CaptureVisitorActivity.this, CaptureCardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if(view==scan_visiting_btn){
            Intent i = new Intent(CaptureVisitorActivity.this, ScanQRActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if(view==manual_btn){
            // Opens the detail screen with no extras, unlike the edit path on the lead search
            // screen, which passes every field.
            Intent i = new Intent(CaptureVisitorActivity.this, CaptureVisitorDetailActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }


}
