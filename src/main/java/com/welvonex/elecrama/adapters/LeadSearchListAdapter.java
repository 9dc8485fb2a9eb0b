/*
 * Lists visitors returned by a search, one row each showing first and last name joined by a space.
 * getView inflates the lead search row layout only when no recycled view is offered, keeps its
 * name view in a ViewHolder tag, and then fills in the name for the position.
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
import com.welvonex.elecrama.data.VisitorList;
import com.welvonex.elecrama.utility.Constants;

import java.util.List;

public class LeadSearchListAdapter extends BaseAdapter
{

    private Activity activity;
    Constants constant=new Constants();
    TextView name_txt,desig_txt,company_txt;
    LinearLayout cell_header_layout;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list appear once the adapter is refreshed.
     */
    private List<VisitorList> downloadList;

    public LeadSearchListAdapter(Activity activity, List<VisitorList> downloadList) {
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
     * Typed lookup matching getItem; a position outside the list fails as List.get does.
     */
    public VisitorList getVisitorLeadFromList(int position)
    {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not identify a visitor across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Fetched on the first getView call and reused for every row after it.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.lead_search_list_row, null);
            holder = new ViewHolder();

            holder.cell_header_layout = (LinearLayout) convertView.findViewById(R.id.cell_header_layout);
            holder.name_txt = (TextView) convertView.findViewById(R.id.download_title_txt);

            // The font is created only for fresh rows; recycled views keep the typeface set on
            // their name view.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");

            holder.name_txt.setTypeface(tf);

            convertView.setTag(holder);
        }else
        {
            // The holder attached by setTag lets a reused row skip the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        // Java string concatenation turns a null name part into the text null rather than failing.
        holder.name_txt.setText(downloadList.get(position).getFirst_name()+" "+downloadList.get(position).getLast_name());

        return convertView;
    }

    static class ViewHolder {

        LinearLayout cell_header_layout;
        TextView name_txt;
        TextView desig_txt;
        TextView company_txt;

    }
}
