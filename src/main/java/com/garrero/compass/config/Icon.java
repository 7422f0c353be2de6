/*
 * Pairs each icon with a glyph string and the font asset that draws it, so a caller sets a text
 * view's typeface from getFont and its text from getUnicode to show the icon. Both fields are
 * final and fixed at construction.
 */
package com.garrero.compass.config;

public enum Icon {
    MINUS("-", CustomFonts.GIZMO),
    GPS("\ue670", CustomFonts.GIZMO),
    BACK("\u25C5", CustomFonts.GIZMO),
    CART("\ue500", CustomFonts.GIZMO),
    FORWARD("\u25BB", CustomFonts.GIZMO),
    LOCATION("\ue6d0", CustomFonts.GIZMO),
    /**
     * Reuses LOCATION's glyph string with the PIKA font, so the same code draws from another font;
     * ERROR2 and THUMBSUP do the same with ERROR and THUMBSUP2.
     */
    LOCATION2("\ue6d0", CustomFonts.PIKA),
    DOWN("\uf501", CustomFonts.GIZMO),
    UP("\uf500", CustomFonts.GIZMO),
    DELETE("\u2421", CustomFonts.GIZMO),
    UNDO("\u21bb", CustomFonts.GIZMO),
    SMARTPHONE("\uea02", CustomFonts.GIZMO),
    EMAIL("\u2709", CustomFonts.GIZMO),
    CLOCK("\u23f2", CustomFonts.GIZMO),
    TAG("\ue100", CustomFonts.GIZMO),
    /**
     * This glyph string is a surrogate pair, so its length is 2 chars, not 1; code that measures
     * or slices icon text must not assume one char per icon.
     */
    NOTIFICATION("\ud83d\udd14", CustomFonts.GIZMO),
    ADDRESS("\ud83d\udcd3", CustomFonts.GIZMO),
    DOCUMENT("\ud83d\udcc4", CustomFonts.GIZMO),
    CREDITCARD("\ud83d\udcb3", CustomFonts.GIZMO),
    PASSWORD("\ud83d\udd13", CustomFonts.GIZMO),
    LOCKED("\ud83d\udd12", CustomFonts.GIZMO),
    LOGOUT("\uee02", CustomFonts.GIZMO),
    USER("\ud83d\udc64", CustomFonts.GIZMO),
    PHONE("\ud83d\udcf1", CustomFonts.GIZMO),
    ERROR("\u26a0", CustomFonts.GIZMO),
    ERROR2("\u26a0", CustomFonts.PIKA),
    PLUS("+", CustomFonts.GIZMO),
    BACKSPACE("\u232b", CustomFonts.GIZMO),
    EDIT("\u270e", CustomFonts.GIZMO),
    UNEDIT("\ue071", CustomFonts.GIZMO),
    KEY("\ud83d\udd11", CustomFonts.GIZMO),
    THUMBSUP2("\ud83d\udc4d", CustomFonts.GIZMO),
    CHECK("\u2713", CustomFonts.PIKA),
    INFO("\u2139", CustomFonts.PIKA),
    THUMBSUP("\ud83d\udc4d", CustomFonts.PIKA);

    private final String unicode;
    private final String font;

    private Icon(String unicode, String font) {
        this.unicode = unicode;
        this.font = font;
    }

    public String getUnicode() {
        return this.unicode;
    }

    public String getFont() {
        return this.font;
    }
}
