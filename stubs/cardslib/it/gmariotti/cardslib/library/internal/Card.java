/*
 * Stand-in for the card library (not served by any registry): only what the forum account screen
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.internal;

import android.view.ViewGroup;

/** A card: it builds its views into the CardViewNative that shows it. */
public abstract class Card {
    public abstract void render(ViewGroup into);
}
