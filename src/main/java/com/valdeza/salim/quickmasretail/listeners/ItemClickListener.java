/*
 * Declares item-click hooks taking an item, optionally with a View.
 */
package com.valdeza.salim.quickmasretail.listeners;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(Object item);

    void onItemClick(Object item, View view);

}
