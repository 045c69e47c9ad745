package app.lanvomex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetro.lanvomex.calendar.R;

/**
 * Holder of a list's section header row (layout header_layout).
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public HeaderViewHolder(View v) {
        super(v);
        // The layout must hold a TextView with id title, or titleView is null.
        titleView = (TextView) v.findViewById(R.id.title);
    }
}
