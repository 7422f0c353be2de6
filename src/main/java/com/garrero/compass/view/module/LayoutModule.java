package com.garrero.compass.view.module;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.util.DisplayUtil;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.customdraw.DashedTitle;
import com.garrero.compass.view.extension.TextSizeable;
import com.garrero.compass.view.extension.TrackingExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes views as fractions (ratios) of a reference height and width given to initialize (a
 * screen's base view, or a modal's height and the screen width). Views are given directly or by
 * id, looked up through the owner or, between setTemporaryParent and releaseTemporaryParent, in
 * that parent. Sizing needs the measured layout, so callers queue it with onReady.
 */
public class LayoutModule {

	private final LayoutModuleInterface owner;
	private View temporaryParent;
	private int referenceHeight;
	private int referenceWidth;
	/**
	 * Set once by initialize and never cleared; a second initialize only changes the reference
	 * sizes.
	 */
	private boolean ready;
	private List<SimpleCallback> pending = new ArrayList<SimpleCallback>();

	public LayoutModule(LayoutModuleInterface owner) {
		this.owner = owner;
	}

	/** Sets the reference height in pixels (the width is the screen's) and runs the queue. */
	public void initialize(int referenceHeight) {
		initialize(referenceHeight, DisplayUtil.getScreenSize().x);
	}

	/** Sets the reference sizes in pixels and runs the queued onReady callbacks in order. */
	public void initialize(int referenceHeight, int referenceWidth) {
		this.referenceHeight = referenceHeight;
		this.referenceWidth = referenceWidth;
		// ready is set before the callbacks run, so onReady called from inside one runs at once
		// instead of being queued.
		this.ready = true;
		// The queue is swapped out first, so each callback runs once even if a callback calls
		// initialize again.
		List<SimpleCallback> callbacks = pending;
		pending = new ArrayList<SimpleCallback>();
		for (SimpleCallback callback : callbacks) {
			callback.call();
		}
	}

	/** Runs the callback once the module is initialized, at once if it already is. */
	public void onReady(SimpleCallback callback) {
		// Before initialize, both reference sizes are 0 and every ratio would give 0; that is why
		// callbacks are queued.
		if (ready) {
			callback.call();
		} else {
			pending.add(callback);
		}
	}

	/** Id lookups go to this view until releaseTemporaryParent. */
	public void setTemporaryParent(View parent) {
		this.temporaryParent = parent;
	}

	public void releaseTemporaryParent() {
		this.temporaryParent = null;
	}

	/** The ratio of the reference height, in pixels. */
	public int calcHeightPixels(float ratio) {
		// For example, 0.5 of a reference height of 1096 gives 548.
		return Math.round(ratio * referenceHeight);
	}

	/** The ratio of the reference width, in pixels. */
	public int calcWidthPixels(float ratio) {
		return Math.round(ratio * referenceWidth);
	}

	private View find(int id) {
		// The temporary parent takes precedence over the owner. An id not found under it gives
		// null, and the layout call then throws NullPointerException.
		return temporaryParent != null ? temporaryParent.findViewById(id) : owner.findViewById(id);
	}

