// Stand-in for the SlideUp-Android library's builder (com.mancj.slideup, not served here).
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SlideUpBuilder {
    final View sliderView;
    final List<SlideUp.Listener> listeners = new ArrayList<>();
    int startGravity = Gravity.BOTTOM;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(List<SlideUp.Listener> listeners) {
        this.listeners.addAll(listeners);
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        startGravity = gravity;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
