/*
 * Tints a drawable with a colour that moves from one ARGB value to another, building a colour
 * matrix filter from each frame's blended colour.
 */
package com.garrero.compass.util.animation;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nineoldandroids.animation.ArgbEvaluator;

public class DrawableColorAnimation extends Animation {

  private int from, to;
  private ArgbEvaluator argbEvaluator;
  private Drawable drawable;

  public DrawableColorAnimation(Drawable d, int from, int to) {
    this.from = from;
    this.to = to;
    drawable = d;
    argbEvaluator = new ArgbEvaluator();

  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    int newColor = (Integer) argbEvaluator.evaluate(interpolatedTime, from, to);
    drawable.setColorFilter(getColorFilter(newColor));

  }

  private ColorMatrixColorFilter getColorFilter(int newColor) {
    int rBase = newColor & 0xff0000;
    int rDrawable = rBase / 0x00ffff;
    int gBase = newColor & 0x00ff00;
    int gDrawable = gBase / 0x0000ff;
    int bDrawable = newColor & 0x0000ff;

    // Every colour column is zero, so the source RGB is replaced by the constant offsets in the
    // fifth column, while the alpha row keeps the drawable's own alpha and shape.
    float[] matrix = { 0, 0, 0, 0, rDrawable, 0, 0, 0, 0, gDrawable, 0, 0, 0, 0, bDrawable, 0, 0, 0, 1, 0 };
    return new ColorMatrixColorFilter(matrix);
  }

}
