/*
 * Declares two no-argument hooks, onStart and onStop, for implementers.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface AdapterLoaderListener {
    void onStart();

    void onStop();
}
