/*
 * Lets a view's text size be set from a single float.
 */
package com.garrero.compass.view.extension;

public interface TextSizeable {
    void setTextSize(float size);
}
