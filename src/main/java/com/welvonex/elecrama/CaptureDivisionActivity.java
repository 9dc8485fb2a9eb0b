/*
 * Shows the stored divisions from DBHelper and narrows them as the user types. Each text change
 * runs a new query and replaces both divisionList and the adapter, and the item-click listener
 * reads that same field. As a result, a tapped position always indexes the list currently on
 * screen. A tap keeps only the business units whose division_id matches the division, adds every
 * stored product, packs both lists into a Bundle, and starts CaptureDivisionBuActivity. The
 * visitorId received by this screen is passed on unchanged.
 */
package com.welvonex.elecrama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.elecrama.adapters.DivisionListAdapter;
import com.welvonex.elecrama.data.Division;
import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored divisions of the event, with a search box that filters them. Tapping one opens
 * CaptureDivisionBuActivity with that division's business units and the stored products.
 */
public class CaptureDivisionActivity extends Activity implements View.OnClickListener {

    private LinearLayout back_download_layout;
    private ImageView back_img_download;
    private ListView download_list;
    private DBHelper welvonexDB;
    private DivisionListAdapter adapter;
    /**
     * This field is reassigned on every search, and onItemClick reads it, so the two must refer to
     * the same list object.
     */
    private List<Division> divisionList = new ArrayList<Division>();
    /**
     * Copied from the incoming intent and forwarded as is; it is null if the caller sent no
     * "visitorId".
     */
    String visitorId;
    EditText search_edit;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_division);

        visitorId = getIntent().getStringExtra("visitorId");
        welvonexDB = new DBHelper(this);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Roman.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Siemens Sans Bold.ttf");

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(bold);

        back_img_download = (ImageView) findViewById(R.id.back_img_download);
        back_img_download.setOnClickListener(this);
        back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
        back_download_layout.setOnClickListener(this);

        download_list = (ListView) findViewById(R.id.download_list);
        divisionList = welvonexDB.getDivisionDetails();
        adapter = new DivisionListAdapter(this, divisionList);
        download_list.setAdapter(adapter);
        // The empty view appears whenever the current list has no rows, for example after a search
        // that matches nothing.
        download_list.setEmptyView(findViewById(android.R.id.empty));

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setTypeface(type);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search_text = search_edit.getText().toString();
                // A cleared box brings back the full list; any other text is matched by
                // getSearchDivisionDetails.
                if (search_text.equalsIgnoreCase("")) {
                    divisionList = welvonexDB.getDivisionDetails();
                } else {
                    divisionList = welvonexDB.getSearchDivisionDetails(search_text);
                }
                // The list is rebuilt with a new adapter on every keystroke rather than updated in
                // place.
                adapter = new DivisionListAdapter(CaptureDivisionActivity.this, divisionList);
                download_list.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to divisionList as filtered by the latest search, not to the
                // full list.
                Division division = divisionList.get(position);

                // The business units of the tapped division
                ArrayList<DivisionBu> divisionBu = new ArrayList<DivisionBu>();
                // Filtering happens in memory with a case-insensitive id comparison. For example,
                // division id "3" keeps only the business units whose division_id is "3".
                ArrayList<DivisionBu> allBu = welvonexDB.getDivisionBuDetails();
                for (int i = 0; i < allBu.size(); i++) {
                    if (division.getId().equalsIgnoreCase(allBu.get(i).getDivision_id())) {
                        divisionBu.add(allBu.get(i));
                    }
                }
                // The products are not filtered here, so the next screen receives the full product
                // list.
                ArrayList<DivisionBuProduct> divisionBuProd = welvonexDB.getDivisionBuProductDetails();

                // Both ArrayList and the element types are Serializable, so they fit in the
                // Bundle. Division is not Serializable, so its name and id are sent as separate
                // strings.
                Bundle bundle = new Bundle();
                bundle.putSerializable("divisionBu", divisionBu);
                bundle.putSerializable("divisionBuProd", divisionBuProd);

                Intent intent = new Intent(CaptureDivisionActivity.this, CaptureDivisionBuActivity.class);
                // The receiver has to read the lists back from the Bundle stored under the "extra"
                // key.
                intent.putExtra("extra", bundle);
                intent.putExtra("visitorId", visitorId);
                intent.putExtra("division", division.getName());
                intent.putExtra("divisionId", division.getId());
                // This screen is not finished, so going back returns to the list with the search
                // text still in place.
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == back_download_layout || v == back_img_download) {
            finish();
        }
    }
}
