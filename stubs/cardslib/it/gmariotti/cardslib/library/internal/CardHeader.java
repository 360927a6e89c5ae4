/*
 * Stand-in for the card library (not served by any registry): only what the forum account screen
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A card's header: its inner layout, filled in by setupInnerViewElements. */
public class CardHeader {
    public final int innerLayout;
    protected String mTitle;

    public CardHeader(Context context, int innerLayout) {
        this.innerLayout = innerLayout;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
