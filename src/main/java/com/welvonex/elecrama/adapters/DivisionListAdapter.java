/*
 * Feeds a list view with one row per Division, showing only its name. getView inflates the
 * division row layout only when no recycled view is given, stores the name view in a ViewHolder
 * tag, and then fills in the name for the position.
 */
package com.welvonex.elecrama.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.elecrama.R;
import com.welvonex.elecrama.data.Division;
import com.welvonex.elecrama.utility.Constants;

import java.util.List;

public class DivisionListAdapter extends BaseAdapter {

    private Activity activity;
    Constants constant=new Constants();
    private LayoutInflater inflater;
    /**
     * Kept by reference, so the row count follows the caller's list as it stands when the list
     * view asks.
     */
    private List<Division> downloadList;

    public DivisionListAdapter(Activity activity, List<Division> downloadList) {
        this.activity = activity;
        this.downloadList=downloadList;
    }

    @Override
    public int getCount() {
        return downloadList.size();
    }

    @Override
    public Object getItem(int location) {
        return downloadList.get(location);
    }

    /**
     * Typed counterpart of getItem, sparing callers a cast.
     */
    public Division getVisitorLeadFromList(int position)
    {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Created lazily from the activity and kept for all later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.division_list_row, null);
            holder = new ViewHolder();

            holder.cell_header_layout = (LinearLayout) convertView.findViewById(R.id.cell_header_layout);
            holder.name_txt = (TextView) convertView.findViewById(R.id.download_title_txt);

            // Loaded once per inflated row; reused rows keep the font already applied.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");

            holder.name_txt.setTypeface(tf);

            convertView.setTag(holder);
        }else
        {
            // A recycled view carries the holder set when it was inflated, so no lookup by id is
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Written on every call so reused rows show the current division's name.
        holder.name_txt.setText(downloadList.get(position).getName());

        return convertView;
    }

    static class ViewHolder {

        LinearLayout cell_header_layout;
        TextView name_txt;
        TextView desig_txt;
        TextView company_txt;

    }
}
