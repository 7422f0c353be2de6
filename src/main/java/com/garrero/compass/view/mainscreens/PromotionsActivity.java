/*
 * Builds a settings screen with a back button and one switch that sets the user's opt-out flag,
 * then sends the change through the credentials controller singleton. onCreate styles the
 * inherited title bar and inflates the content layout. It then wires the switch and sets the
 * switch's starting state from the stored user. onLayoutReady later sizes the divider margin and
 * back icon through the layout module. goBack closes the screen with the same fade pair used on
 * entry.
 */
package com.garrero.compass.view.mainscreens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.view.customdraw.SwitchView;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.view.ViewHelper;

public class PromotionsActivity extends BaseActivity {
    
    private SwitchView optOutSwitch;
    
    private static final float SWITCH_HEIGHT = 0.05656934f;
    
    private static final float SWITCH_WIDTH = 0.15525f;
    
    public static final float DIVIDER_ALPHA = 0.15f;
    
    protected static final float WAVY_MARGIN_WIDTH = 0.0234375f;
    
    private CNIcon leftIcon;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The fade pair here matches the one in goBack, so opening and closing the screen look the
        // same.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        
        titleDivider.setDrawBg(false);

        // The divider draws only its trim, in the shapes colour, at fifteen percent opacity.
        ViewHelper.setAlpha(titleDivider, DIVIDER_ALPHA);
        titleDivider.setDrawTrim(true);
        titleDivider.setTrimColor(getResources().getColor(R.color.as_shapes));
        titleDivider.setVisibility(View.VISIBLE);
        
        leftIcon = new CNIcon(getApplicationContext());
        leftIcon.setIcon(Icon.BACK);
        leftIcon.setTextColor(getResources().getColor(R.color.as_shapes));
        // The back icon is handed to the title bar config, and its click handler routes to goBack.
        config.addLeftButtonView(leftIcon);
        config.setLeftButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
        title.setTextColor(getResources().getColor(R.color.as_text));
        title.setText(R.string.pms_title);
        
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflating with baseContent as the root attaches the layout to it and returns
        // baseContent, so the switch lookup below searches the whole content area.
        View contentView = layoutInflater.inflate(R.layout.promotions_activity, baseContent);

        optOutSwitch = (SwitchView) contentView.findViewById(R.id.pms_switch);
        optOutSwitch.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(boolean isSelected) {
                // The flag is written into the in-memory user before updateUser runs. All three
                // callbacks are empty, so the screen shows nothing on success or failure.
                appCreds.getUser().setIsOptOut(isSelected);
                AppCredentialsController creds = AppCredentialsController.getInstance();
                creds.updateUser(new OnTaskCompleted() {
                    @Override
                    public void onSuccess() {
                    }
                    
                    @Override
                    public void onFail(FailureReason reason) {
                    }
    
                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
        // The switch starts from the user's stored opt-out value.
        optOutSwitch.setSwitchState(appCreds.getUser().getIsOptOut());
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        
        LayoutModule m = getLayoutModule();
        m.layoutMarginWidth(titleDivider, WAVY_MARGIN_WIDTH);
        m.layoutTextSize(leftIcon, 0.06f);
        // Descent is measured below the baseline, so a third of it shifts the icon slightly
        // downward.
        ViewHelper.setTranslationY(leftIcon, leftIcon.getPaint().descent() / 3.0f);
    }
    
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public String getScreenName() {
        // Fixed identifier for this screen.
        return "promotions_screen";
    }
}
