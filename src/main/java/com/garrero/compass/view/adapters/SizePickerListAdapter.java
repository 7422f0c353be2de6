/*
 * Lists the serving sizes of a menu item for the size picker, building each row with
 * OptionPickerListAdapter.bindRow and marking the one whose id equals that of the selected cart
 * size. A null selection marks no row. Taps are reported to OnItemClick with the position and
 * leave the selection unchanged.
 */
package com.garrero.compass.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrero.compass.config.StringFormats;
import com.garrero.compass.model.CNMenuItemServingSize;
import com.garrero.compass.model.CNShoppingCartItemSize;
import com.garrero.compass.view.module.LayoutModule;

/**
 * The serving sizes of an item, for the size picker; the selected one is marked.
 */
public class SizePickerListAdapter extends BaseAdapter {

  private CNMenuItemServingSize[] sizes;
  private LayoutModule layoutModule;
  private CNShoppingCartItemSize selected;
  private OnItemClick listener;

  public SizePickerListAdapter(CNMenuItemServingSize[] sizes, LayoutModule layoutModule) {
    this.sizes = sizes;
    this.layoutModule = layoutModule;
  }

  /**
   * Redraws the rows so the mark moves to the new size; null clears every mark.
   */
  public void setSelected(CNShoppingCartItemSize selected) {
    this.selected = selected;
    notifyDataSetChanged();
  }

  public void setOnItemClick(OnItemClick listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return sizes.length;
  }

  /** The CNMenuItemServingSize at the position. */
  @Override
  public Object getItem(int position) {
    return sizes[position];
  }

  @Override
  public long getItemId(int position) {
    return sizes[position].getId();
  }

  /** The selected size is matched by id. */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    CNMenuItemServingSize size = sizes[position];
    // Sizes show their full price through formatPrice, whereas option values show an amount added
    // or taken off.
    View view = OptionPickerListAdapter.bindRow(convertView, parent, layoutModule, size.getName(),
        StringFormats.formatPrice(size.getPrice()), selected != null && selected.getId() == size.getId());
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(v, position);
        }
      }
    });
    return view;
  }

  /** Told when a row is tapped. */
  public interface OnItemClick {
    void onItemClick(View view, int position);
  }
}
