/*
 * Holds asset-relative paths to OpenType font files, grouped by family and width, with the weights
 * listed in each block comment. The paths are plain strings with no loading or checking here. Icon
 * pairs every glyph string with either GIZMO or PIKA to choose the font that draws it, and the
 * other entries are there for callers that want a specific text face.
 */
package com.garrero.compass.config;

public class CustomFonts {
    /*
    Compressed Bold
    Compressed Extrabold
    Compressed Semibold
     */
    public static final String BERNINASANS_COMPRESSED_BOLD = "fonts/BerninaSans-CompressedBold.otf";
    public static final String BERNINASANS_COMPRESSED_EXTRA_BOLD = "fonts/BerninaSans-CompressedExtrabold.otf";
    public static final String BERNINASANS_COMPRESSED_SEMI_BOLD = "fonts/BerninaSans-CompressedSemibold.otf";

    /*
    Condensed Bold
    Condensed Regular
    Condensed Semibold
     */
    public static final String BERNINASANS_CONDENSED_BOLD = "fonts/BerninaSans-CondensedBold.otf";
    public static final String BERNINASANS_CONDENSED_REGULAR = "fonts/BerninaSans-CondensedRegular.otf";
    public static final String BERNINASANS_CONDENSED_SEMIBOLD = "fonts/BerninaSans-CondensedSemibold.otf";

    /*
    Compressed Bold
    Compressed Extrabold
    Compressed Light
    Compressed Regular
    Compressed Semibold
     */
    public static final String BERNINOSANS_COMPRESSED_BOLD = "fonts/BerninoSans-CompressedBold.otf";
    /**
     * These BERNINOSANS constants point to files with a different family prefix than the
     * BERNINASANS ones above, so swapping the two constant prefixes loads a different font file.
     */
    public static final String BERNINOSANS_COMPRESSED_EXTRA_BOLD = "fonts/BerninoSans-CompressedExtrabold.otf";
    public static final String BERNINOSANS_COMPRESSED_LIGHT = "fonts/BerninoSans-CompressedLight.otf";
    public static final String BERNINOSANS_COMPRESSED_REGULAR = "fonts/BerninoSans-CompressedRegular.otf";
    public static final String BERNINOSANS_COMPRESSED_SEMI_BOLD = "fonts/BerninoSans-CompressedSemibold.otf";

    /*
    Condensed Bold
    Condensed Extrabold
    Condensed Regular
    Condensed Semibold
     */
    public static final String BERNINOSANS_CONDENSED_BOLD = "fonts/BerninoSans-CondensedBold.otf";
    public static final String BERNINOSANS_CONDENSED_EXTRA_BOLD = "fonts/BerninoSans-CondensedExtrabold.otf";
    public static final String BERNINOSANS_CONDENSED_REGULAR = "fonts/BerninoSans-CondensedRegular.otf";
    public static final String BERNINOSANS_CONDENSED_SEMIBOLD = "fonts/BerninoSans-CondensedSemibold.otf";

    /*
    Narrow Bold
    Narrow Light
    Narrow Regular
     */
    public static final String BERNINOSANS_NARROW_BOLD = "fonts/BerninoSans-NarrowBold.otf";
    public static final String BERNINOSANS_NARROW_LIGHT = "fonts/BerninoSans-NarrowLight.otf";

    public static final String BERNINOSANS_NARROW_REGULAR = "fonts/BerninoSans-NarrowRegular.otf";

    /**
     * Icon pairs its glyph strings with this path or with PIKA, and a glyph code renders as
     * intended only in the font it was paired with.
     */
    public static final String GIZMO = "fonts/ss-gizmo.otf";

    public static final String PIKA = "fonts/ss-pika.otf";
}
