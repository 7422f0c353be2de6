package com.garrero.compass.view.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter whose rows are groups that open and close, with a limit on how many are open at
 * once. Each group is a header row followed, while open, by its child rows; subclasses give the
 * groups and their child counts and bind rows through getGroup and getChild.
 */
public abstract class ExpandableListItemAdapter extends BaseAdapter {

  /**
   * With limit 0, the group just added is at index 0 and is removed at once, so nothing stays
   * open.
   */
  private int limit = Integer.MAX_VALUE;
  /** Open groups, the oldest first. */
  private final ArrayList<Integer> openGroups = new ArrayList<Integer>();
  private OnExpandListener listener;

  protected abstract int getGroupCount();

  protected abstract int getChildrenCount(int group);

  /** The largest number of groups open at once. */
  public void setLimit(int limit) {
    this.limit = limit;
  }

  /** Opens the group at the position, or closes it when open. */
  public void toggleGroup(int position) {
    // The position is a row, so any row of a group toggles that group.
    Integer group = getGroup(position);
    // The value is boxed, so remove(Object) drops the group by value. remove(int) would drop by
    // list index.
    if (openGroups.remove(group)) {
      notifyDataSetChanged();
      return;
    }
    if (listener != null) {
      // onExpand gets the header row before the group opens.
      listener.onExpand(getHeaderRow(group));
    }
    openGroups.add(group);
    if (openGroups.size() > limit) {
      // The oldest open group is closed. If it lay above the new group, the new header moves up by
      // that group's children.
      openGroups.remove(0);
    }
    notifyDataSetChanged();
    if (listener != null) {
      // The header row is recomputed after any oldest group was closed, so the listener gets the
      // final position.
      listener.onExpandFinish(getHeaderRow(group));
    }
  }

  public void setOnExpandListener(OnExpandListener listener) {
    this.listener = listener;
  }

  protected boolean isGroupOpen(int group) {
    return openGroups.contains(group);
  }

  /** Rows shown: each group's header plus the children of the open groups. */
  protected int getRowCount() {
    int rows = 0;
    for (int group = 0; group < getGroupCount(); group++) {
      rows += 1 + (isGroupOpen(group) ? getChildrenCount(group) : 0);
    }
    return rows;
  }

  /** The group that the row belongs to. */
  protected int getGroup(int row) {
    int group = 0;
    int start = 0;
    // The last group takes every row past the others, including rows beyond the end. Example:
    // group 0 open with 3 children, group 1 closed: rows 0-3 give 0, row 4 gives 1.
    while (group < getGroupCount() - 1) {
      int next = start + 1 + (isGroupOpen(group) ? getChildrenCount(group) : 0);
      if (row < next) {
        break;
      }
      start = next;
      group++;
    }
    return group;
  }

  /** The child index of the row within its group, or -1 for the group's header. */
  protected int getChild(int row) {
    // Example: group 0 open with 3 children: row 0 gives -1, row 2 gives 1.
    return row - getHeaderRow(getGroup(row)) - 1;
  }

  /** The row of the group's header. */
  protected int getHeaderRow(int group) {
    int row = 0;
    for (int i = 0; i < group; i++) {
      row += 1 + (isGroupOpen(i) ? getChildrenCount(i) : 0);
    }
    return row;
  }

  /** Told when a group starts and finishes opening. */
  public interface OnExpandListener {
    void onExpand(int position);

    void onExpandFinish(int position);
  }
}
