/*
 * Lets the user pick an address from a place-autocomplete fragment and hands it back to the
 * calling screen. onCreate styles the title bar with a back button, limits suggestions to
 * addresses and registers the selection listener. A chosen place's address goes back in the
 * launching intent under selectedAddress with RESULT_OK, and the screen finishes. Once layout is
 * ready, a delayed synthetic tap focuses the search field, and onDestroy removes anything still
 * pending on the handler.
 */
package com.garrero.compass.view.mainscreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.module.LayoutModule;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.nineoldandroids.view.ViewHelper;

public class AddressAutocompleteActivity extends BaseActivity {
    private CNIcon leftIcon;

    private PlaceAutocompleteFragment autocompleteFragment;
    /**
     * Created along with the activity, so it posts to the main thread; onLayoutReady posts to it
     * and onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.address_autocomplete_activity, baseContent);

        title.setText(R.string.autocomplete_title);

        int titleColorLight = getResources().getColor(R.color.menu_title_light);
        int titleColorDark = getResources().getColor(R.color.menu_title_dark);

        titleDivider.setVisibility(View.VISIBLE);
        titleDivider.setColor(titleColorLight);
        titleBar.setBackgroundColor(titleColorLight);
        title.setTextColor(titleColorDark);

        leftIcon = new CNIcon(getApplicationContext());
        leftIcon.setIcon(Icon.BACK);
        leftIcon.setTextColor(titleColorDark);

        config.addLeftButtonView(leftIcon);
        // The back button calls finish directly, so it closes without the fade that goBack adds.
        config.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS).build();

        // The fragment is declared in the inflated layout, so it is looked up by id rather than
        // created here.
        autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteFragment.setFilter(typeFilter);
        autocompleteFragment.setHint("Enter Address");

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The launching intent is reused as the result data, so any extras the caller sent
                // come back along with selectedAddress.
                Intent intent = getIntent();

                intent.putExtra("selectedAddress", (String) place.getAddress());

                setResult(Activity.RESULT_OK, intent);

                finish();
            }

            @Override
            public void onError(Status status) {
                // On error the screen stays open with a message, and no result is set.
                new GenericOopsMessage().showError(AddressAutocompleteActivity.this);
            }
        });
    }

    @Override protected void onLayoutReady() {
        super.onLayoutReady();

        LayoutModule m = getLayoutModule();
        m.layoutTextSize(leftIcon, 0.06F);
        ViewHelper.setTranslationY(leftIcon, leftIcon.getPaint().descent()/3);

        // The tap is delayed by 500 ms so the fragment's view exists and the screen has settled
        // first; a screen closed sooner drops it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEditingSearchView();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Simulates a tap on the search field so it takes focus
    private void startEditingSearchView() {
        EditText searchView = (EditText) autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_input);

        // A DOWN followed by an UP at the field's top-left corner, both stamped with the current
        // uptime, make a complete tap; a DOWN alone would leave the touch unfinished.
        searchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),MotionEvent.ACTION_DOWN, 0, 0, 0));
        searchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),MotionEvent.ACTION_UP, 0, 0, 0));
    }

    public void goBack() {
        finish();
        // Set right after finish so the fade is used for this closing transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public String getScreenName() {
        return "address_autocomplete_screen";
    }
}
