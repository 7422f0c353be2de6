/*
 * Adds a sidebar panel and a black dim layer to a RelativeLayout base and slides the panel in and
 * out with nineoldandroids animators. The constructor places both views and queues the panel's
 * width and the options' top padding on the LayoutModule. Rows are added with addSidebarOption,
 * and each row is sized once the module is ready. openSideBar and closeSideBar animate the panel's
 * translationX between its hidden offset and 0; depending on the flags, they also fade the dim
 * layer and push the base's other children along. The open and locked flags decide which calls
 * have any effect.
 */
package com.garrero.compass.view.module;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * The sidebar of a screen: a list of options that slides in over the screen's base view, with a
 * layer behind it that closes it on a tap.
 */
public class SideBarModule {

	/**
	 * WIDTH_RATIO and ROW_MARGIN_RATIO are shares of the reference width, and the other ratios are
	 * shares of the reference height. On a 720 px width, the panel is round(562.5) = 563 px wide.
	 */
	private static final float WIDTH_RATIO = 0.78125f;
	private static final float TOP_PAD_RATIO = 0.08029197f;
	private static final float ROW_HEIGHT_RATIO = 0.09124088f;
	private static final float ROW_TEXT_RATIO = 0.03649635f;
	private static final float ROW_MARGIN_RATIO = 0.0625f;
	/**
	 * The dim layer's highest opacity, reached only when alphaOut is set.
	 */
	private static final float DIM_ALPHA = 0.5f;
	/**
	 * Milliseconds for every slide and fade.
	 */
	private static final long SLIDE_TIME = 300;

	private final Context context;
	private final LayoutInflater inflater;
	private final LayoutModule layoutModule;
	private final ViewGroup base;
	private final boolean fromLeft;
	private final View panel;
	private final ViewGroup options;
	private final View dim;
	/**
	 * When set, the dim layer's alpha is animated between 0 and DIM_ALPHA.
	 */
	private boolean alphaOut;
	private boolean bufferMainScreen;
	/**
	 * Only blocks opening; a locked sidebar that is open can still be closed.
	 */
	private boolean locked;
	/**
	 * Set when an animation starts, not when it ends, so a second call during a slide sees the new
	 * state.
	 */
	private boolean open;

