/*
 * Stand-in for the card library (not served by any registry): only what the forum account screen
 * calls, written from its callers.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/** A card of a header and a list of rows; a row's click goes to its item's listener. */
public abstract class CardWithList extends Card {
    private CardHeader header;
    private List<ListObject> children;

    /**
     * The context is ignored here, whereas in the card library this constructor passes it on to
     * Card, which keeps it.
     */
    public CardWithList(Context context) {
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, ListObject item);
    }

    public interface ListObject {
        OnItemClickListener getOnItemClickListener();
    }

    public static class DefaultListObject implements ListObject {
        private OnItemClickListener onItemClickListener;

        /**
         * The parent card is dropped in this stub, whereas the library's DefaultListObject stores
         * it.
         */
        public DefaultListObject(Card parentCard) {
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }
    }

    /** Builds the header, the card and its rows. */
    public void init() {
        header = initCardHeader();
        initCard();
        children = initChildren();
    }

    public abstract CardHeader initCardHeader();

    public abstract void initCard();

    public abstract List<ListObject> initChildren();

    public abstract int getChildLayoutId();

    public abstract View setupChildView(int position, ListObject item, View view, ViewGroup parent);

    @Override
    public void render(ViewGroup into) {
        LayoutInflater inflater = LayoutInflater.from(into.getContext());
        View headerView = inflater.inflate(header.innerLayout, into, false);
        header.setupInnerViewElements(into, headerView);
        into.addView(headerView);

        final LinearListView list = new LinearListView(into.getContext());
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            final ListObject item = children.get(i);
            final View row = setupChildView(i, item, inflater.inflate(getChildLayoutId(), list, false), list);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.getOnItemClickListener().onItemClick(list, row, position, item);
                }
            });
            list.addView(row);
        }
        into.addView(list);
    }
}
