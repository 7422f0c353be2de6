/*
 * Builds a settings screen inside the base content of BaseActivity. onCreate inflates the settings
 * layout, finds its subtitle, options, bottom and item-list containers, styles the title divider
 * and adds a back icon. Clicking that icon or pressing the back key runs goBack. Sizes are screen
 * fractions that the layout module applies once layout is ready. Subclasses add rows with addItem,
 * whose row heights and divider margins are set in deferred ready callbacks.
 */
package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.customdraw.DashedTitle;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseSettingsActivity extends BaseActivity {
	
	protected ViewGroup subTitleContent;
	protected ViewGroup optionsContent;
	protected ViewGroup bottomContent;
	protected DashedTitle subTitle;
	protected LinearLayout items;
	
	/**
	 * Fractions of the screen. The ones used in this class go to the layout module's
	 * layoutMarginWidth, layoutHeight and layoutMarginTop calls.
	 */
	public final static float ITEM_TEXT_RATIO = 0.034777373f;
	public final static float ITEM_SUB_TEXT_RATIO = 0.027021898f;
	protected final static float WAVY_MARGIN_WIDTH = 0.0234375f;
	private final static float ITEM_HEIGHT = 0.12135036f;
	private final static float ITEMS_TOP_MARGIN = 0.018248174f;
	public static final float DIVIDER_ALPHA = 0.15f;
	
	private CNIcon leftIcon;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getLayoutInflater().inflate(R.layout.base_settings_activity, baseContent);
		
		subTitleContent = (ViewGroup)findViewById(R.id.ac_subtitle);
		optionsContent = (ViewGroup)findViewById(R.id.ac_options);
		subTitle = (DashedTitle)findViewById(R.id.ac_subtitle_text);
		
		bottomContent = (ViewGroup)findViewById(R.id.ac_base_bottom);
		items = (LinearLayout)findViewById(R.id.ac_items);
	
		// The divider is shown as a trim line in the shapes colour at 15% opacity, with no
		// background.
		titleDivider.setDrawBg(false);
		ViewHelper.setAlpha(titleDivider, DIVIDER_ALPHA);
		titleDivider.setDrawTrim(true);
		titleDivider.setTrimColor(getResources().getColor(R.color.as_shapes));
		titleDivider.setVisibility(View.VISIBLE);
		
		leftIcon = new CNIcon(getApplicationContext());
		leftIcon.setIcon(Icon.BACK);
		leftIcon.setTextColor(getResources().getColor(R.color.as_shapes));
		// The icon is handed to the base config as the left button, and its click goes through
		// goBack, the same as the back key.
		config.addLeftButtonView(leftIcon);
		config.setLeftButtonClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
		
		title.setTextColor(getResources().getColor(R.color.as_text));
		
	}
	
	@Override
	protected void onLayoutReady(){
		super.onLayoutReady();
		
		LayoutModule m = getLayoutModule();
		m.layoutMarginWidth(titleDivider, WAVY_MARGIN_WIDTH);
		m.layoutTextSize(leftIcon, 0.06f);
		
		// This shifts the icon down by a third of its font descent. The descent comes from the
		// size set just above by layoutTextSize, so this line must follow that call.
		ViewHelper.setTranslationY(leftIcon, leftIcon.getPaint().descent()/3);
		
	}
	
	public void turnListTopMarginOn(){
		getLayoutModule().layoutMarginTop(R.id.ac_items_wrapper, ITEMS_TOP_MARGIN);
	}
	
	public void turnListTopMarginOff(){
		// This sets zero pixels directly instead of a screen fraction, which undoes
		// turnListTopMarginOn.
		getLayoutModule().setMarginTop(R.id.ac_items_wrapper, 0);
	}
	
	@Override
	public void onBackPressed(){
		goBack();
	}
	
	/**
	 * Both the back icon and the back key end here, so a subclass that overrides this changes
	 * both.
	 */
	public void goBack(){ finish(); }
	
	/**
	 * Adds a view to the item list
	 * @param view the item view to add
	 * @param hasDivider whether to put a divider line before the item when the list isn't empty
	 */
	protected final void addItem(final View view, boolean hasDivider){
		
		// A divider goes only between items. The first item never gets one, even when hasDivider
		// is true.
		if(items.getChildCount() > 0 && hasDivider){
			
			final View lineView = new View(getApplicationContext());
			lineView.setBackgroundColor(getResources().getColor(R.color.ac_divider_color));
			// The layout params are edited after addView because LinearLayout gives a child
			// default params when it is added; before that there are none to change.
			items.addView(lineView);
			
			lineView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.as_divider_height);
			lineView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			lineView.requestLayout();
			
			// Like the item height below, the side margins wait for the layout module's ready
			// callback before being applied.
			getLayoutModule().onReady(new SimpleCallback(){
				@Override
				public void call() {
					getLayoutModule().layoutMarginWidth(lineView, BaseSettingsActivity.WAVY_MARGIN_WIDTH);
				}
			});
		}
	
		items.addView(view);
		
		getLayoutModule().onReady(new SimpleCallback(){
			@Override
			public void call() {
				getLayoutModule().layoutHeight(view, ITEM_HEIGHT);
			}
		});
	}

}
