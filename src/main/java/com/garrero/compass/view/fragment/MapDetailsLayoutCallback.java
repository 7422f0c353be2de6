/*
 * Applies fixed layout ratios to a map details fragment's views when called: top padding on the
 * root view, text sizes for its labels and icon, and side margins for the icon, distance and
 * location.
 */
package com.garrero.compass.view.fragment;

import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.view.module.LayoutModule;

class MapDetailsLayoutCallback implements SimpleCallback {
    final MapDetailsFragment fragment;
    final LayoutModule module;

    /**
     * Reads the fragment's view fields when call runs, not at construction, so it must run after
     * those fields are assigned.
     */
    MapDetailsLayoutCallback(MapDetailsFragment fragment, LayoutModule module) {
        this.fragment = fragment;
        this.module = module;
    }

    @Override public void call() {
        module.layoutPaddingTop(fragment.view, 0.01F);
        module.layoutTextSize(fragment.location, 0.032846715F);
        module.layoutTextSize(fragment.address, 0.025072994F);
        module.layoutTextSize(fragment.state, 0.025072994F);
        module.layoutTextSize(fragment.phoneNumber, 0.025072994F);
        module.layoutTextSize(fragment.distance, 0.025072994F);
        module.layoutTextSize(fragment.icon, 0.045F);
        module.layoutMarginLeft(fragment.icon, 0.0625F);
        module.layoutMarginRight(fragment.distance, 0.0625F);
        module.layoutMarginLeft(fragment.location, 0.03125F);
    }
}
