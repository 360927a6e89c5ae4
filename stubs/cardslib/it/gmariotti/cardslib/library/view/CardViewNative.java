/*
 * Stand-in for the card library (not served by any registry): only what the forum account screen
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;

/** The view of a card, used in layouts: it shows the card's header and rows. */
public class CardViewNative extends LinearLayout {
    private Card card;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
        removeAllViews();
        card.render(this);
    }

    public void replaceCard(Card card) {
        setCard(card);
    }
}
