/*
 * insert matches rows by key, and textSelectByVarname reads one row per key. The lookup starts
 * from the key as its own text, so a missing row still yields a filled object.
 */
package com.valdeza.salim.quickmasretail.Model.System;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

/**
 * One row of the text_string table: the text shown for a key. Keys with no row show the key
 * itself, since many callers pass a plain sentence as the key.
 */
public class TextString {

    private int id;
    @SerializedName("var_name")
    private String varname;
    @SerializedName("bn")
    private String text;

    private ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // No id is put; rows are told apart by varname alone.
        contentValues.put("varname", getVarname());
        contentValues.put("text", getText());
        return contentValues;
    }

    public void insert(DBInitialization dbInitialization) {
        String where = "varname=" + DatabaseUtils.sqlEscapeString(String.valueOf(getVarname()));
        dbInitialization.insertData(getContentValues(), "text_string", where);
    }

    public static TextString textSelectByVarname(DBInitialization dbInitialization, String varname) {
        TextString textString = new TextString();
        // Both fields start as the key, so a key with no row returns itself as its text and id
        // stays 0. For example, "Save" with no row gives the text "Save".
        textString.setVarname(varname);
        textString.setText(varname);
        Cursor cursor = dbInitialization.getData("*", "text_string", "varname=" + DatabaseUtils.sqlEscapeString(String.valueOf(varname)), "");
        // Only the first matching row is read; any later duplicates of the key are ignored.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            textString.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // A NULL text in the row replaces the key default with null.
            textString.setText(cursor.getString(cursor.getColumnIndex("text")));
        }
        if (cursor != null) cursor.close();
        return textString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVarname() {
        return varname;
    }

    public void setVarname(String varname) {
        this.varname = varname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
