/*
 * Holds the arguments a ScrollListView row binder gets for one row; a new instance is filled for
 * each row before the binder is called.
 */
package com.valdeza.salim.quickmasretail.Utility.UI;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * What ScrollListView hands to a row binder: the inflated row, its item and position, and the
 * whole list the item belongs to (the caller's own list, so removing from it changes the source).
 */
public class ViewData {

    public View view;
    public Object object;
    public Context context;
    public int position;
    public ArrayList<?> objects;
}
