/*
 * Pages through restaurant detail fragments, one per array entry, creating a fresh
 * MapDetailsFragment for each page with its index in the arguments and its restaurant set
 * directly. Icon clicks from any page are passed on to the one listener set on the pager.
 */
package com.garrero.compass.view.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.view.fragment.MapDetailsFragment;

public class MapDetailsPager extends FragmentStatePagerAdapter {

  private OnIconClick onIconClick;
  private int restaurantCount;
  private CNRestaurant[] restaurants;

  public interface OnIconClick {
    void onIconClick(int direction);
  }

  public MapDetailsPager(FragmentManager fm, CNRestaurant[] restaurants) {
    super(fm);
    this.restaurantCount = restaurants.length;
    this.restaurants = restaurants;
  }

  @Override
  public Fragment getItem(int index) {
    MapDetailsFragment details = new MapDetailsFragment();
    details.setOnIconClick(new MapDetailsFragment.OnIconClick() {

      @Override
      public void onIconClick(int direction) {
        // The listener field is read at click time, so it may be set or replaced after pages
        // exist, and while it is null the click is dropped.
        if (onIconClick != null)
          onIconClick.onIconClick(direction);
      }
    });

    Bundle args = new Bundle();
    args.putInt("LOCATION_INDEX", index);

    details.setArguments(args);
    details.setRestaurant(restaurants[index]);

    return details;
  }

  public void setOnIconClick(OnIconClick onIconClick) {
    this.onIconClick = onIconClick;
  }

  @Override
  public int getCount() {
    return restaurantCount;
  }
}
