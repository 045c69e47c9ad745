/*
 * Turns touches on a RecyclerView's rows into item click and long-click calls on a
 * RecyclerClickListener. A GestureDetector decides what counts as a tap or a long press.
 * onInterceptTouchEvent feeds it events and reports clicks, while the detector's own long-press
 * callback reports long clicks.
 */
package app.lanvomex.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	public RecyclerClickListener listener;
	public GestureDetector gestureDetector;

	public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener listener) {
		this.listener = listener;

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true marks the single tap as a click that onInterceptTouchEvent(...) reports.
				return true;
			}

			public void onLongPress(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					RecyclerClickListener clickListener = RecyclerTouchListener.this.listener;
					if (clickListener != null) {
						// The position can be RecyclerView.NO_POSITION (-1) when the row has no
						// adapter position, for example while it is being removed.
						clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			}
		});
	}

	// Reports a tap on a child view to the listener without consuming the event
	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

		View child = rv.findChildViewUnder(e.getX(), e.getY());

		// Because of short-circuit evaluation, the detector only receives events that land on a
		// child while a listener is set.
		if (child != null && listener != null && gestureDetector.onTouchEvent(e))
		{
			listener.onItemClick(child, rv.getChildAdapterPosition(child));
		}

		// Never intercepting leaves scrolling and child touch handling unchanged, and it means
		// onTouchEvent below is never called.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
	}

	public static interface RecyclerClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}
}
