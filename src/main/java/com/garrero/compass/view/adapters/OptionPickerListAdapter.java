/*
 * Lists every value of one CNMenuItemOption for the option picker, marking a row when the selected
 * list holds a value with the same id. Rows are built by the static bindRow, which
 * SizePickerListAdapter also calls, so a change to the row layout or its sizing affects both
 * pickers. Taps go to the OnItemClick listener with the row position; the adapter never changes
 * the selection itself, and setSelected swaps the list and redraws the rows.
 */
package com.garrero.compass.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrero.compass.R;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNMenuItemOptionValue;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;

import java.util.ArrayList;

/**
 * The values of an option, for the option picker; the selected ones are marked.
 */
public class OptionPickerListAdapter extends BaseAdapter {

  /**
   * Used inside bindRow, so these fractions size the size picker's rows as well.
   */
  private static final float ROW_HEIGHT_RATIO = 0.08f;
  private static final float ROW_TEXT_RATIO = 0.03f;
  private static final float CHECK_WIDTH_RATIO = 0.075f;

  private CNMenuItemOption option;
  private LayoutModule layoutModule;
  /** The picker's own list, changed in place by the picker; rows are marked from it. */
  private ArrayList<CNMenuItemOptionValue> selected = new ArrayList<CNMenuItemOptionValue>();
  private OnItemClick listener;

  public OptionPickerListAdapter(CNMenuItemOption option, LayoutModule layoutModule) {
    this.option = option;
    this.layoutModule = layoutModule;
  }

  public void setSelected(ArrayList<CNMenuItemOptionValue> selected) {
    this.selected = selected;
    notifyDataSetChanged();
  }

  public void setOnItemClick(OnItemClick listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return option.getValues().length;
  }

  /** The CNMenuItemOptionValue at the position. */
  @Override
  public Object getItem(int position) {
    return option.getValues()[position];
  }

  @Override
  public long getItemId(int position) {
    return option.getValues()[position].getId();
  }

  /**
   * Matched by id, not by reference, so a different object with the same id still marks the row;
   * the scan runs over the whole selected list for each row drawn.
   */
  private boolean isSelected(CNMenuItemOptionValue value) {
    for (CNMenuItemOptionValue s : selected) {
      if (s.getId() == value.getId()) {
        return true;
      }
    }
    return false;
  }

  /** Prices: 0 free, above 0 added, below 0 taken off. */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    CNMenuItemOptionValue value = option.getValues()[position];
    double price = value.getPrice();
    // Example: a price of -1.5 goes through formatSubtractivePrice(1.5), while 0 and 2.0 both go
    // through formatAdditivePrice.
    View view = bindRow(convertView, parent, layoutModule, value.getName(),
        price < 0 ? StringFormats.formatSubtractivePrice(-price) : StringFormats.formatAdditivePrice(price),
        isSelected(value));
    // Set anew on each bind so a recycled row reports its current position; with no listener set,
    // taps do nothing.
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

  /**
   * Binds a picker row (also used by the size picker's rows): name, price and, when selected, the
   * check mark.
   */
  static View bindRow(View convertView, ViewGroup parent, final LayoutModule layoutModule,
      String name, CharSequence price, boolean selected) {
    // Inflated with the parent for its layout params but not attached, since the list adds the row
    // itself.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_list_item, parent, false);
    }
    final View view = convertView;
    final CNTextView nameView = (CNTextView) view.findViewById(R.id.picker_item_name);
    final CNTextView priceView = (CNTextView) view.findViewById(R.id.picker_item_price);
    final CNTextView check = (CNTextView) view.findViewById(R.id.picker_item_check);
    nameView.setText(name);
    priceView.setText(price);
    // INVISIBLE rather than GONE keeps the check's space, so the row's layout does not shift when
    // the selection changes.
    check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

    layoutModule.onReady(new SimpleCallback() {
      @Override
      public void call() {
        layoutModule.layoutHeight(view, ROW_HEIGHT_RATIO);
        layoutModule.layoutTextSize(nameView, ROW_TEXT_RATIO);
        layoutModule.layoutTextSize(priceView, ROW_TEXT_RATIO);
        layoutModule.layoutTextSize(check, ROW_TEXT_RATIO);
        layoutModule.layoutWidth(check, CHECK_WIDTH_RATIO);
      }
    });
    return view;
  }

  /** Told when a row is tapped. */
  public interface OnItemClick {
    void onItemClick(View view, int position);
  }
}
