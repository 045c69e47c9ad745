// Stand-in for the SlideUp-Android library (com.mancj.slideup, not served here): a panel view that
// show() and hide() bring in and out at once (no animation), telling the Slide listeners the hidden
// percent (0 shown, 100 hidden) and the Visibility listeners the new visibility. It starts hidden:
// as in the library, it hides itself once the panel is on screen, not while it is being built.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.List;

public class SlideUp {
    private final View sliderView;
    private final List<Listener> listeners;
    private final int startGravity;

    SlideUp(SlideUpBuilder builder) {
        sliderView = builder.sliderView;
        listeners = builder.listeners;
        startGravity = builder.startGravity;
        sliderView.post(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    public void show() {
        sliderView.setVisibility(View.VISIBLE);
        move(0f);
        notifyVisibility(View.VISIBLE);
    }

    public void hide() {
        move(100f);
        sliderView.setVisibility(View.GONE);
        notifyVisibility(View.GONE);
    }

    public boolean isVisible() {
        return sliderView.getVisibility() == View.VISIBLE;
    }

    /** Moves the panel the given percent of its height out towards its start edge. */
    private void move(float percent) {
        float offset = sliderView.getHeight() * percent / 100f;
        sliderView.setTranslationY(startGravity == Gravity.TOP ? -offset : offset);
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(percent);
            }
        }
    }

    private void notifyVisibility(int visibility) {
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Visibility) {
                ((Listener.Visibility) listener).onVisibilityChanged(visibility);
            }
        }
    }

    public interface Listener {
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }
    }
}
