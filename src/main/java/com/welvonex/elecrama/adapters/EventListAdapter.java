/*
 * Builds one list row per event, showing a logo fetched from the web service, the name, a date
 * line and a location. getView reuses recycled rows through a ViewHolder tag, rebuilds the logo
 * address and reformats both dates on every call, then chooses between a short date line without
 * location and a full start-to-end range with location. The logo is handed to Glide, which loads
 * it asynchronously into the row's image view.
 */
package com.welvonex.elecrama.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonex.elecrama.R;
import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.utility.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;
    private List<EventList> eventList;
    Constants constant=new Constants();

    /**
     * Parsed start and end dates, kept as fields across calls; each getView overwrites both before
     * reading them.
     */
    private Date d,d1;

    public EventListAdapter(Activity activity, List<EventList> eventList) {
        this.activity = activity;
        this.eventList=eventList;
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int location) {
        return eventList.get(location);
    }

    /**
     * Typed form of getItem, so callers need no cast.
     */
    public EventList getAttendeeFromList(int position)
    {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.new_event_list_row, null);


            holder = new ViewHolder();

            holder.thumbnail_select = (ImageView) convertView.findViewById(R.id.thumbnail_select);
            holder.event_name_select = (TextView) convertView.findViewById(R.id.event_name_select);
            holder.event_date_select = (TextView) convertView.findViewById(R.id.event_date_select);
            holder.event_location_select = (TextView) convertView.findViewById(R.id.event_location_select);

            // Applied to the three text views once per inflated row; recycled rows keep it.
            Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/Siemens Sans Roman.ttf");
            holder.event_name_select.setTypeface(custom_font);
            holder.event_date_select.setTypeface(custom_font);
            holder.event_location_select.setTypeface(custom_font);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        EventList event_list_model=eventList.get(position);

        // Joins the base address, the logo path and the event's logo file name; the result is kept
        // on the holder and used for the Glide load below.
        holder.image_url=constant.WEBSERVICE_URL + constant.EVENT_LOGO_URL + event_list_model.getLogo();


        // Dates arrive as year-month-day text and are shown as day, short month name and year.
        // Both parsing and formatting use the device's default locale and time zone. A date that
        // does not parse is shown as it came.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try
        {
          // DateFormat.parse reads from the start of the text, so anything after a valid date,
          // such as a time, is ignored rather than rejected.
          d= sdf.parse(event_list_model.getEvent_start());
        }
        catch (ParseException e)
        {
                e.printStackTrace();
                // Reset so the fallback below shows the raw text instead of a date left over from
                // an earlier row.
                d = null;
        }
        String df_start = d == null ? event_list_model.getEvent_start() : new SimpleDateFormat("dd MMM yyyy").format(d);


        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // The end date goes through the same parse-and-fallback path, using its own field.
            d1= sdf1.parse(event_list_model.getEvent_end());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            d1 = null;
        }
        String df_end = d1 == null ? event_list_model.getEvent_end() : new SimpleDateFormat("dd MMM yyyy").format(d1);

        String event_name=event_list_model.getName();
        // Name and id are each compared against a fixed value below; a match on either one alone
        // selects the short layout.
        String event_id=event_list_model.getEvent_id();

        // This event is shown with its start date only and without a location
        if(event_name.equalsIgnoreCase("Simply Save Launch") || event_id.equalsIgnoreCase("40"))
        {
            holder.event_name_select.setText(event_list_model.getName());
            holder.event_date_select.setText(df_start);
            holder.event_location_select.setText("");
        }
        else
        {
            holder.event_name_select.setText(event_list_model.getName());
            // Start and end are joined by a spaced dash even when they fall on the same day.
            holder.event_date_select.setText(df_start+" - "+df_end);
            holder.event_location_select.setText(event_list_model.getLocation());
        }

        // Glide ties the request to the activity's lifecycle and replaces any earlier load into
        // the same recycled image view, so a reused row does not end up with the previous event's
        // logo.
        Glide.with(activity)
                .load(holder.image_url)
                .into(holder.thumbnail_select);

        return convertView;
    }

    static class ViewHolder{

        ImageView thumbnail_select;
        TextView event_name_select;
        TextView event_date_select;
        TextView event_location_select;

        /**
         * Address built on the most recent bind of this row.
         */
        String image_url;
        Bitmap bitmap;
    }
}
