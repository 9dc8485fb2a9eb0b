/*
 * Feeds a list view with one row per DivisionBu, showing only its name. getView builds a row from
 * the division row layout only when no recycled view is offered, keeps its text view in a
 * ViewHolder tag, and then writes the name for the requested position.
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
import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.utility.Constants;

import java.util.List;

public class DivisionBuListAdapter extends BaseAdapter {

    /**
     * Used both to get the layout inflater and to load the font asset for newly inflated rows.
     */
    private Activity activity;
    Constants constant=new Constants();
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so edits to the caller's list show up once the adapter is
     * refreshed.
     */
    private List<DivisionBu> downloadList;

    public DivisionBuListAdapter(Activity activity, List<DivisionBu> downloadList) {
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
     * Same lookup as getItem but typed, so callers need no cast; an out-of-range position fails as
     * List.get does.
     */
    public DivisionBu getVisitorLeadFromList(int position)
    {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Fetched lazily on the first getView call and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.division_list_row, null);
            holder = new ViewHolder();

            holder.cell_header_layout = (LinearLayout) convertView.findViewById(R.id.cell_header_layout);
            holder.name_txt = (TextView) convertView.findViewById(R.id.download_title_txt);

            // The font is loaded only when a row is first inflated; recycled rows keep the
            // typeface already set on their text view.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");

            holder.name_txt.setTypeface(tf);

            convertView.setTag(holder);
        }else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the name changes per position, so it is set outside the inflate branch and
        // overwrites whatever a recycled row showed.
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
