/*
 * Shows a fixed palette of nine colors as circular swatches in a grid; the constructor flattens
 * hexColors row by row into colors, and getView paints one oval per position from that list.
 */
package app.calendar.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valmetro.lanvomex.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class ColorGridAdapter extends BaseAdapter {

    public Context context;
    public List<Integer> colors = new ArrayList<>();

    // Arranged color
    public static String[][] hexColors = {
            {"FFC107", "6A1B9A", "2196F3"},
            {"00796B", "0000FF", "FF5722"},
            {"607D8B", "4CAF50", "795548"}
    };


    public ColorGridAdapter(Context c) {
        context = c;

        c.getResources().getInteger(R.integer.colorGridColumnWidth);

        colors = new ArrayList<>();
        // Row-major order: position 3 is the first color of the second row, position 4 the middle
        // one.
        for (int i = 0; i < hexColors.length; i++) {
            for (int j = 0; j < hexColors[i].length; j++) {
                // The six-digit hex gets a "#" prefix, so parseColor yields an opaque color, e.g.
                // "FFC107" becomes "#FFC107".
                colors.add(Color.parseColor("#" + hexColors[i][j]));
            }
        }
    }

    public int getCount() {
        return colors.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(context);

            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());

            // A ShapeDrawable has no size of its own, so this intrinsic size is what the ImageView
            // measures it by.
            shapeDrawable.setIntrinsicHeight(130);
            shapeDrawable.setIntrinsicWidth(130);
            shapeDrawable.getPaint().setColor(colors.get(position));

            imageView.setImageDrawable(shapeDrawable);
        } else {
            // A recycled view keeps the drawable it was first built with; its color and the id
            // below are set for the new position.
            imageView = (ImageView) convertView;
            ((ShapeDrawable) imageView.getDrawable()).getPaint().setColor(colors.get(position));
        }

        // The view id equals the position, e.g. 4 for the middle swatch, so
        // colors.get(view.getId()) returns that swatch's color.
        imageView.setId(position);

        return imageView;
    }
}
