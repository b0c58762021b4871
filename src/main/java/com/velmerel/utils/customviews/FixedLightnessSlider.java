package com.velmerel.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lightness slider whose rendered lightness is set from outside.
 */
public final class FixedLightnessSlider extends LightnessSlider {

    public FixedLightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the rendered lightness and redraws the slider. */
    public final void setLightness(float lightness01) {
        // Stored as given, without clamping.
        this.lightness = lightness01;
        // Writing the field alone does not redraw; invalidate schedules a redraw.
        invalidate();
    }
}
