/*
 * Produces a half-sine pulse: max(0, sin(2πf)) × (end − start). For start 0 and end 10 it peaks at
 * 10 when f = 0.25, and it is 0 from f = 0.5 on.
 */
package com.elvaro.giftbox.reward.view;

import android.animation.TypeEvaluator;

public class PulseEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Number) startValue, (Number) endValue);
    }

    public Number interpolate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return Math.max(0.0D, Math.sin(2.0D * (Math.PI * fraction))) * (endValue.floatValue() - startFloat);
    }

}
