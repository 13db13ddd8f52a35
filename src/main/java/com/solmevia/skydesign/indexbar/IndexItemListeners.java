/*
 * Keeps four optional per-item callbacks for an index list: title click and long click with a
 * title string, and content click and long click with an item of type T, each with a position.
 * Every setter stores its listener and then sends a fixed numeric code for that kind of listener
 * to the shared ListenerDispatcher.
 */
package com.solmevia.skydesign.indexbar;

import index.ListenerDispatcher;

public abstract class IndexItemListeners<T> {

    public void setOnItemContentClickListener(OnContentClickListener<T> listener) {
        contentClickListener = listener;
        // The field is set before dispatching, so anything reacting to the code reads the new
        // value; null is stored and dispatched as well.
        notifyListeners(2);
    }

    public void setOnItemContentLongClickListener(OnContentLongClickListener<T> listener) {
        contentLongClickListener = listener;
        notifyListeners(4);
    }

    public void setOnItemTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
        notifyListeners(1);
    }

    public void setOnItemTitleLongClickListener(OnTitleLongClickListener titleLongClickListener) {
        this.titleLongClickListener = titleLongClickListener;
        notifyListeners(3);
    }

    /**
     * Each instance owns its own dispatcher, and it receives only the code, not the listener.
     */
    public final ListenerDispatcher dispatcher = new ListenerDispatcher();
    public OnContentClickListener<T> contentClickListener;
    public OnContentLongClickListener<T> contentLongClickListener;
    public OnTitleClickListener titleClickListener;
    public OnTitleLongClickListener titleLongClickListener;

    // Passes the kind of listener that was set: 1 title click, 2 content click, 3 title long click, 4 content long click.
    public final void notifyListeners(int action){
        dispatcher.dispatch(action);
    }

    public interface OnContentClickListener<T> {
        void onContentClick(T item, int position);
    }

    public interface OnTitleClickListener {
        void onTitleClick(String title, int position);
    }

    public interface OnContentLongClickListener<T> {
        /**
         * Unlike the click callbacks, the long-click callbacks return a boolean.
         */
        boolean onContentLongClick(T item, int position);
    }

    public interface OnTitleLongClickListener {
        boolean onTitleLongClick(String title, int position);
    }
}
