/*
 * Binds MonthInfo items to a RecyclerView as month headers and festival rows. The view type
 * decided in getItemViewType selects the layout in onCreateViewHolder, and onBindViewHolder then
 * checks the holder's class to know which MonthInfo fields to show.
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

import app.lanvomex.core.MonthInfo;
import app.lanvomex.ui.HeaderViewHolder;

import java.util.List;

/**
 * Festival list: items with hasEvent false are shown as headers, the rest as date-day-event rows.
 */
public class FestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MonthInfo> items;
    public Context context;

    /**
     * The list is kept by reference, not copied, so later changes to it show once the adapter is
     * notified.
     */
    public FestivalAdapter(List<MonthInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // hasEvent false means a header (type 0), true means a festival row (type 1).
        boolean hasEvent = items.get(position).hasEvent;

        if(!hasEvent) {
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

            viewHolder = new FestivalViewHolder(v);

        } else{

            // Only types 0 and 1 are produced by getItemViewType; any other value ends in an
            // exception.
            throw new RuntimeException("No match for " + viewType + ".");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The font asset is loaded again on each bind and applied to every text in the row.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "kokila.ttf");
        MonthInfo mFest = items.get(position);

        if (holder instanceof HeaderViewHolder) {

            HeaderViewHolder vh = (HeaderViewHolder) holder;

            // Header rows show the month name in bold; none of the other MonthInfo fields are
            // used.
            vh.titleView.setText(mFest.monthName);
            vh.titleView.setTypeface(custom_font, Typeface.BOLD);

        } else if (holder instanceof FestivalViewHolder) {

            FestivalViewHolder vh = (FestivalViewHolder) holder;

            // Date, tithi and nakshatra share the first text, joined with hyphens, e.g. "5-A-B"
            // for date "5", tithi "A" and nakshatra "B"; sunrise goes in the day view and yoga in
            // the event view.
            vh.dateView.setText(mFest.date + "-" + mFest.tithi + "-" + mFest.nakshatra);
            vh.dayView.setText(mFest.sunrise);
            vh.eventView.setText(mFest.yoga);

            vh.dateView.setTypeface(custom_font);
            vh.dayView.setTypeface(custom_font);
            vh.eventView.setTypeface(custom_font);

        }

    }


    /**
     * Caches the date, day and event views of festival_single; the same ids are read for every row
     * of type 1.
     */
    public class FestivalViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView dayView;
        public TextView eventView;

        public FestivalViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.date);
            dayView = (TextView) v.findViewById(R.id.day);
            eventView = (TextView) v.findViewById(R.id.event);
        }
    }
}
