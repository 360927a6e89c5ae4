/*
 * Stand-in for the card library (not served by any registry): only what the forum account screen
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.widget.LinearLayout;

/** The rows of a CardWithList, one under another. */
public class LinearListView extends LinearLayout {
    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
