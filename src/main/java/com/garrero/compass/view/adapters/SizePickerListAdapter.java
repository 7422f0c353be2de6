package com.garrero.compass.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrero.compass.model.CNMenuItemServingSize;
import com.garrero.compass.model.CNShoppingCartItemSize;
import com.garrero.compass.view.module.LayoutModule;

/**
 * The serving sizes of an item, for the size picker; the selected one is marked.
 */
public class SizePickerListAdapter extends BaseAdapter {

  public SizePickerListAdapter(CNMenuItemServingSize[] sizes, LayoutModule layoutModule) {
    // TODO skeleton
  }

  public void setSelected(CNShoppingCartItemSize selected) {
    // TODO skeleton
  }

  public void setOnItemClick(OnItemClick listener) {
    // TODO skeleton
  }

  @Override
  public int getCount() {
    return 0; // TODO skeleton
  }

  /** The CNMenuItemServingSize at the position. */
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

  /** Told when a row is tapped. */
  public interface OnItemClick {
    void onItemClick(View view, int position);
  }
}
