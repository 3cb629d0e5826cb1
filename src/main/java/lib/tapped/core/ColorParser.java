/*
 * Normalizes configured color text for Color.parseColor.
 */
package lib.tapped.core;

import android.graphics.Color;

public class ColorParser {

    /** "RRGGBB" or "AARRGGBB", with or without '#'; six digits are opaque. */
    public static int parse(String color) {
        // Example: "ff0000" becomes "#ff0000", opaque red; text that is not a color makes
        // parseColor throw IllegalArgumentException.
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
