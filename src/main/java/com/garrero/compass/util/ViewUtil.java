/*
 * Wraps View and Context calls whose API differs across Android versions, choosing the call by
 * Build.VERSION.SDK_INT at run time. It also sets a view's layout width or height to MATCH_PARENT
 * or WRAP_CONTENT. Those layout helpers edit the view's existing LayoutParams in place and reapply
 * them, so the view must already have params, as it does after being added to a parent or
 * inflated. TactileUtil relies on this order when it adds a view before filling it.
 */
package com.garrero.compass.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

public class ViewUtil {
	
	public static int getColor(Context context, int id) {
		// Context.getColor exists from API 23; older levels use Resources.getColor, which ignores
		// the theme.
		if(Build.VERSION.SDK_INT >= 23) {
			return context.getColor(id);
		}
		else {
			return context.getResources().getColor(id);
		}
	}
	
	public static void makeLayoutFillParentHeight(View view) {
		// Both branches run identical code, so the result is the same at every API level.
		if(Build.VERSION.SDK_INT >= 8) {
			newMakeLayoutFillParentHeight(view);
		} else {
			oldMakeLayoutFillParentHeight(view);
		}
	}
	
	public static void makeLayoutFillParentWidth(View view) {
		if(Build.VERSION.SDK_INT >= 8) {
			newMakeLayoutFillParentWidth(view);
		} else {
			oldMakeLayoutFillParentWidth(view);
		}
	}
	
	public static void makeLayoutFillParent(View view) {
		if(Build.VERSION.SDK_INT >= 8) {
			newMakeLayoutFillParentWidth(view);
			newMakeLayoutFillParentHeight(view);
		} else {
			oldMakeLayoutFillParentWidth(view);
			oldMakeLayoutFillParentHeight(view);
		}
	}
	
	private static void oldMakeLayoutFillParentWidth(View view) {
		LayoutParams p = view.getLayoutParams();
		p.width = LayoutParams.MATCH_PARENT;
		// Reapplying via setLayoutParams makes the view request a new layout with the changed
		// size.
		view.setLayoutParams(p);
	}
	
	@TargetApi(8)
	private static void newMakeLayoutFillParentWidth(View view) {
		LayoutParams p = view.getLayoutParams();
		p.width = LayoutParams.MATCH_PARENT;
		view.setLayoutParams(p);
	}
	
	private static void oldMakeLayoutFillParentHeight(View view) {
		LayoutParams p = view.getLayoutParams();
		p.height = LayoutParams.MATCH_PARENT;
		view.setLayoutParams(p);
	}
	
	@TargetApi(8)
	private static void newMakeLayoutFillParentHeight(View view) {
		LayoutParams p = view.getLayoutParams();
		p.height = LayoutParams.MATCH_PARENT;
		view.setLayoutParams(p);
	}
	
	/**
	 * Height is set first, then width, and each step reapplies the params.
	 */
	public static void makeLayoutWrapContent(View view) {
		makeLayoutWrapContentHeight(view);
		makeLayoutWrapContentWidth(view);
	}
	
	public static void makeLayoutWrapContentWidth(View view) {		
		LayoutParams p = view.getLayoutParams();
		p.width = LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(p);
	}

	public static void makeLayoutWrapContentHeight(View view) {		
		LayoutParams p = view.getLayoutParams();
		p.height = LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(p);
	}

	public static void setBackground(View view, Drawable drawable) {
		// View.setBackground exists from API 16; earlier levels use setBackgroundDrawable, which
		// does the same.
		if(Build.VERSION.SDK_INT >= 16) {
			setBackground_NewApi(view, drawable);
		} else {
			setBackground_OldApi(view, drawable);
		}
	}
	
	@SuppressWarnings("deprecation")
	private static void setBackground_OldApi(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}
	
	@TargetApi(16)
	private static void setBackground_NewApi(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/**
	 * Removes the global layout listener using the method available on the running API level.
	 */
	@SuppressWarnings("deprecation")
	public static void removeGlobalLayoutListener(View view, OnGlobalLayoutListener layoutListener) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		
		// removeOnGlobalLayoutListener exists from API 16; older levels use
		// removeGlobalOnLayoutListener with the same listener.
		if(Build.VERSION.SDK_INT >= 16) {
			removeGlobalLayoutListener_new(vto, layoutListener);
		} else {
			removeGlobalLayoutListener_old(vto, layoutListener);
		}
	}
    
	private static void removeGlobalLayoutListener_old(ViewTreeObserver vto, OnGlobalLayoutListener layoutListener) {
		vto.removeGlobalOnLayoutListener(layoutListener);
	}
	
	@TargetApi(16)
	private static void removeGlobalLayoutListener_new(ViewTreeObserver vto, OnGlobalLayoutListener layoutListener) {
		vto.removeOnGlobalLayoutListener(layoutListener);
	}
}
