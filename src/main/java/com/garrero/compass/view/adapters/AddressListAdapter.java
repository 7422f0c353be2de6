/*
 * Lists the signed-in user's addresses with an extra first row for adding a new address, marking
 * the user's selected address with an icon and bold text. Row 0 maps to a fresh empty address and
 * row n to array entry n - 1, so the count is one more than the array length. Rows are reused
 * through a ViewHolder kept in the view tag. Proportional sizes from the LayoutModule are applied
 * once per inflated row, when the module is ready.
 */
package com.garrero.compass.view.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrero.compass.R;
import com.garrero.compass.config.Icon;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.util.ResourceUtil;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.view.ViewHelper;

import java.util.Locale;

public class AddressListAdapter extends BaseAdapter {
  
  private Resources r;
  private LayoutInflater inflater;
  private CNUserAddress[] addresses;
  private LayoutModule m;

  public AddressListAdapter(LayoutModule m) {
    // The address array is read once here, so the list shows the addresses as they were when the
    // adapter was built.
    addresses = AppCredentialsController.getInstance().getUser().getAddresses();
    inflater = (LayoutInflater) GarreRoApplication.getAppContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    this.m = m;
    r = GarreRoApplication.getAppContext().getResources();
  }

  @Override
  public int getCount() {
    return addresses.length + 1;
  }

  @Override
  public Object getItem(int pos) {
    // Position 0 gets a new empty address on each call, used only for the add row.
    if (pos == 0)
      return new CNUserAddress();
    return addresses[pos - 1];
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(final int pos, View conView, final ViewGroup parent) {
    
    final View view;
    final ViewHolder holder;
    final CNUserAddress addy = (CNUserAddress) getItem(pos);
    
    if (conView == null) {
      view = inflater.inflate(R.layout.map_activity_address, parent, false);
      holder = new ViewHolder();
      
      final View addressView = view;
      // Final copies let the ready callback reach this row's view and holder after getView has
      // returned.
      final ViewHolder boundHolder = holder;
      
      holder.line1 = (CNTextView) view.findViewById(R.id.map_address_selection_line1);
      holder.line2 = (CNTextView) view.findViewById(R.id.map_address_selection_line2);
      holder.selectedIcon = (CNIcon) view.findViewById(R.id.map_address_selector_selected_icon);
      holder.selected      = view.findViewById(R.id.map_address_selector_selected);
      holder.unselected    = view.findViewById(R.id.map_address_selector_unselected);

      // A circle in the selector icon colour, built once per inflated row, serves as the
      // background of the add row's plus icon.
      OvalShape ovalShape =  new OvalShape();
      ShapeDrawable circle = new ShapeDrawable(ovalShape);
      Paint paint = circle.getPaint();
      paint.setColor(r.getColor(R.color.map_address_selector_icon));
      holder.addBg = circle;
      
      view.setTag(holder);
      
      // Size ratios are applied only when a row is inflated; recycled rows keep the sizes set
      // then, including the icon's downward nudge of a third of its font descent.
      m.onReady(new SimpleCallback() {
        
        @Override
        public void call() {
          m.layoutHeight(addressView,                 0.118613138f);
          m.layoutTextSize(boundHolder.line1,         0.032f);
          m.layoutTextSize(boundHolder.line2,         0.030f);
          m.layoutHeightFromWidthRatio(boundHolder.unselected,  0.0625f);
          m.layoutHeightFromWidthRatio(boundHolder.selected,    0.0625f);
          m.layoutWidth(boundHolder.unselected,       0.0625f);
          m.layoutWidth(boundHolder.selected,         0.0625f);
          m.layoutTextSize(boundHolder.selectedIcon,  0.0320f);
          m.layoutWidth(boundHolder.selectedIcon,     0.0625f);
          m.layoutHeightFromWidthRatio(boundHolder.selectedIcon,    0.0625f);
          ViewHelper.setTranslationY(boundHolder.selectedIcon, boundHolder.selectedIcon.getPaint().descent() / 3);
        }
      });
    } else {
      view = conView;
      holder = (ViewHolder) view.getTag();
    }
    
    // The selected address is fetched on every bind, so a changed selection shows as soon as rows
    // are bound again.
    final CNUserAddress chosen = AppCredentialsController.getInstance().getUser().getSelectedAddress();
    
    // Each branch sets back every view the other branches change, so a recycled row shows nothing
    // left over from the add row's plus icon, circle or hidden second line.
    if (pos == 0) {
      holder.selected.setVisibility(View.VISIBLE);
      holder.selectedIcon.setVisibility(View.VISIBLE);
      holder.selectedIcon.setIcon(Icon.PLUS);
      holder.selectedIcon.setTextColor(r.getColor(R.color.map_address_divider));
      ViewUtil.setBackground(holder.selected, holder.addBg);
      holder.line1.setCustomTypeface("fonts/BerninaSans-CondensedSemibold.otf");
      holder.line1.setText(ResourceUtil.getString(R.string.ma_add_address));
      holder.line2.setVisibility(View.GONE);
    } else {
      // A row counts as selected when its ID equals the chosen address's ID; with no chosen
      // address every real row is drawn unselected.
      if (chosen != null && addy.getCnID() == chosen.getCnID()) {
        holder.line1.setCustomTypeface("fonts/BerninaSans-CondensedBold.otf");
        holder.selected.setVisibility(View.VISIBLE);
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.selectedIcon.setTextColor(r.getColor(R.color.map_address_selector_icon));
        ViewUtil.setBackground(holder.selected, r.getDrawable(R.drawable.map_address_selector_selected));
      } else {
        holder.line1.setCustomTypeface("fonts/BerninaSans-CondensedRegular.otf");
        holder.selected.setVisibility(View.GONE);
        holder.selectedIcon.setVisibility(View.GONE);
      }
      holder.selectedIcon.setIcon(Icon.LOCATION2);
      holder.line1.setText(addy.getStreetAddress1());
      // Locale.US keeps the comma-separated city, state and zip formatting the same whatever the
      // device locale.
      holder.line2.setText(
          String.format(Locale.US, "%s, %s %s", addy.getCity(), addy.getState(), addy.getZip()));
      holder.line2.setVisibility(View.VISIBLE);
    }
    
    return view;
  }

  /**
   * Holds one row's views so recycled rows skip findViewById; addBg is the circle drawable used
   * behind the add row's icon.
   */
  static class ViewHolder {
    CNTextView line1;
    CNTextView line2;
    View selected;
    View unselected;
    CNIcon selectedIcon;
    Drawable addBg;
  }
}
