/*
 * A Scroller that ignores any requested scroll duration and always uses its own. That duration is
 * 1500 ms by default and 350 ms after useShortDuration.
 */
package com.obdetia.combination.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class ScrollerWithDuration extends Scroller {
    private int duration = 1500;

    public ScrollerWithDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The change has no reset method, so it lasts for every later scroll.
     */
    public final void useShortDuration() {
        duration = 350;
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favor of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
