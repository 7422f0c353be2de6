/*
 * Gives views a press highlight in three ways: a rounded colored box added beneath a group's
 * children, the same box added on top as an overlay, or an animated change of the group's
 * background color. Each installs an OnTouchListener that shows the highlight on ACTION_DOWN and
 * clears it on ACTION_UP or ACTION_CANCEL. On those two actions it also calls touchUp() on a
 * TactileGroup. On ACTION_UP it clicks the target only when the lift falls inside the bounds.
 */
package com.garrero.compass.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.component.TactileGroup;
import com.nineoldandroids.view.ViewHelper;

public class TactileUtil {
	/**
	 * Setup the tactile button using the color provided when tapped
	 */
	public static void setupTactileButton(final ViewGroup viewGroup, final View touchListener, 
			int tactileColor, boolean roundTopLeft, boolean roundTopRight,
			boolean roundBottomRight, boolean roundBottomLeft) {
		
		final Context context = GarreRoApplication.getAppContext();
		final View selectionBox = new View(context);
		
		// One dimen radius serves every rounded corner. outerR holds an x,y pair per corner,
		// clockwise from top-left, so a radius of 8 with only the top corners rounded gives
		// {8,8,8,8,0,0,0,0}.
		float defaultCornerRadius = context.getResources().getDimension(R.dimen.base_corner_radius);     
	    
	    // Construct the array which supports a per corner Radius.
	    float outerR[] = new float[] { roundTopLeft ? defaultCornerRadius : 0f, roundTopLeft ? defaultCornerRadius : 0f, 
	    								roundTopRight ? defaultCornerRadius : 0f, roundTopRight ? defaultCornerRadius : 0f, 
	    									roundBottomRight ? defaultCornerRadius : 0f, roundBottomRight ? defaultCornerRadius : 0f,  
	    										roundBottomLeft ? defaultCornerRadius : 0f, roundBottomLeft ? defaultCornerRadius : 0f };
	    // Finally, create the shape and draw it.
	    RoundRectShape shape = new RoundRectShape(outerR, null, null);
	    ShapeDrawable roundedRect = new ShapeDrawable(shape);
	    roundedRect.getPaint().setColor(tactileColor);
		ViewUtil.setBackground(selectionBox, roundedRect);
		
		ViewHelper.setAlpha(selectionBox, 0f);
		// Index 0 makes the box the first child, drawn beneath the others as a background.
		viewGroup.addView(selectionBox, 0);
		// This must follow addView, because the params the group assigns on adding are the ones
		// switched to MATCH_PARENT; a fresh View has none before that.
		ViewUtil.makeLayoutFillParent(selectionBox);
		
		//Highlight while touched
		viewGroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false leaves ACTION_DOWN unconsumed, so this gesture's later events
				// skip this listener and no highlight shows.
				if(!touchListener.isClickable()) {
					return false;
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewHelper.setAlpha(selectionBox, 1f);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					AnimUtil.animateAlpha(selectionBox, 0f, 200);
					if(viewGroup instanceof TactileGroup) {
						((TactileGroup) viewGroup).touchUp();
					}
				}
				
				// Only ACTION_UP clicks, so a cancelled gesture never does.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					clickIfValid(touchListener, event);
				}
				// Consuming events keeps the rest of the gesture coming to this listener.
				return true;
			}		
		});	
	}
	
	public static void clickIfValid(View view, MotionEvent event) {
		// Hit rect in the view's own coordinates, matching the event's coordinates
		Rect hitRect = new Rect();
		view.getHitRect(hitRect);
		// Only the size is kept: a 100x40 view at (30,50) gives (0,0,100,40), so a lift at (90,20)
		// clicks and one at (110,20) does not.
		hitRect.set(0, 0, hitRect.width(), hitRect.height());
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(hitRect.contains(Math.round(event.getX()), Math.round(event.getY()))) {
				view.performClick();
			}
		}
	}
	
	/**
	 * Setup the tactile button by using an overlay when tapped
	 */
	public static void setupTactileButtonOverlay(ViewGroup viewGroup, final View touchListener, 
			int tactileColor, boolean roundTopLeft, boolean roundTopRight,
			boolean roundBottomRight, boolean roundBottomLeft) {
		
		final Context context = GarreRoApplication.getAppContext();
		final View selectionBox = new View(context);		
		float defaultCornerRadius = context.getResources().getDimension(R.dimen.base_corner_radius);     
	    
	    // Construct the array which supports a per corner Radius.
	    float outerR[] = new float[] { roundTopLeft ? defaultCornerRadius : 0f, roundTopLeft ? defaultCornerRadius : 0f, 
	    								roundTopRight ? defaultCornerRadius : 0f, roundTopRight ? defaultCornerRadius : 0f, 
	    									roundBottomRight ? defaultCornerRadius : 0f, roundBottomRight ? defaultCornerRadius : 0f,  
	    										roundBottomLeft ? defaultCornerRadius : 0f, roundBottomLeft ? defaultCornerRadius : 0f };
	    // Finally, create the shape and draw it.
	    RoundRectShape shape = new RoundRectShape(outerR, null, null);
	    ShapeDrawable roundedRect = new ShapeDrawable(shape);
	    roundedRect.getPaint().setColor(tactileColor);
		ViewUtil.setBackground(selectionBox, roundedRect);
		
		ViewHelper.setAlpha(selectionBox, 0f);
		// Added without an index, the box becomes the last child and draws over the others.
		viewGroup.addView(selectionBox);
		ViewUtil.makeLayoutFillParent(selectionBox);
		
		//Highlight while touched
		touchListener.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// This listener sits on touchListener itself and skips the isClickable check, so
				// the highlight also shows on an unclickable target.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewHelper.setAlpha(selectionBox, 1f);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					AnimUtil.animateAlpha(selectionBox, 0f, 200);
					if(viewGroup instanceof TactileGroup) {
						((TactileGroup) viewGroup).touchUp();
					}
				}
				
				// Same hit test as clickIfValid, in the receiving view's own coordinates.
				Rect hitRect = new Rect();
				view.getHitRect(hitRect);
				hitRect.set(0, 0, hitRect.width(), hitRect.height());
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(hitRect.contains(Math.round(event.getX()), Math.round(event.getY()))) {
						view.performClick();
					}
				}
				return true;
			}		
		});	
	}
	
	/**
	 * Highlights by animating the group's "backgroundColor" property, adding no extra view.
	 */
	public static void setupTactileButtonUseBg(final ViewGroup viewGroup, final View touchListener, final int tactileColor, final int originalColor,
			boolean roundTopLeft, boolean roundTopRight,
			boolean roundBottomRight, boolean roundBottomLeft) {
		
		//Highlight while touched
		viewGroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(!touchListener.isClickable()) {
					return false;
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The press animates over 50 and the release over 200, so the highlight comes
					// on faster than it fades.
					AnimUtil.animateViewColor("backgroundColor", originalColor, tactileColor, viewGroup, 50);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					AnimUtil.animateViewColor("backgroundColor", tactileColor, originalColor, viewGroup, 200);
					if(viewGroup instanceof TactileGroup) {
						((TactileGroup) viewGroup).touchUp();
					}
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP) {
					clickIfValid(touchListener, event);
				}
				return true;
			}		
		});
		
	}
}
