package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garrero.compass.R;
import com.garrero.compass.view.extension.CNTextView;
import com.garrero.compass.view.module.LayoutModule;

import java.util.ArrayList;
import java.util.List;

/**
 * A modal with a list to pick from, single or multi selection up to maxSelection, and a box
 * describing the picked row. Subclasses set the list's adapter and react to picks. A single pick
 * closes the modal; the Done button closes it too.
 */
public abstract class ModalItemPicker extends BaseModal {

    /** A longer list is cut to this ratio of the height, so the button stays on screen. */
    private static final float MAX_LIST_HEIGHT = 0.5f;

    protected ListView items;
    protected CNTextView description;
    protected int maxSelection;
    protected List<SelectedViewData> selectedViewData = new ArrayList<SelectedViewData>();

    private View descriptionBox;
    private boolean isMultiSelect;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        getActivity().getLayoutInflater().inflate(R.layout.modal_item_picker, content);
        items = (ListView) content.findViewById(R.id.mp_items);
        description = (CNTextView) content.findViewById(R.id.mp_description);
        descriptionBox = content.findViewById(R.id.mp_description_box);
        setOkButton(getResources().getString(R.string.modal_done));

        LayoutModule m = getLayoutModule();
        m.layoutTextSize(description, FIELD_SUB_TEXT_RATIO);
        m.layoutMarginTop(descriptionBox, FIELD_MARGIN_HEIGHT);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        LayoutModule m = getLayoutModule();
        // The list may take at most the full reference width and MAX_LIST_HEIGHT of the height.
        int max = m.calcHeightPixels(MAX_LIST_HEIGHT);
        items.measure(View.MeasureSpec.makeMeasureSpec(m.calcWidthPixels(1), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST));
        // AT_MOST caps the measured height at max, so a longer list measures exactly max; hence
        // >=. Shorter lists keep their natural height.
        if (items.getMeasuredHeight() >= max) {
            m.layoutHeight(items, MAX_LIST_HEIGHT);
        }
    }

    protected void setIsMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    protected void hideDescriptionBox() {
        descriptionBox.setVisibility(View.GONE);
    }

    /**
     * Single selection: the previous row is deselected, this one selected, and the modal closes.
     * Multi selection: a selected row is deselected; another is selected while fewer than
     * maxSelection rows are (no limit when maxSelection is 0 or less).
     */
    protected void setSelected(int position, View view) {
        // The id is taken from the adapter at pick time and stored together with the position.
        long id = items.getAdapter().getItemId(position);
        if (!isMultiSelect) {
            // Iterates over a copy, so onDeSelected may change selectedViewData without a
            // ConcurrentModificationException.
            for (SelectedViewData data : new ArrayList<SelectedViewData>(selectedViewData)) {
                onDeSelected(data.position, data.id);
            }
            selectedViewData.clear();
            selectedViewData.add(new SelectedViewData(position, id));
            // onSelected runs before the list refresh and before onConfirm closes the modal.
            onSelected(position, id);
            refreshList();
            onConfirm();
            return;
        }
        SelectedViewData found = null;
        // Rows are matched by position, not by id; a position is never added twice, so at most one
        // entry matches.
        for (SelectedViewData data : selectedViewData) {
            if (data.position == position) {
                found = data;
            }
        }
        if (found != null) {
            selectedViewData.remove(found);
            // Passes the id read now, not the stored one.
            onDeSelected(position, id);
        } else if (maxSelection <= 0 || selectedViewData.size() < maxSelection) {
            selectedViewData.add(new SelectedViewData(position, id));
            onSelected(position, id);
        }
        refreshList();
    }

    private void refreshList() {
        // Only a BaseAdapter can be told to redraw; rows of other adapters keep their old
        // selection look.
        if (items.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) items.getAdapter()).notifyDataSetChanged();
        }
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