	/**
	 * @param base the screen's base view (a RelativeLayout), over which the sidebar slides in
	 * @param fromLeft whether the sidebar comes in from the left edge
	 */
	public SideBarModule(Context context, LayoutInflater inflater, LayoutModule layoutModule,
			ViewGroup base, boolean fromLeft) {
		this.context = context;
		this.inflater = inflater;
		this.layoutModule = layoutModule;
		this.base = base;
		this.fromLeft = fromLeft;

		// The dim layer starts transparent and gone. Once opened, it catches taps to close the
		// sidebar, even when alphaOut left it at alpha 0.
		dim = new View(context);
		dim.setBackgroundColor(Color.BLACK);
		ViewHelper.setAlpha(dim, 0);
		dim.setVisibility(View.GONE);
		dim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSideBar();
			}
		});
		// Added before the panel so that the panel is drawn above it.
		base.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The cast of the inflated params only holds when base is a RelativeLayout; the edge rule
		// must be added before the panel is attached.
		panel = inflater.inflate(R.layout.sidebar_panel, base, false);
		((RelativeLayout.LayoutParams) panel.getLayoutParams()).addRule(
				fromLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		base.addView(panel);
		options = (ViewGroup) panel.findViewById(R.id.sb_options);

		// The width must be set before any slide, since hiddenOffset reads it from the layout
		// params.
		layoutModule.onReady(new SimpleCallback() {
			@Override
			public void call() {
				layoutModule.layoutWidth(panel, WIDTH_RATIO);
				layoutModule.layoutPaddingTop(options, TOP_PAD_RATIO);
			}
		});
	}

	/** Whether the main screen fades while the sidebar is out. */
	public void setAlphaOut(boolean alphaOut) {
		this.alphaOut = alphaOut;
	}

	/** Whether the main screen is pushed aside while the sidebar is pulled out. */
	public void setBufferMainScreenOnSideBarPullOut(boolean buffer) {
		this.bufferMainScreen = buffer;
	}

	/** Adds a row with the title, highlighted when selected, and the view (may be null) at its right. */
	public void addSidebarOption(String title, View.OnClickListener clickListener, boolean isSelected,
			View view) {
		final View row = inflater.inflate(R.layout.sidebar_option, options, false);
		final CNTextView text = (CNTextView) row.findViewById(R.id.sb_option_title);
		text.setText(title);
		if (isSelected) {
			// Only a selected row gets a background; the others keep the layout's own.
			row.setBackgroundColor(context.getResources().getColor(R.color.app_color));
		}
		if (view != null) {
			// The extra view uses RelativeLayout params, so the row layout's root is expected to
			// be a RelativeLayout.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			((ViewGroup) row).addView(view, p);
		}
		row.setOnClickListener(clickListener);
		options.addView(row);

		layoutModule.onReady(new SimpleCallback() {
			@Override
			public void call() {
				layoutModule.layoutHeight(row, ROW_HEIGHT_RATIO);
				layoutModule.layoutTextSize(text, ROW_TEXT_RATIO);
				layoutModule.layoutMarginLeft(text, ROW_MARGIN_RATIO);
			}
		});
	}

	public void clearSidebarOptions() {
		options.removeAllViews();
	}

	public void openSideBar() {
		// Ignoring an open call while already open stops the slide from restarting from the hidden
		// edge.
		if (locked || open) {
			return;
		}
		open = true;
		// For example, a 563 px panel from the left gives -563: the panel slides from -563 to 0
		// and the other children slide to +563.
		float hidden = hiddenOffset();
		panel.setVisibility(View.VISIBLE);
		dim.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(panel, "translationX", hidden, 0).setDuration(SLIDE_TIME).start();
		if (alphaOut) {
			ObjectAnimator.ofFloat(dim, "alpha", 0, DIM_ALPHA).setDuration(SLIDE_TIME).start();
		}
		if (bufferMainScreen) {
			slideMainScreen(-hidden);
		}
	}

	public void closeSideBar() {
		// A close while already closed does nothing, so the end listener below never runs twice
		// for one opening.
		if (!open) {
			return;
		}
		open = false;
		// The panel is hidden only when the slide ends, so it stays visible while it moves out.
		ObjectAnimator slide = ObjectAnimator.ofFloat(panel, "translationX", 0, hiddenOffset());
		slide.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A sidebar opened again meanwhile stays shown.
				if (!open) {
					// If the panel stayed visible after sliding out, the dim layer would keep
					// intercepting taps on the main screen.
					panel.setVisibility(View.INVISIBLE);
					dim.setVisibility(View.GONE);
				}
			}
		});
		slide.setDuration(SLIDE_TIME).start();
		if (alphaOut) {
			ObjectAnimator.ofFloat(dim, "alpha", DIM_ALPHA, 0).setDuration(SLIDE_TIME).start();
		}
		if (bufferMainScreen) {
			// Returns the pushed children to where they were.
			slideMainScreen(0);
		}
	}

	/** A locked sidebar does not open. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Uses the pixel width that layoutWidth stored in the panel's params, and puts the panel just
	 * past the edge it comes from.
	 */
	private float hiddenOffset() {
		int width = panel.getLayoutParams().width;
		return fromLeft ? -width : width;
	}

	/**
	 * Each child of base other than the panel and the dim layer animates from its current
	 * translation to x.
	 */
	private void slideMainScreen(float x) {
		for (int i = 0; i < base.getChildCount(); i++) {
			View child = base.getChildAt(i);
			if (child != panel && child != dim) {
				ObjectAnimator.ofFloat(child, "translationX", x).setDuration(SLIDE_TIME).start();
			}
		}
	}
}
