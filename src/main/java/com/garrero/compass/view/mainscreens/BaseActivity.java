package com.garrero.compass.view.mainscreens;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.customdraw.WavyDivider;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;
import com.garrero.compass.view.module.LayoutModuleInterface;

/**
 * Base of every screen: the title bar (left and right button areas, title, wavy divider) over
 * baseContent, the config helper for the title bar buttons, the LayoutModule made ready after
 * the first layout (onLayoutReady), a tap lock, the time the screen has been active, onCloseApp,
 * and the three controllers.
 */
public abstract class BaseActivity extends FragmentActivity implements LayoutModuleInterface {

	protected Config config;

	protected RelativeLayout base;
	protected RelativeLayout titleBar;
	protected RelativeLayout leftButton;
	protected CNTextView title;
	protected WavyDivider titleDivider;
	protected RelativeLayout baseContent;

	protected AppDataController appData;
	protected AppShoppingCartController appCart;
	protected AppCredentialsController appCreds;

	/**
	 * Sets up the title bar's left and right button areas.
	 */
	public class Config {

		/** Inflates the layout into the right button area and returns its root. */
		public View rightButtonInflateView(int layoutId) {
			return null; // TODO skeleton
		}

		public void addLeftButtonView(View view) {
			// TODO skeleton
		}

		public void setLeftButtonClickListener(View.OnClickListener listener) {
			// TODO skeleton
		}

		public void setRightButtonClickListener(View.OnClickListener listener) {
			// TODO skeleton
		}
	}

	/** The name of the screen for analytics. */
	public abstract String getScreenName();

	/** Called once the first layout pass is done and the LayoutModule is ready. */
	protected void onLayoutReady() {
		// TODO skeleton
	}

	/** Called when the app goes to the background from this screen. */
	protected void onCloseApp() {
		// TODO skeleton
	}

	@Override
	public LayoutModule getLayoutModule() {
		return null; // TODO skeleton
	}

	/** Height of baseContent in pixels, the LayoutModule's reference height. */
	public int getBaseContentHeight() {
		return 0; // TODO skeleton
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

	/** Takes the tap lock; it stops repeated taps until unLock. */
	public void lockUp() {
		// TODO skeleton
	}

	public void unLock() {
		// TODO skeleton
	}

	public boolean isLocked() {
		return false; // TODO skeleton
	}

	/** Milliseconds this screen has been in the foreground. */
	public long getActiveTime() {
		return 0; // TODO skeleton
	}

	/** True after onSaveInstanceState, until the screen resumes again. */
	public boolean calledOnSaveInstanceState() {
		return false; // TODO skeleton
	}

	/** Slides the content in from the right. */
	protected void animateContentEnterRight() {
		// TODO skeleton
	}
}
