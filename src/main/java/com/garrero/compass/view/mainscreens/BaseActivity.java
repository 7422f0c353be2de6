package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.garrero.compass.R;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.util.DisplayUtil;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.view.customdraw.WavyDivider;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;
import com.garrero.compass.view.module.LayoutModuleInterface;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Base of every screen: the title bar (left and right button areas, title, wavy divider) over
 * baseContent, the config helper for the title bar buttons, the LayoutModule made ready after
 * the first layout (onLayoutReady), a tap lock, the time the screen has been active, onCloseApp,
 * and the three controllers.
 */
public abstract class BaseActivity extends FragmentActivity implements LayoutModuleInterface {

	/** Ratios of the base view's height and width, as for every LayoutModule size. */
	private static final float TITLE_BAR_HEIGHT_RATIO = 0.08029197f;
	private static final float TITLE_TEXT_RATIO = 0.045f;
	private static final float TITLE_BUTTON_PAD_RATIO = 0.03125f;
	/**
	 * Milliseconds, as ObjectAnimator.setDuration takes.
	 */
	private static final long CONTENT_ENTER_TIME = 300;

	/**
	 * Config works on views found in onCreate, so use it only after super.onCreate.
	 */
	protected Config config = new Config();

	protected RelativeLayout base;
	protected RelativeLayout titleBar;
	protected RelativeLayout leftButton;
	protected CNTextView title;
	protected WavyDivider titleDivider;
	protected RelativeLayout baseContent;

	protected AppDataController appData;
	protected AppShoppingCartController appCart;
	protected AppCredentialsController appCreds;

	private RelativeLayout rightButton;
	private final LayoutModule layoutModule = new LayoutModule(this);
	private boolean locked;
	private long resumeTime;
	private boolean stateSaved;

	/**
	 * Sets up the title bar's left and right button areas.
	 */
	public class Config {

		/** Inflates the layout into the right button area and returns its root. */
		public View rightButtonInflateView(int layoutId) {
			// Inflating against rightButton without attaching gives its layout params and returns
			// the inflated root rather than the parent.
			View view = getLayoutInflater().inflate(layoutId, rightButton, false);
			rightButton.addView(view);
			return view;
		}

		/** Adds the view to the left button area, centred vertically. */
		public void addLeftButtonView(View view) {
			leftButton.addView(view);
			((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		}

		public void setLeftButtonClickListener(View.OnClickListener listener) {
			leftButton.setOnClickListener(listener);
		}

		public void setRightButtonClickListener(View.OnClickListener listener) {
			rightButton.setOnClickListener(listener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);

		appData = AppDataController.getInstance();
		appCart = AppShoppingCartController.getInstance();
		appCreds = AppCredentialsController.getInstance();

		base = (RelativeLayout) findViewById(R.id.base);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		leftButton = (RelativeLayout) findViewById(R.id.left_button);
		rightButton = (RelativeLayout) findViewById(R.id.right_button);
		title = (CNTextView) findViewById(R.id.title);
		titleDivider = (WavyDivider) findViewById(R.id.title_divider);
		baseContent = (RelativeLayout) findViewById(R.id.base_content);

		// Queued first, so the title bar is sized and onLayoutReady runs before every callback
		// that the screen queues with onReady.
		layoutModule.onReady(new SimpleCallback() {
			@Override
			public void call() {
				// With a 1370 px base, the title bar is 0.08029197 × 1370 = 110 px.
				layoutModule.layoutHeight(titleBar, TITLE_BAR_HEIGHT_RATIO);
				layoutModule.layoutTextSize(title, TITLE_TEXT_RATIO);
				layoutModule.layoutPaddingWidth(leftButton, TITLE_BUTTON_PAD_RATIO);
				layoutModule.layoutPaddingWidth(rightButton, TITLE_BUTTON_PAD_RATIO);
				onLayoutReady();
			}
		});
		base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so initialize runs only once, with the base's first
				// measured height and width.
				ViewUtil.removeGlobalLayoutListener(base, this);
				layoutModule.initialize(base.getHeight(), base.getWidth());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any lock taken before leaving is released on return, even if nothing called unLock.
		locked = false;
		// elapsedRealtime does not follow wall-clock changes, so getActiveTime cannot go negative
		// when the clock is reset.
		resumeTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// The flag is cleared in onResumeFragments rather than onResume, so it stays true until
		// fragments have resumed. Fragment commits while it is true throw.
		stateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		onCloseApp();
	}

	/** The name of the screen for analytics. */
	public abstract String getScreenName();

	/**
	 * Called once the first layout pass is done and the LayoutModule is ready, before the
	 * callbacks queued with onReady.
	 */
	protected void onLayoutReady() {
	}

	/** Called when the app goes to the background from this screen. */
	protected void onCloseApp() {
	}

	@Override
	public LayoutModule getLayoutModule() {
		return layoutModule;
	}

	/**
	 * Height of the base view (title bar and content) in pixels: the reference height of this
	 * screen's LayoutModule, which the modals share.
	 */
	public int getBaseContentHeight() {
		// Returns 0 before the first layout pass.
		return base.getHeight();
	}

	public AppDataController getAppData() {
		return appData;
	}

	public AppShoppingCartController getAppCart() {
		return appCart;
	}

	public AppCredentialsController getAppCreds() {
		return appCreds;
	}

	/** Takes the tap lock; it stops repeated taps until unLock or the next onResume. */
	public void lockUp() {
		locked = true;
	}

	public void unLock() {
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}

	/** Milliseconds since this screen last resumed. */
	public long getActiveTime() {
		// Before the first onResume, resumeTime is 0, so this returns the time since boot.
		return SystemClock.elapsedRealtime() - resumeTime;
	}

	/** True after onSaveInstanceState, until the screen resumes again. */
	public boolean calledOnSaveInstanceState() {
		return stateSaved;
	}

	/** Slides the content in from the right. */
	protected void animateContentEnterRight() {
		// The start offset is the full screen width, not the view's. On a 1080 px screen,
		// translationX runs from 1080 to 0 over 300 ms.
		int width = DisplayUtil.getScreenSize(getWindowManager().getDefaultDisplay()).x;
		ObjectAnimator.ofFloat(baseContent, "translationX", width, 0).setDuration(CONTENT_ENTER_TIME).start();
	}
}
