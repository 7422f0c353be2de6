/*
 * String key constants for logo, background and pre-blur background images.
 */
package com.garrero.compass.config;

public class ImageKeys {
    public static final String CROPED_LOGO = "croped logo";
    public static final String BACKGROUND = "Background";
    public static final String PRE_BLUR_BG = "PreBlur";
}