	private static ViewGroup.MarginLayoutParams margins(View view) {
		// Throws ClassCastException when the parent's layout params have no margins. The params
		// are also null before the view has any.
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	/** Text size in pixels: ratio of the reference height. */
	public void layoutTextSize(TextSizeable view, float ratio) {
		applyTextSize(view, ratio);
	}

	public void layoutTextSize(int id, float ratio) {
		applyTextSize(find(id), ratio);
	}

	/** A TextView gets the size in pixels; any other view must be TextSizeable. */
	private void applyTextSize(Object view, float ratio) {
		// Unlike the other sizes, this is not rounded. For example, 0.036 of 1096 gives 39.456 px.
		float size = ratio * referenceHeight;
		if (view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		} else {
			((TextSizeable) view).setTextSize(size);
		}
	}

	/** Height from the view's width ratio times the aspect ratio (height / width). */
	public void layoutHeightFromWidthAspectRatio(View view, float aspectRatio, float widthRatio) {
		// For example, a width ratio of 0.5 with a width of 720 and an aspect of 0.75 gives 270.
		view.getLayoutParams().height = Math.round(widthRatio * referenceWidth * aspectRatio);
		// Changing layout-param fields does not trigger a layout pass, so one is requested.
		view.requestLayout();
	}

	public void layoutHeightFromWidthAspectRatio(int id, float aspectRatio, float widthRatio) {
		layoutHeightFromWidthAspectRatio(find(id), aspectRatio, widthRatio);
	}

	/** Width: ratio of the reference width. */
	public void layoutWidth(View view, float ratio) {
		view.getLayoutParams().width = calcWidthPixels(ratio);
		view.requestLayout();
	}

	public void layoutWidth(int id, float ratio) {
		layoutWidth(find(id), ratio);
	}

	/** Height: ratio of the reference height. */
	public void layoutHeight(View view, float ratio) {
		view.getLayoutParams().height = calcHeightPixels(ratio);
		view.requestLayout();
	}

	public void layoutHeight(int id, float ratio) {
		layoutHeight(find(id), ratio);
	}

	/** Height: ratio of the reference width. */
	public void layoutHeightFromWidthRatio(View view, float ratio) {
		view.getLayoutParams().height = calcWidthPixels(ratio);
		view.requestLayout();
	}

	/** Top margin: ratio of the reference height. */
	public void layoutMarginTop(View view, float ratio) {
		margins(view).topMargin = calcHeightPixels(ratio);
		view.requestLayout();
	}

	public void layoutMarginTop(int id, float ratio) {
		layoutMarginTop(find(id), ratio);
	}

	/** Bottom margin: ratio of the reference height. */
	public void layoutMarginBottom(View view, float ratio) {
		margins(view).bottomMargin = calcHeightPixels(ratio);
		view.requestLayout();
	}

	public void layoutMarginBottom(int id, float ratio) {
		layoutMarginBottom(find(id), ratio);
	}

	/** Top and bottom margins: ratio of the reference height. */
	public void layoutMarginHeight(View view, float ratio) {
		ViewGroup.MarginLayoutParams p = margins(view);
		p.topMargin = calcHeightPixels(ratio);
		// The bottom margin copies the top one, so both are equal.
		p.bottomMargin = p.topMargin;
		view.requestLayout();
	}

	public void layoutMarginHeight(int id, float ratio) {
		layoutMarginHeight(find(id), ratio);
	}

	/** Bottom margin: ratio of the reference width. */
	public void layoutMarginBottomFromWidthRatio(int id, float ratio) {
		View view = find(id);
		margins(view).bottomMargin = calcWidthPixels(ratio);
		view.requestLayout();
	}

	/** Left margin: ratio of the reference width. */
	public void layoutMarginLeft(View view, float ratio) {
		margins(view).leftMargin = calcWidthPixels(ratio);
		view.requestLayout();
	}

	public void layoutMarginLeft(int id, float ratio) {
		layoutMarginLeft(find(id), ratio);
	}

	/** Right margin: ratio of the reference width. */
	public void layoutMarginRight(View view, float ratio) {
		margins(view).rightMargin = calcWidthPixels(ratio);
		view.requestLayout();
	}

	public void layoutMarginRight(int id, float ratio) {
		layoutMarginRight(find(id), ratio);
	}

	/** Left and right margins: ratio of the reference width. */
	public void layoutMarginWidth(View view, float ratio) {
		ViewGroup.MarginLayoutParams p = margins(view);
		p.leftMargin = calcWidthPixels(ratio);
		p.rightMargin = p.leftMargin;
		view.requestLayout();
	}

	public void layoutMarginWidth(int id, float ratio) {
		layoutMarginWidth(find(id), ratio);
	}

	/** All four paddings: ratio of the reference width. */
	public void layoutPadding(View view, float ratio) {
		int pad = calcWidthPixels(ratio);
		// setPadding requests layout itself.
		view.setPadding(pad, pad, pad, pad);
	}

	/** Top padding: ratio of the reference height. */
	public void layoutPaddingTop(View view, float ratio) {
		view.setPadding(view.getPaddingLeft(), calcHeightPixels(ratio), view.getPaddingRight(),
				view.getPaddingBottom());
	}

	public void layoutPaddingTop(int id, float ratio) {
		layoutPaddingTop(find(id), ratio);
	}

	/** Bottom padding: ratio of the reference height. */
	public void layoutPaddingBottom(View view, float ratio) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
				calcHeightPixels(ratio));
	}

	/** Bottom padding: ratio of the reference width. */
	public void layoutPaddingBottomFromWidthRatio(int id, float ratio) {
		View view = find(id);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
				calcWidthPixels(ratio));
	}

	/** Left padding: ratio of the reference width. */
	public void layoutPaddingLeft(View view, float ratio) {
		view.setPadding(calcWidthPixels(ratio), view.getPaddingTop(), view.getPaddingRight(),
				view.getPaddingBottom());
	}

	public void layoutPaddingLeft(int id, float ratio) {
		layoutPaddingLeft(find(id), ratio);
	}

	/** Right padding: ratio of the reference width. */
	public void layoutPaddingRight(View view, float ratio) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), calcWidthPixels(ratio),
				view.getPaddingBottom());
	}

	/** Left and right paddings: ratio of the reference width. */
	public void layoutPaddingWidth(View view, float ratio) {
		int pad = calcWidthPixels(ratio);
		view.setPadding(pad, view.getPaddingTop(), pad, view.getPaddingBottom());
	}

	public void layoutPaddingWidth(int id, float ratio) {
		layoutPaddingWidth(find(id), ratio);
	}

	/**
	 * Letter spacing in pixels, ratio of the reference width, for tracking text views and dashed
	 * titles; other views are left as they are.
	 */
	public void layoutTracking(View view, float ratio) {
		float spacing = ratio * referenceWidth;
		// TrackingExtension is checked first; a view that is neither type is left untouched.
		if (view instanceof TrackingExtension) {
			((TrackingExtension) view).setTextTracking(spacing);
		} else if (view instanceof DashedTitle) {
			((DashedTitle) view).setTextTracking(spacing);
		}
	}

	public void layoutTracking(int id, float ratio) {
		layoutTracking(find(id), ratio);
	}

	/** Left margin in pixels. */
	public void setMarginLeft(int id, int pixels) {
		// Raw pixels, so unlike the ratio methods this does not need initialize.
		View view = find(id);
		margins(view).leftMargin = pixels;
		view.requestLayout();
	}

	/** Top margin in pixels. */
	public void setMarginTop(int id, int pixels) {
		View view = find(id);
		margins(view).topMargin = pixels;
		view.requestLayout();
	}
}
