/*
 * Builds one location page from the restaurant given to setRestaurant and the LOCATION_INDEX
 * argument. It fills the text views and shows the left and right arrows. setRestaurant has to be
 * called before the view is created, because onCreateView reads the restaurant directly. The page
 * count comes from the activity's app data. Arrow taps reach the OnIconClick listener as -1 or +1.
 * Sizing is deferred to the activity's layout module and runs once it reports ready.
 */
package com.garrero.compass.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.model.CNRestaurantAddress;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Locale;

/**
 * One page of the location pager: a restaurant's name, address, phone and distance, with arrow
 * icons to the neighbouring pages. MapDetailsLayoutCallback sizes its views.
 */
public class MapDetailsFragment extends Fragment {

    View view;
    CNTextView location;
    CNTextView address;
    CNTextView state;
    CNTextView phoneNumber;
    /** Holds the page's position among the locations ("2 of 3"): the app has no location data. */
    CNTextView distance;
    CNIcon icon;

    private CNRestaurant restaurant;
    private OnIconClick onIconClick;

    public void setRestaurant(CNRestaurant restaurant) {
        this.restaurant = restaurant;
    }

    public void setOnIconClick(OnIconClick onIconClick) {
        this.onIconClick = onIconClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_details_fragment, container, false);
        location = (CNTextView) view.findViewById(R.id.map_details_location);
        address = (CNTextView) view.findViewById(R.id.map_details_address);
        state = (CNTextView) view.findViewById(R.id.map_details_state);
        phoneNumber = (CNTextView) view.findViewById(R.id.map_details_phone);
        distance = (CNTextView) view.findViewById(R.id.map_details_distance);
        icon = (CNIcon) view.findViewById(R.id.map_details_icon);

        BaseActivity activity = (BaseActivity) getActivity();
        // This is the 0-based page index; the position text shows it as index + 1 of count.
        int index = getArguments().getInt("LOCATION_INDEX");
        int count = activity.getAppData().getRestaurants().length;

        CNRestaurantAddress a = restaurant.getAddress();
        location.setText(restaurant.getName());
        String street = a.getStreetAddress1();
        // The second street line is appended only when it is present and non-empty, giving for
        // example "12 Main St, Suite 4".
        if (a.getStreetAddress2() != null && a.getStreetAddress2().length() > 0) {
            street += ", " + a.getStreetAddress2();
        }
        address.setText(street);
        // Locale.US keeps the formatting the same on every device locale.
        state.setText(String.format(Locale.US, "%s, %s %s", a.getCity(), a.getState(), a.getZip()));
        phoneNumber.setText(StringFormats.getFormattedPhoneNumber(restaurant.getPhone()));
        distance.setText(String.format(Locale.US, getString(R.string.map_page_position), index + 1, count));

        final LayoutModule module = activity.getLayoutModule();
        // No arrow leads off the first or the last page.
        final CNIcon left = setupArrow(R.id.map_details_left, index > 0, -1);
        // With count 1 both arrows are hidden. On the last page (index count - 1) only the left
        // arrow shows.
        final CNIcon right = setupArrow(R.id.map_details_right, index < count - 1, 1);
        // All sizing waits for the module's onReady. The arrow icons get their text size in a
        // separate callback, with a factor of 0.045.
        module.onReady(new MapDetailsLayoutCallback(this, module));
        module.onReady(new SimpleCallback() {
            @Override
            public void call() {
                module.layoutTextSize(left, 0.045F);
                module.layoutTextSize(right, 0.045F);
            }
        });
        return view;
    }

    private CNIcon setupArrow(int id, boolean shown, final int direction) {
        CNIcon arrow = (CNIcon) view.findViewById(id);
        // INVISIBLE keeps the hidden arrow's space, unlike GONE, so the layout does not shift
        // between the first, middle and last pages.
        arrow.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the view was created still
                // takes effect. With no listener set, a tap does nothing.
                if (onIconClick != null) {
                    onIconClick.onIconClick(direction);
                }
            }
        });
        return arrow;
    }

    /** Told when an arrow icon is tapped, with the direction of the page to go to. */
    public interface OnIconClick {
        void onIconClick(int direction);
    }
}
