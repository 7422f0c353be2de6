package com.garrero.compass.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.view.module.LayoutModule;

/**
 * The menu list: one group per menu section, whose header opens it to show the section's items.
 */
public class MenuAnimatedListAdapter extends ExpandableListItemAdapter {

  public MenuAnimatedListAdapter(Context context, CNMenu[] menus, LayoutModule layoutModule,
      ChildClickDelegate delegate) {
    // TODO skeleton
  }

  /** The header of the section at the position, reusing convertView when given. */
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    return null; // TODO skeleton
  }

  @Override
  public int getCount() {
    return 0; // TODO skeleton
  }

  @Override
  public Object getItem(int position) {
    return null; // TODO skeleton
  }

  @Override
  public long getItemId(int position) {
    return 0; // TODO skeleton
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return null; // TODO skeleton
  }

  /** Told when an item of a section is tapped. */
  public interface ChildClickDelegate {
    void selectItem(CNMenuItem item);
  }
}
