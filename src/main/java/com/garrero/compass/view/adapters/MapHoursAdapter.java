/*
 * Binds each opening-hours entry to a row showing the day in upper case and the from–to times
 * through a format string. The row whose calendar day matches today's gets highlight colours and a
 * bold font; the others alternate even and odd backgrounds and get the plain colour and font back.
 * Each bind also asks the LayoutModule, once ready, to size the row's text, margins and height.
 */
package com.garrero.compass.view.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNRestaurantHours;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A custom adapter for showing restaurant opening hours in a ListView, highlighting today's row.
 */
public class MapHoursAdapter extends BaseAdapter {

  /**
   * The row height as a ratio handed to layoutHeight on each bind, public so other code can use
   * the same value.
   */
  public final static float ROW_HEIGHT_RATIO = 0.057218310f;
  private CNRestaurantHours[] hours;
  private LayoutModule layoutModule;

  /**
   * Instantiates a new custom map hours adapter.
   */
  public MapHoursAdapter(CNRestaurantHours[] hours, LayoutModule m) {
    this.hours = hours;
    layoutModule = m;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return hours.length;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int pos) {
    return hours[pos];
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int pos) {
    return pos;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int pos, View conView, ViewGroup parent) {

    if (conView == null) {
      LayoutInflater inflater = (LayoutInflater) GarreRoApplication.getAppContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      // A row is inflated only when no recycled view is passed in; reused rows are fully rebound
      // below.
      conView = inflater.inflate(R.layout.map_hours_item, parent, false);
    }
    
    final View view = conView;

    Resources r = GarreRoApplication.getAppContext().getResources();
    // The entry is read from the array field before the local text view named hours shadows it on
    // the next lines.
    CNRestaurantHours hour = hours[pos];

    final CNTextView day = (CNTextView) conView.findViewById(R.id.map_dayname);
    final CNTextView hours = (CNTextView) conView.findViewById(R.id.map_hours);

    day.setText(hour.getDayOfWeek().toUpperCase(GarreRoApplication.getLocale()));
    
    final String hoursFormat = r.getString(R.string.ma_hours_format);
    // Locale.US fixes the number formatting of the format string regardless of the device locale.
    final String hrs = String.format(Locale.US, hoursFormat, hour.getFrom(), hour.getTo());
    
    hours.setText(hrs);

    Date today = new Date();
    Calendar c = Calendar.getInstance();
    c.setTime(today);

    // Calendar.getInstance uses the device's default time zone, so the highlight follows the local
    // day; the entry's calendar day ID is compared with DAY_OF_WEEK, where Monday is 2.
    if (c.get(Calendar.DAY_OF_WEEK) == hour.getJavaCalendarDayID()) {
      conView.setBackgroundColor(r.getColor(R.color.map_hours_bg_today));
      day.setTextColor(r.getColor(R.color.map_hours_text_selected));
      hours.setTextColor(r.getColor(R.color.map_hours_text_selected));
      day.setCustomTypeface("fonts/BerninoSans-NarrowBold.otf");
      hours.setCustomTypeface("fonts/BerninoSans-NarrowBold.otf");
    } else {
      // Even positions get one background and odd ones the other, so rows 0, 2 and 4 match, while
      // today's row takes the highlight instead.
      if (pos % 2 == 0)
        conView.setBackgroundColor(r.getColor(R.color.map_hours_bg_even));
      else
        conView.setBackgroundColor(r.getColor(R.color.map_hours_bg_odd));
      // The row's own text colour and typeface, as the layout gives them, in case the view was
      // today's row before.
      day.setTextColor(r.getColor(R.color.menu_title_dark));
      hours.setTextColor(r.getColor(R.color.menu_title_dark));
      day.setTypeface(Typeface.DEFAULT);
      hours.setTypeface(Typeface.DEFAULT);
    }
    
    // Sizing is queued on every bind, recycled rows included.
    layoutModule.onReady(new SimpleCallback() {
      
      @Override
      public void call() {
        layoutModule.layoutTextSize(day,                   0.021897810f);
        layoutModule.layoutTextSize(hours,                 0.021897810f);
        layoutModule.layoutMarginLeft(day,                 0.0625f);
        layoutModule.layoutMarginRight(hours,              0.0625f);
        layoutModule.layoutHeight(view,                    ROW_HEIGHT_RATIO);
      }
    });

    return conView;
  }
}
