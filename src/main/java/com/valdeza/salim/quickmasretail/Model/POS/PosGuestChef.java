/*
 * Builds the ContentValues of one guest or chef and passes them to DBInitialization.insertData for
 * the pos_guest_chef table, together with an id=<id> where clause.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Database.KeyConst;

/**
 * One row of the pos_guest_chef table: a guest or a chef of a restaurant POS (category "guest" or
 * "chef"), as the guest/chef download sends it.
 */
public class PosGuestChef {
    private int id;
    private String name;
    private String category;
    private int status;

    ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        // An id of 0 or less leaves the id column out, so a new object is written without an
        // explicit id.
        if (id > 0)
            contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("category", category);
        contentValues.put("status", status);
        return contentValues;
    }

    public void insert(DBInitialization db) {
        db.insertData(getContentValue(), KeyConst.TABLE_pos_guest_chef, "id=" + id);
    }
}
