// Stand-in for Google Places' PlaceAutocompleteFragment: a plain search field (no lookup); the text
// the user submits, trimmed, is the selected place's address; empty text is an error Status.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;

public class PlaceAutocompleteFragment extends Fragment {
    private EditText input;
    private CharSequence hint;
    private PlaceSelectionListener listener;

    /** Every place the stand-in offers is an address, so the filter changes nothing. */
    public void setFilter(AutocompleteFilter filter) {
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        input.setId(getResources().getIdentifier("place_autocomplete_search_input", "id",
                getActivity().getPackageName()));
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(hint);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key arrives twice (down and up); only one submit is made.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    submit(v.getText().toString().trim());
                }
                return true;
            }
        });
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void submit(final String text) {
        if (text.isEmpty()) {
            listener.onError(new Status(8, "empty query"));
            return;
        }
        listener.onPlaceSelected(new Place() {
            @Override
            public CharSequence getAddress() {
                return text;
            }
        });
    }
}
