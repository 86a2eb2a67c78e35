/*
 * Easing curve that rises from 0 and settles toward 1 with a decaying cosine wobble.
 */
package com.video.status.latest.music.CommanClass;

import android.view.animation.Interpolator;

class ElasticInterpolator implements Interpolator {

    private double mAmplitude = 1;
    private double mFrequency = 10;

    public ElasticInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        // Computes 1 - e^(-t/amplitude)·cos(frequency·t), so at t = 0 the result is 1 - 1·1 = 0.
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
