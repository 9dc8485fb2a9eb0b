/*
 * Shows visitor leads as rows carrying full name, designation, company and QR number. getView
 * reuses recycled rows through a ViewHolder tag, then styles each row by position: position 0 gets
 * the default cell background with white text, and every other position gets the plain cell
 * background with black text. All four texts are then written on every call, after the styling.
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
import com.welvonex.elecrama.data.VisitorLeadList;
import com.welvonex.elecrama.utility.Constants;

import java.util.List;

public class VisitorLeadListAdapter extends BaseAdapter {

    private Activity activity;
    Constants constant=new Constants();
    private LayoutInflater inflater;
    /**
     * Kept by reference; getCount and each bind read the caller's list as it stands.
     */
    private List<VisitorLeadList> downloadList;

    public VisitorLeadListAdapter(Activity activity, List<VisitorLeadList> downloadList) {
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
     * Typed form of getItem for callers that want a VisitorLeadList without a cast.
     */
    public VisitorLeadList getVisitorLeadFromList(int position)
    {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not a lead identifier.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Looked up lazily on the first getView call and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            // Same row layout as the visitor list adapter, so both lists look alike.
            convertView = inflater.inflate(R.layout.download_list_row, null);
            holder = new ViewHolder();

            holder.cell_header_layout = (LinearLayout) convertView.findViewById(R.id.cell_header_layout);
            holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
            holder.desig_txt = (TextView) convertView.findViewById(R.id.desig_txt);
            holder.company_txt = (TextView) convertView.findViewById(R.id.company_txt);
            holder.qr_txt = (TextView) convertView.findViewById(R.id.qr_txt);

            // The font is created once per inflated row and set on the name, designation and
            // company views.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");

            holder.name_txt.setTypeface(tf);
            holder.desig_txt.setTypeface(tf);
            holder.company_txt.setTypeface(tf);

            convertView.setTag(holder);
        }else
        {
            // A recycled view already holds its ViewHolder, so no lookups by id are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and all four text colors, because a view recycled from
        // position 0 would otherwise keep its white styling at a later position, and the reverse.
        if (position == 0) {
            holder.cell_header_layout.setBackgroundResource(R.drawable.cell_bg_default);
            holder.name_txt.setTextColor(Color.WHITE);
            holder.desig_txt.setTextColor(Color.WHITE);
            holder.company_txt.setTextColor(Color.WHITE);
            holder.qr_txt.setTextColor(Color.WHITE);
        } else {
            holder.cell_header_layout.setBackgroundResource(R.drawable.cell_bg);
            holder.name_txt.setTextColor(Color.BLACK);
            holder.desig_txt.setTextColor(Color.BLACK);
            holder.company_txt.setTextColor(Color.BLACK);
            holder.qr_txt.setTextColor(Color.BLACK);
        }
        // Full name is first and last name joined by a single space; a null part shows as the text
        // null.
        holder.name_txt.setText(downloadList.get(position).getFirst_name()+" "+downloadList.get(position).getLast_name());
        holder.desig_txt.setText(downloadList.get(position).getDesignation());
        holder.company_txt.setText(downloadList.get(position).getCompany());
        // The QR number is shown as stored, with no formatting.
        holder.qr_txt.setText(downloadList.get(position).getQr_number());
        return convertView;
    }

    static class ViewHolder {

        LinearLayout cell_header_layout;
        TextView name_txt;
        TextView desig_txt;
        TextView company_txt;
        TextView qr_txt;
    }
}
