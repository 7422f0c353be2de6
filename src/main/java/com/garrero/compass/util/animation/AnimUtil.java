/*
 * Static helpers that each build an animation, start it at once and return it, so the caller can
 * cancel it or add listeners. Most go through the nineoldandroids ObjectAnimator, which drives a
 * named property on the target such as alpha, rotation or translationX. The drawable-alpha and
 * height helpers instead run Animation subclasses through view.startAnimation. The text-size
 * helper drives a plain ValueAnimator whose listener applies each value.
 */
package com.garrero.compass.util.animation;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimUtil {

  /**
   * Animate alpha.
   *
   * @param view the view
   * @param to the target alpha
   * @param duration the duration
   */
  public static ObjectAnimator animateAlpha(final View view, float to, long duration) {
    // With a single value the animator takes the view's current alpha as the start, so the fade
    // runs from wherever the view is now to the target.
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", to);
    anim.setDuration(duration);
    anim.start();

    return anim;
  }
  
  public static ObjectAnimator animateViewColor(String propertyName, int from, int to, Object view, long time) {
    // ArgbEvaluator blends each channel on its own, so midway from 0xFF000000 to 0xFFFFFFFF gives
    // 0xFF7F7F7F rather than a blend of packed ints; propertyName must name an int setter on the
    // target.
    ObjectAnimator anim = ObjectAnimator.ofObject(view, propertyName, new ArgbEvaluator(), from, to);
    anim.setDuration(time);
    anim.start();
    
    return anim;
  }
  
  public static ObjectAnimator animateLoopViewColor(String propertyName, int from, int to, Object view, long time) {
    ObjectAnimator anim = ObjectAnimator.ofObject(view, propertyName, new ArgbEvaluator(), from, to);
    anim.setDuration(time);
    anim.start();
    // Reverse mode with infinite repeats swings the colour back and forth between from and to
    // until the caller cancels the returned animator.
    anim.setRepeatMode(ValueAnimator.REVERSE);
    anim.setRepeatCount(ValueAnimator.INFINITE);

    return anim;
  }
  
  public static ObjectAnimator rotateView(int from, int to, View view, long time) {
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", from, to);
    anim.setDuration(time);
    anim.start();
    
    return anim;
  }

  /**
   * Animate drawable alpha.
   *
   * @param view the view
   * @param d the d
   * @param from the from
   * @param to the to
   * @param duration the duration
   */
  public static DrawableAlphaAnimation animateAlpha(final View view, final Drawable d, final float from, final float to, final long duration) {
    DrawableAlphaAnimation anim = new DrawableAlphaAnimation(d, from, to);
    anim.setDuration(duration);
    view.startAnimation(anim);

    return anim;
  }

  public static ObjectAnimator translateY(final int fromY, final int toY, final View view, final long duration) {
    ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
    transY.setDuration(duration);
    transY.start();
    
    return transY;
  }
  
  public static ObjectAnimator translateX(final int fromX, final int toX, final View view, final long duration) {
    ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
    transX.setDuration(duration);
    transX.start();
    
    return transX;
  }

  public static HeightAnimation animateViewHeight(final float from, final float to, final View view, final long duration) {
    // Heights are rounded to whole pixels, so 10.5f becomes 11, and the view's layout height is
    // rewritten each frame.
    final HeightAnimation ha = new HeightAnimation(view, Math.round(from), Math.round(to));
    ha.setDuration(duration);
    view.startAnimation(ha);
    
    return ha;
  }
  
  public static ValueAnimator animateTextsize(float from, float to, final TextView view, int duration) {
    final ValueAnimator va = ValueAnimator.ofFloat(from, to);

    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
          Float value = (Float) va.getAnimatedValue();

          // The value is set in raw pixels, so from and to are pixel sizes, not scaled sp.
          view.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
      }
    });
    va.setDuration(duration);
    va.start();
    return va;
  }
}
