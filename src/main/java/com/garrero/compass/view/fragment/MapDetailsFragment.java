package com.garrero.compass.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;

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
    CNTextView distance;
    CNIcon icon;

    public void setRestaurant(CNRestaurant restaurant) {
        // TODO skeleton
    }

    public void setOnIconClick(OnIconClick onIconClick) {
        // TODO skeleton
    }

    /** Told when an arrow icon is tapped, with the direction of the page to go to. */
    public interface OnIconClick {
        void onIconClick(int direction);
    }
}
