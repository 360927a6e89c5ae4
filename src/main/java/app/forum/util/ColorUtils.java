package app.forum.util;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour that reads on the given background: WHITE on a dark colour, BLACK on a light one. */
    public static int getContrastColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
