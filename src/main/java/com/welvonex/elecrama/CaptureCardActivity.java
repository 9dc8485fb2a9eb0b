/*
 * Runs a two-step camera capture of a card, front first and then back, and hands both saved file
 * paths to CaptureVisitorDetailActivity. onCreate launches the camera at once. Each result comes
 * back through onActivityResult, which saves the bitmap with saveCard and then either asks for the
 * back photo or opens the detail screen. The front path waits in image_front_path between the two
 * results. A cancelled capture or a failed save at either step ends the activity.
 */
package com.welvonex.elecrama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo of a visiting card's front and then of its back with the camera app, saves each
 * to a file and opens CaptureVisitorDetailActivity with both paths. No text is read from the card.
 */
public class CaptureCardActivity extends Activity implements View.OnClickListener {

    /**
     * The request code tells onActivityResult which side a result belongs to, and it also picks
     * "front" or "back" for the file name.
     */
    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_BACK = 2;

    private LinearLayout back_download_layout;
    private ImageView back_img_download;
    TextView title;
    /**
     * Stays "" until the front photo is saved, and is read only when the back result arrives.
     */
    String image_front_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_card);

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf"));
        back_img_download = (ImageView) findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);
        back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        // The camera opens with no button press; the back photo is requested only after the front
        // one has been saved.
        takePhoto(REQUEST_FRONT);
    }

    /**
     * No EXTRA_OUTPUT is set, so the camera app returns a small Bitmap in the "data" extra instead
     * of writing a file itself.
     */
    private void takePhoto(int requestCode) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check applies to both steps, so cancelling the back photo ends the flow and the
        // saved front path is never passed on.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null
                || !(data.getExtras().get("data") instanceof Bitmap)) {
            Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // For example, a front result at 1700000000000 ms is saved as
        // "card_front_1700000000000.jpg".
        String path = saveCard((Bitmap) data.getExtras().get("data"), requestCode == REQUEST_FRONT ? "front" : "back");
        if (path == null) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            finish();
        } else if (requestCode == REQUEST_FRONT) {
            image_front_path = path;
            takePhoto(REQUEST_BACK);
        } else {
            Intent i = new Intent(CaptureCardActivity.this, CaptureVisitorDetailActivity.class);
            i.putExtra("image_front_path", image_front_path);
            i.putExtra("image_back_path", path);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    private String saveCard(Bitmap bitmap, String side) {
        // getFilesDir is the app's private internal storage. The millisecond timestamp keeps a new
        // capture from overwriting an earlier one of the same side.
        File file = new File(getFilesDir(), "card_" + side + "_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The JPEG quality is 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null makes onActivityResult show a toast and finish.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back_download_layout || v == back_img_download) {
            finish();
        }
    }
}
