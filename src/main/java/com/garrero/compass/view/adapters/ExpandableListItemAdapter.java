package com.garrero.compass.view.adapters;

import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are groups that open and close with an animation, with a limit on how
 * many are open at once.
 */
public abstract class ExpandableListItemAdapter extends BaseAdapter {

  /** The largest number of groups open at once. */
  public void setLimit(int limit) {
    // TODO skeleton
  }

  /** Opens the group at the position, or closes it when open. */
  public void toggleGroup(int position) {
    // TODO skeleton
  }

  public void setOnExpandListener(OnExpandListener listener) {
    // TODO skeleton
  }

  /** Told when a group starts and finishes opening. */
  public interface OnExpandListener {
    void onExpand(int position);

    void onExpandFinish(int position);
  }
}
