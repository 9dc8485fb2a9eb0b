/*
 * Feeds a list view with one row per DivisionBuProduct, showing only its name. getView inflates
 * the shared division row layout only when no recycled view is offered, caches the text view in a
 * ViewHolder tag, and then fills the name for the position.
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
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.utility.Constants;

import java.util.List;

public class DivisionBuProdListAdapter extends BaseAdapter {

    private Activity activity;
    Constants constant=new Constants();
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so changes to it appear once the adapter is told to
     * refresh.
     */
    private List<DivisionBuProduct> downloadList;

    public DivisionBuProdListAdapter(Activity activity, List<DivisionBuProduct> downloadList) {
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
     * Typed form of getItem; a position outside the list fails as List.get does.
     */
    public DivisionBuProduct getVisitorLeadFromList(int position)
    {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and carries no identity of the product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The inflater is looked up once, on the first getView call, then reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            // Inflated with no parent, so the root's layout parameters from the XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.division_list_row, null);
            holder = new ViewHolder();

            holder.cell_header_layout = (LinearLayout) convertView.findViewById(R.id.cell_header_layout);
            holder.name_txt = (TextView) convertView.findViewById(R.id.download_title_txt);

            // The typeface is built only for fresh rows; a recycled view already has it on its
            // text view.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");

            holder.name_txt.setTypeface(tf);

            convertView.setTag(holder);
        }else
        {
            // The holder stored by setTag above lets a reused row skip the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call so a recycled row never keeps the previous product's name.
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
