package com.garrero.compass.view.component;

/**
 * A view group told by TactileUtil when a touch on it ends.
 */
public interface TactileGroup {
    void touchUp();
}
