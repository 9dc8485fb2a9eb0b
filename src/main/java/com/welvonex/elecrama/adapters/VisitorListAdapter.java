/*
 * Shows visitors as rows with full name, designation, company and QR number, all in the same
 * custom font. getView inflates the shared download row layout only when no recycled view is
 * offered and keeps the four text views and the row container in a ViewHolder tag. Each call then
 * styles the row by position, white text on the default background for position 0 and black text
 * on the plain background otherwise, before writing the texts.
 */
package com.welvonex.elecrama.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.elecrama.R;
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.utility.Constants;

import java.util.List;

public class VisitorListAdapter extends BaseAdapter {

    private Activity activity;
    Constants constant=new Constants();
    private LayoutInflater inflater;
    /**
     * Held by reference, so the list view sees the caller's current list after a refresh.
     */
    private List<VisitorList> downloadList;

    public VisitorListAdapter(Activity activity, List<VisitorList> downloadList) {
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
     * Typed lookup matching getItem; an out-of-range position fails as List.get does.
     */
    public VisitorList getVisitorLeadFromList(int position)
    {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and shifts when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Created once from the activity on the first getView call.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.download_list_row, null);
            holder = new ViewHolder();

            holder.cell_header_layout = (LinearLayout) convertView.findViewById(R.id.cell_header_layout);
            holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.desig_txt = (TextView) convertView.findViewById(R.id.desig_txt);
            holder.company_txt = (TextView) convertView.findViewById(R.id.company_txt);
            // The QR number view is found by the qr_txt id in the shared row layout.
            holder.qrnumber_text = (TextView) convertView.findViewById(R.id.qr_txt);

            // Loaded per inflated row and set on all four text views, so recycled rows keep the
            // font.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");

            holder.name_txt.setTypeface(tf);
            holder.desig_txt.setTypeface(tf);
            holder.company_txt.setTypeface(tf);
            holder.qrnumber_text.setTypeface(tf);

            convertView.setTag(holder);
        }else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every style is set in both branches, since a row view recycled away from position 0
        // would otherwise keep white text on the default background.
        if (position == 0) {
            holder.cell_header_layout.setBackgroundResource(R.drawable.cell_bg_default);
            holder.name_txt.setTextColor(Color.WHITE);
            holder.desig_txt.setTextColor(Color.WHITE);
            holder.company_txt.setTextColor(Color.WHITE);
            holder.qrnumber_text.setTextColor(Color.WHITE);
        } else {
            holder.cell_header_layout.setBackgroundResource(R.drawable.cell_bg);
            holder.name_txt.setTextColor(Color.BLACK);
            holder.desig_txt.setTextColor(Color.BLACK);
            holder.company_txt.setTextColor(Color.BLACK);
            holder.qrnumber_text.setTextColor(Color.BLACK);
        }

        // First and last name are joined by one space; a null part appears as the text null.
        holder.name_txt.setText(downloadList.get(position).getFirst_name()+" "+downloadList.get(position).getLast_name());
        holder.desig_txt.setText(downloadList.get(position).getDesignation());
        holder.company_txt.setText(downloadList.get(position).getCompany());
        // The QR number is written as stored, with no formatting.
        holder.qrnumber_text.setText(downloadList.get(position).getQr_number());
        return convertView;
    }

    static class ViewHolder {

        LinearLayout cell_header_layout;
        TextView name_txt;
        TextView desig_txt;
        TextView company_txt;
        TextView qrnumber_text;
    }
}
