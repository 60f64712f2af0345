/*
 * Declares one hook that receives a clicked item as Object.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface ClickItemListener {

    void onClickItem(Object item);

}
