/*
 * Animates a view's layout height by setting its LayoutParams height each frame. Two constructors
 * take pixel heights, reading the start from the view's current height when none is given. The
 * boolean one opens from 0 to WRAP_CONTENT or closes the other way, measuring the wrap-content
 * height up front to use as the pixel range.
 */
package com.garrero.compass.util.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the layout height of a view.
 */
public class HeightAnimation extends Animation {

  /** The view. */
  private final View view;
  
  private final int targetHeight, startHeight;
  private boolean opening = true, heightless = false;
  private int range;

  /**
   * Instantiates a new height animation.
   *
   * @param v the v
   * @param targetHeight the target height
   */
  public HeightAnimation(View v, int targetHeight) {
    this.view = v;

    this.targetHeight = targetHeight;
    startHeight = v.getHeight();
    range = targetHeight - startHeight;
  }
  
  public HeightAnimation(View v, int startHeight, int targetHeight) {
    this.view = v;

    this.targetHeight = targetHeight;
    this.startHeight = startHeight;
    range = targetHeight - startHeight;
  }
  
  public HeightAnimation(View v, boolean open) {
    this.view = v;

    targetHeight = open ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    startHeight = open ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
    
    opening = open;
    heightless = true;

    // measure height
    View parent = (View) v.getParent();
    // The height is briefly set to WRAP_CONTENT so measuring gives the content height, then set
    // back to the start value before the animation runs.
    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    v.measure(parent.getMeasuredWidth(), parent.getMeasuredHeight());
    range = v.getMeasuredHeight();
    v.getLayoutParams().height = startHeight;
  }
  
  public int getRange() {
    return range;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.animation.Animation#willChangeBounds()
   */
  @Override
  public boolean willChangeBounds() {
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.animation.Animation#applyTransformation(float,
   * android.view.animation.Transformation)
   */
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    int newHeight;
    
    if (heightless) {
      if (opening)
        newHeight = (int) (range * interpolatedTime);
      else
        newHeight = (int) (range * (1 - interpolatedTime));
    } else
      newHeight = startHeight + (int) (range * interpolatedTime);
    
    // The end points snap to the exact targets, so an opening view finishes at WRAP_CONTENT and
    // can follow later content changes; e.g. 100 to 300 gives 150 at time 0.25 but exactly 300 at
    // 1.
    if(interpolatedTime == 1.0f)
      newHeight = targetHeight;
    else if(interpolatedTime == 0.0f)
      newHeight = startHeight;
    
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    lp.height = newHeight;
    view.setLayoutParams(lp);
  }
}
