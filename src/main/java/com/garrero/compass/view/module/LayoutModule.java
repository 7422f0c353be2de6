package com.garrero.compass.view.module;

import android.view.View;

import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.TextSizeable;

/**
 * Sizes views as fractions (ratios) of a reference size: the reference height given to initialize
 * (e.g. the content height of the screen) and the screen width. Views are given directly or by
 * id, looked up through the owner or, between setTemporaryParent and releaseTemporaryParent, in
 * that parent. Sizing needs the measured layout, so callers queue it with onReady.
 */
public class LayoutModule {

	public LayoutModule(LayoutModuleInterface owner) {
		// TODO skeleton
	}

	/** Sets the reference height in pixels and runs the queued onReady callbacks. */
	public void initialize(int referenceHeight) {
		// TODO skeleton
	}

	/** Runs the callback once the module is initialized, at once if it already is. */
	public void onReady(SimpleCallback callback) {
		// TODO skeleton
	}

	/** Id lookups go to this view until releaseTemporaryParent. */
	public void setTemporaryParent(View parent) {
		// TODO skeleton
	}

	public void releaseTemporaryParent() {
		// TODO skeleton
	}

	/** The ratio of the reference height, in pixels. */
	public int calcHeightPixels(float ratio) {
		return 0; // TODO skeleton
	}

	/** The ratio of the reference width, in pixels. */
	public int calcWidthPixels(float ratio) {
		return 0; // TODO skeleton
	}

	/** Text size in pixels: ratio of the reference height. */
	public void layoutTextSize(TextSizeable view, float ratio) {
		// TODO skeleton
	}

	public void layoutTextSize(int id, float ratio) {
		// TODO skeleton
	}

	/** Height from the view's width ratio times the aspect ratio (height / width). */
	public void layoutHeightFromWidthAspectRatio(View view, float aspectRatio, float widthRatio) {
		// TODO skeleton
	}

	public void layoutHeightFromWidthAspectRatio(int id, float aspectRatio, float widthRatio) {
		// TODO skeleton
	}

	/** Width: ratio of the reference width. */
	public void layoutWidth(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutWidth(int id, float ratio) {
		// TODO skeleton
	}

	/** Height: ratio of the reference height. */
	public void layoutHeight(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutHeight(int id, float ratio) {
		// TODO skeleton
	}

	/** Height: ratio of the reference width. */
	public void layoutHeightFromWidthRatio(View view, float ratio) {
		// TODO skeleton
	}

	/** Top margin: ratio of the reference height. */
	public void layoutMarginTop(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutMarginTop(int id, float ratio) {
		// TODO skeleton
	}

	/** Bottom margin: ratio of the reference height. */
	public void layoutMarginBottom(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutMarginBottom(int id, float ratio) {
		// TODO skeleton
	}

	/** Top and bottom margins: ratio of the reference height. */
	public void layoutMarginHeight(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutMarginHeight(int id, float ratio) {
		// TODO skeleton
	}

	/** Bottom margin: ratio of the reference width. */
	public void layoutMarginBottomFromWidthRatio(int id, float ratio) {
		// TODO skeleton
	}

	/** Left margin: ratio of the reference width. */
	public void layoutMarginLeft(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutMarginLeft(int id, float ratio) {
		// TODO skeleton
	}

	/** Right margin: ratio of the reference width. */
	public void layoutMarginRight(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutMarginRight(int id, float ratio) {
		// TODO skeleton
	}

	/** Left and right margins: ratio of the reference width. */
	public void layoutMarginWidth(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutMarginWidth(int id, float ratio) {
		// TODO skeleton
	}

	/** All four paddings: ratio of the reference width. */
	public void layoutPadding(View view, float ratio) {
		// TODO skeleton
	}

	/** Top padding: ratio of the reference height. */
	public void layoutPaddingTop(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutPaddingTop(int id, float ratio) {
		// TODO skeleton
	}

	/** Bottom padding: ratio of the reference height. */
	public void layoutPaddingBottom(View view, float ratio) {
		// TODO skeleton
	}

	/** Bottom padding: ratio of the reference width. */
	public void layoutPaddingBottomFromWidthRatio(int id, float ratio) {
		// TODO skeleton
	}

	/** Left padding: ratio of the reference width. */
	public void layoutPaddingLeft(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutPaddingLeft(int id, float ratio) {
		// TODO skeleton
	}

	/** Right padding: ratio of the reference width. */
	public void layoutPaddingRight(View view, float ratio) {
		// TODO skeleton
	}

	/** Left and right paddings: ratio of the reference width. */
	public void layoutPaddingWidth(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutPaddingWidth(int id, float ratio) {
		// TODO skeleton
	}

	/** Letter spacing of a text view: ratio of the reference width. */
	public void layoutTracking(View view, float ratio) {
		// TODO skeleton
	}

	public void layoutTracking(int id, float ratio) {
		// TODO skeleton
	}

	/** Left margin in pixels. */
	public void setMarginLeft(int id, int pixels) {
		// TODO skeleton
	}

	/** Top margin in pixels. */
	public void setMarginTop(int id, int pixels) {
		// TODO skeleton
	}
}
