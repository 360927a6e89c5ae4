/*
 * Recolours a menu item's icon with a colour resource, keeping the icon's shape.
 */
package app.forum.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

public final class MenuIconTinter {
    private MenuIconTinter() {
    }

    /** Tints the item's icon with the colour resource colorRes. */
    public static void tint(Context context, MenuItem item, int colorRes) {
        // mutate() gives this icon its own state, so the tint does not reach other drawables from
        // the same resource.
        Drawable icon = item.getIcon().mutate();
        // SRC_IN keeps the icon's alpha and replaces every colour with the resolved one.
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN));
        item.setIcon(icon);
    }
}
