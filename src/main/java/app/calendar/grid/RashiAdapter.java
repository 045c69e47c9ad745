/*
 * Shows three parallel string arrays as rows of one layout: position i binds serials[i], names[i]
 * and laterTexts[i] into the serial, name and later text views.
 */
package app.calendar.grid;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetro.lanvomex.calendar.R;

public class RashiAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final String names[];
    public final String serials[];
    public final String[] laterTexts;


    /**
     * The arrays are kept as given; names and later need at least as many entries as serials,
     * since the count comes from serials and binding indexes all three with the same position.
     */
    public RashiAdapter(Activity activity, String[] serials, String[] names, String[] later) {
        this.activity = activity;
        this.laterTexts =  later;
        this.serials =  serials;
        this.names =  names;
    }

    @Override
    public int getItemCount() {
        return serials.length;
    }

    @Override
    public int getItemViewType(int position) {


        // Every row has the same type, so any recycled holder fits any position.
        return 0;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;


            // Inflates with the activity as context rather than the parent's context.
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.rashi_single, parent, false);

            viewHolder = new RashiViewHolder(v);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The font is read from assets for each bound row.
        Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "kokila.ttf");
        // The cast holds because onCreateViewHolder creates only RashiViewHolder.
        RashiViewHolder vh = (RashiViewHolder) holder;

            vh.serialView.setText(serials[position]);
            vh.nameView.setText(names[position]);
            vh.laterView.setText(laterTexts[position]);

            vh.serialView.setTypeface(custom_font);
            vh.nameView.setTypeface(custom_font);
            vh.laterView.setTypeface(custom_font);


    }


    public class RashiViewHolder extends RecyclerView.ViewHolder {
        public TextView serialView;
        public TextView nameView;
        public TextView laterView;


        public RashiViewHolder(View v) {
            super(v);
            serialView = (TextView) v.findViewById(R.id.serial);
            nameView = (TextView) v.findViewById(R.id.Name);
            laterView = (TextView) v.findViewById(R.id.later);

        }
    }
}
