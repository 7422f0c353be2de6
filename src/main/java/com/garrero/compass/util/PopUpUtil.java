/*
 * Builds a PopupWindow holding a message and a triangle pointer, inflating one of two layouts
 * depending on whether the popup sits above its anchor. The window's width is a fixed fraction of
 * the parent view's width. When a LayoutModule is given, the text padding, the text size and the
 * triangle's margin and size are set through it as fractions. The window is returned unshown, so
 * the caller chooses where and when to display it.
 */
package com.garrero.compass.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garrero.compass.R;
import com.garrero.compass.view.customdraw.PopupTriangle;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;

public class PopUpUtil {
	
	public static final float POPUP_WIDTH_RATIO = 0.80f;
	public static final float POPUP_TEXTSIZE = 0.031021899f;
	public static final float POPUP_TRI_WIDTH = 0.059375f;
	public static final float POPUP_TRI_HEIGHT = 0.0350625f;
	
	/**
	 * Returns an intialized pop up window showing the given text, sized
	 * relative to the parent view's width.
	 */
	public static PopupWindow getPopupWindow(String textString, boolean isAbove, LayoutModule layoutModule, View parentView) {
		LayoutInflater layoutInflater = (LayoutInflater)parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = null;
		if(isAbove) {
			popupView = layoutInflater.inflate(R.layout.popup_window_above, null);
		} else {
			popupView = layoutInflater.inflate(R.layout.popup_window, null);
		}
		CNTextView text = (CNTextView) popupView.findViewById(R.id.popup_message);
		PopupTriangle viewTri = (PopupTriangle) popupView.findViewById(R.id.popup_triangle);
		
		// The width is 80% of the parent's current width, so a 400 px parent gives
		// Math.round(320.0) = 320 px. A parent that has not been laid out yet has width 0, which
		// gives a zero-width window. The last argument makes the window not focusable.
		PopupWindow popUpWindow = new PopupWindow(popupView, Math.round(parentView.getWidth() * POPUP_WIDTH_RATIO), LayoutParams.WRAP_CONTENT, false);
		text.setText(textString);
		if(layoutModule != null) {
			layoutModule.layoutPadding(text, 1/24f);
			layoutModule.layoutMarginRight(viewTri, 1/16f);
			layoutModule.layoutTextSize(text, POPUP_TEXTSIZE);
			layoutModule.layoutWidth(viewTri, POPUP_TRI_WIDTH);
			layoutModule.layoutHeight(viewTri, POPUP_TRI_HEIGHT);
		}
		return popUpWindow;
	}
}
