/*
 * Shows the menu as an expandable list: each CNMenu is a group whose header row toggles it through
 * the base class when tapped, and whose CNMenuItem rows appear beneath it while it is open. The
 * base class maps each list position to a group and a child index, with -1 for the header, and
 * getItemViewType, getItem and getView all use that mapping, so the rows follow the set of open
 * groups. Heights, margins and text sizes are applied as fractions through LayoutModule once it is
 * ready, and taps on items go to the ChildClickDelegate.
 */
package com.garrero.compass.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.config.StringFormats;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNMenuItemServingSize;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;

/**
 * The menu list: one group per menu section, whose header opens it to show the section's items.
 */
public class MenuAnimatedListAdapter extends ExpandableListItemAdapter {

  /**
   * View types returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1,
   * here 0 and 1, for the list's view recycling.
   */
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;
  /**
   * Fractions passed to LayoutModule for the header height, the text sizes and the padding of item
   * rows.
   */
  private static final float HEADER_HEIGHT_RATIO = 0.0875f;
  private static final float HEADER_TEXT_RATIO = 0.032f;
  private static final float NAME_TEXT_RATIO = 0.027f;
  private static final float DESC_TEXT_RATIO = 0.022f;
  private static final float ROW_PAD_RATIO = 0.02f;

  private Context context;
  private CNMenu[] menus;
  private LayoutModule layoutModule;
  private ChildClickDelegate delegate;

  public MenuAnimatedListAdapter(Context context, CNMenu[] menus, LayoutModule layoutModule,
      ChildClickDelegate delegate) {
    this.context = context;
    this.menus = menus;
    this.layoutModule = layoutModule;
    this.delegate = delegate;
  }

  @Override
  protected int getGroupCount() {
    // Each group is one menu section, so an empty menus array gives an empty list.
    return menus.length;
  }

  @Override
  protected int getChildrenCount(int group) {
    // With zero items a section still has its header, but opening it adds no rows beneath.
    return menus[group].getItems().length;
  }

  /** The header of the section at the position, reusing convertView when given. */
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    // convertView is reused only when given; the list hands back views of the same type, since
    // getViewTypeCount keeps headers and items apart.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_header, parent, false);
    }
    final View view = convertView;
    // The position is a list row, so it is mapped to its group before the menu is looked up.
    int group = getGroup(position);
    boolean open = isGroupOpen(group);
    final CNTextView name = (CNTextView) view.findViewById(R.id.menu_header_name);
    name.setText(menus[group].getName());
    // An open section's header is dark with light text, a closed one light with dark text.
    view.setBackgroundColor(ViewUtil.getColor(context, open ? R.color.menu_title_dark : R.color.menu_group_unselected));
    name.setTextColor(ViewUtil.getColor(context, open ? R.color.menu_title_light : R.color.menu_title_dark));

    // Sizing waits for LayoutModule's callback, which acts on the final view and name captured
    // here.
    layoutModule.onReady(new SimpleCallback() {
      @Override
      public void call() {
        layoutModule.layoutHeight(view, HEADER_HEIGHT_RATIO);
        layoutModule.layoutTextSize(name, HEADER_TEXT_RATIO);
        layoutModule.layoutMarginWidth(name, 0.0625f);
      }
    });
    return view;
  }

  @Override
  public int getCount() {
    return getRowCount();
  }

  /** The CNMenu of a header row, or the CNMenuItem of an item row. */
  @Override
  public Object getItem(int position) {
    // A negative child index means a header row, which returns the CNMenu itself. Example: with
    // section A open with 3 items and section B after it, position 0 is A's header, 2 gives child
    // 2 - 0 - 1 = 1 of A, and 4 is B's header because getHeaderRow(1) is 1 + 3 = 4.
    int child = getChild(position);
    CNMenu menu = menus[getGroup(position)];
    return child < 0 ? menu : menu.getItems()[child];
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift whenever a section above opens or closes.
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Header and item rows are told apart by the child index alone.
    return getChild(position) < 0 ? TYPE_HEADER : TYPE_ITEM;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (getItemViewType(position) == TYPE_HEADER) {
      View header = getHeaderView(position, convertView, parent);
      // The listener is set anew on each bind, so a recycled header toggles the group at its
      // current position and not the one it was first bound to.
      header.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleGroup(position);
        }
      });
      return header;
    }

    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
    }
    final View view = convertView;
    final CNMenuItem item = (CNMenuItem) getItem(position);
    final CNTextView name = (CNTextView) view.findViewById(R.id.menu_item_row_name);
    final CNTextView description = (CNTextView) view.findViewById(R.id.menu_item_row_description);
    final CNTextView price = (CNTextView) view.findViewById(R.id.menu_item_row_price);

    name.setText(item.getName());
    String desc = item.getDescription();
    description.setText(desc);
    // A missing or empty description is hidden with GONE so it takes no space in the row.
    description.setVisibility(desc == null || desc.length() == 0 ? View.GONE : View.VISIBLE);
    price.setText(getPriceText(item));
    // Colours alternate by the index within the section, so every section's first item gets the
    // even colour wherever the section sits in the list.
    view.setBackgroundColor(ViewUtil.getColor(context,
        getChild(position) % 2 == 0 ? R.color.menu_item_option_bg_even : R.color.menu_item_option_bg_odd));
    // Replaced on each bind, so a recycled row selects the item bound now.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        delegate.selectItem(item);
      }
    });

    layoutModule.onReady(new SimpleCallback() {
      @Override
      public void call() {
        layoutModule.layoutTextSize(name, NAME_TEXT_RATIO);
        layoutModule.layoutTextSize(price, NAME_TEXT_RATIO);
        layoutModule.layoutTextSize(description, DESC_TEXT_RATIO);
        layoutModule.layoutMarginLeft(name, 0.0625f);
        layoutModule.layoutMarginRight(price, 0.0625f);
        layoutModule.layoutMarginWidth(description, 0.0625f);
        layoutModule.layoutPaddingTop(view, ROW_PAD_RATIO);
        layoutModule.layoutPaddingBottom(view, ROW_PAD_RATIO);
      }
    });
    return view;
  }

  /** One size: its price; several: the range from the smallest to the largest size price. */
  private CharSequence getPriceText(CNMenuItem item) {
    CNMenuItemServingSize[] sizes = item.getServingSizes();
    // An item with no serving sizes shows no price.
    if (sizes.length == 0) {
      return "";
    }
    // Seeding both bounds with the first price keeps any price range right; e.g. 4.5, 3.0 and 6.0
    // give the range 3.0 to 6.0, while three sizes all at 5.0 collapse to the single price 5.0.
    double min = sizes[0].getPrice();
    double max = min;
    for (CNMenuItemServingSize size : sizes) {
      min = Math.min(min, size.getPrice());
      max = Math.max(max, size.getPrice());
    }
    return min == max ? StringFormats.formatPrice(min) : StringFormats.formatAdditivePriceRange(min, max);
  }

  /** Told when an item of a section is tapped. */
  public interface ChildClickDelegate {
    void selectItem(CNMenuItem item);
  }
}
