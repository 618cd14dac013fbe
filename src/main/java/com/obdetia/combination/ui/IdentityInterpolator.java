package com.obdetia.combination.ui;

import android.view.animation.Interpolator;

/**
 * Identity interpolator: returns the input unchanged.
 */
final class IdentityInterpolator implements Interpolator {

     /**
      * Linear timing: an elapsed fraction of 0.25 maps to progress 0.25.
      */
     @Override
     public float getInterpolation(float input) {
          return input;
     }
}
