// Stand-in for Google Places' AutocompleteFilter: the kind of place a search offers. The stand-in
// search offers addresses only, so the type is not kept.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_ADDRESS = 2;

    private AutocompleteFilter() {
    }

    public static final class Builder {
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
