/*
 * Declares one hook that receives a clicked menu item as Object.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface MenuClickListener {
    void onMenuClick(Object item);
}
