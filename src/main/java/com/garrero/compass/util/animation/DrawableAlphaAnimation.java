/*
 * Fades a drawable between two alpha fractions as a view Animation, writing the drawable's 0–255
 * alpha each frame rather than changing the view itself.
 */
package com.garrero.compass.util.animation;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DrawableAlphaAnimation extends Animation {

  private float from, range;
  private Drawable drawable;
  private final static int MAX_ALPHA = 255;

  public DrawableAlphaAnimation(Drawable d, float from, float to) {
    this.from = from;
    drawable = d;
    range = to - from;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transf) {
    if (drawable != null) {
      float anim = from + (range * interpolatedTime);
      // Fractions map to 0–255 with truncation: from 0 to 1 at time 0.5 gives 127.
      final int alpha = (int) (MAX_ALPHA * anim);
      drawable.setAlpha(alpha);
    }
  }

}
