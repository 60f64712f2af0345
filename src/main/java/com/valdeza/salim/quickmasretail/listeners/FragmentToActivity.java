/*
 * Declares redirect hooks taking an item, optionally with a View.
 */
package com.valdeza.salim.quickmasretail.listeners;

import android.view.View;

public interface FragmentToActivity {

    void redirect(Object item);

    void redirect(Object item, View view);

}
