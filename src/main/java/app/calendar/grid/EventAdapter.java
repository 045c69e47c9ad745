/*
 * Lists ContactInfo items in a RecyclerView with two row kinds: items whose enabled flag is false
 * become header rows, and the rest become three-text rows. getItemViewType turns the flag into
 * type 0 or 1, onCreateViewHolder inflates header_layout or festival_single for that type, and
 * onBindViewHolder fills the holder according to its class.
 */
package app.calendar.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.core.ContactInfo;
import app.lanvomex.ui.HeaderViewHolder;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ContactInfo> items;
    public Context context;

    public EventAdapter(List<ContactInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Disabled items are headers (type 0); enabled ones are detail rows (type 1).
        boolean enabled = items.get(position).enabled;

        if(!enabled) {
            return 0;
        } else {
            return 1;

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if(viewType == 0) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_layout, parent, false);

            viewHolder = new HeaderViewHolder(v);

        }else if(viewType == 1) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.festival_single, parent, false);

            viewHolder = new EventViewHolder(v);

        } else{

            // getItemViewType only returns 0 or 1, so any other type stops here with an exception.
            throw new RuntimeException("No match for " + viewType + ".");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The font is loaded from assets on every bind and used for all texts of this row.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "kokila.ttf");
        ContactInfo mEvent = items.get(position);

        if (holder instanceof HeaderViewHolder) {

            HeaderViewHolder vh = (HeaderViewHolder) holder;

            // A header row shows only the item's website, in bold.
            vh.titleView.setText(mEvent.website);
            vh.titleView.setTypeface(custom_font, Typeface.BOLD);

        } else if (holder instanceof EventViewHolder) {

            EventViewHolder vh = (EventViewHolder) holder;

            // Name, address and phone are joined with hyphens, e.g. "A-B-C"; the day text is
            // cleared so a recycled holder keeps no earlier text, and the email goes in the event
            // view.
            vh.dateView.setText(mEvent.name + "-" + mEvent.address + "-" + mEvent.phone);
            vh.dayView.setText(null);
            vh.eventView.setText(mEvent.email);

            vh.dateView.setTypeface(custom_font);
            vh.dayView.setTypeface(custom_font);
            vh.eventView.setTypeface(custom_font);

        }

    }


    /**
     * Holds the three text views of festival_single, so binding skips findViewById.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView dayView;
        public TextView eventView;

        public EventViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.date);
            dayView = (TextView) v.findViewById(R.id.day);
            eventView = (TextView) v.findViewById(R.id.event);
        }
    }
}
