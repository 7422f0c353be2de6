package com.garrero.compass.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNMenuItemOptionValue;
import com.garrero.compass.view.module.LayoutModule;

import java.util.ArrayList;

/**
 * The values of an option, for the option picker; the selected ones are marked.
 */
public class OptionPickerListAdapter extends BaseAdapter {

  public OptionPickerListAdapter(CNMenuItemOption option, LayoutModule layoutModule) {
    // TODO skeleton
  }

  public void setSelected(ArrayList<CNMenuItemOptionValue> selected) {
    // TODO skeleton
  }

  public void setOnItemClick(OnItemClick listener) {
    // TODO skeleton
  }

  @Override
  public int getCount() {
    return 0; // TODO skeleton
  }

  /** The CNMenuItemOptionValue at the position. */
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
