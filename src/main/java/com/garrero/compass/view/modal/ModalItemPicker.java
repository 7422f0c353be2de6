package com.garrero.compass.view.modal;

import android.view.View;
import android.widget.ListView;

import com.garrero.compass.view.extension.CNTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A modal with a list to pick from, single or multi selection up to maxSelection, and a box
 * describing the picked row. Subclasses set the list's adapter and react to picks.
 */
public abstract class ModalItemPicker extends BaseModal {

    protected ListView items;
    protected CNTextView description;
    protected int maxSelection;
    protected List<SelectedViewData> selectedViewData = new ArrayList<SelectedViewData>();

    protected void setIsMultiSelect(boolean isMultiSelect) {
        // TODO skeleton
    }

    protected void hideDescriptionBox() {
        // TODO skeleton
    }

    /** Selects the row (or deselects a selected row of a multi selection). */
    protected void setSelected(int position, View view) {
        // TODO skeleton
    }

    protected abstract void onSelected(int position, long id);

    /** Called when a row is deselected; nothing by default. */
    protected void onDeSelected(int position, long id) {
    }

    /** A selected row. */
    public static class SelectedViewData {
        public final int position;
        public final long id;

        public SelectedViewData(int position, long id) {
            this.position = position;
            this.id = id;
        }
    }
}
