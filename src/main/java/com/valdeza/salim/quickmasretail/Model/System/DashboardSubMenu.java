/*
 * Moves a dashboard sub-menu entry between its JSON form, its fields and the dashboard_sub_menu
 * table. The Gson annotations map the server keys onto fields, and getContentValues writes those
 * fields under the table's own column names. select reads them back, and getMenuText uses select
 * to turn a varname into a title.
 */
package com.valdeza.salim.quickmasretail.Model.System;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the dashboard_sub_menu table: an entry of the sub-menu grid of the dashImg menu
 * menu_id, filled from JSON like DashboardMenu.
 */
public class DashboardSubMenu {

    private int id;
    @SerializedName("menu_id")
    private int menuId;
    private String image;
    /**
     * The JSON key is var_name but the column is varname, so keep the two names apart when editing
     * either side.
     */
    @SerializedName("var_name")
    private String varname;
    private String color;
    /**
     * The text arrives under the JSON key bn and is stored in the text column.
     */
    @SerializedName("bn")
    private String text;

    private ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // Unlike the invoice tables, id is always put, even when it is 0, so the id from the
        // server becomes the row's id.
        contentValues.put("id", getId());
        contentValues.put("menu_id", getMenuId());
        contentValues.put("image", getImage());
        contentValues.put("varname", getVarname());
        contentValues.put("color", getColor());
        contentValues.put("text", getText());
        return contentValues;
    }

    public void insert(DBInitialization dbInitialization) {
        dbInitialization.insertData(getContentValues(), "dashboard_sub_menu", "id=" + getId());
    }

    public static ArrayList<DashboardSubMenu> select(DBInitialization dbInitialization, String where) {
        Cursor cursor = dbInitialization.getData("*", "dashboard_sub_menu", where, "");
        ArrayList<DashboardSubMenu> list = new ArrayList<>();
        // Both checks guard the do-while, which reads a row before it ever calls moveToNext.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                DashboardSubMenu subMenu = new DashboardSubMenu();
                subMenu.setId(cursor.getInt(cursor.getColumnIndex("id")));
                subMenu.setMenuId(cursor.getInt(cursor.getColumnIndex("menu_id")));
                subMenu.setImage(cursor.getString(cursor.getColumnIndex("image")));
                subMenu.setVarname(cursor.getString(cursor.getColumnIndex("varname")));
                subMenu.setColor(cursor.getString(cursor.getColumnIndex("color")));
                subMenu.setText(cursor.getString(cursor.getColumnIndex("text")));
                list.add(subMenu);
            } while (cursor.moveToNext());
        }
        // Closed only after the loop, and skipped when the cursor is null.
        if (cursor != null) cursor.close();
        return list;
    }

    /**
     * The text of the sub-menu with that varname, used as a screen title; the varname itself when
     * there is none.
     */
    public static String getMenuText(DBInitialization dbInitialization, String varname) {
        // sqlEscapeString quotes the key and doubles any single quote, so it's becomes 'it''s'.
        // String.valueOf turns a null varname into the text null.
        ArrayList<DashboardSubMenu> list = select(dbInitialization, "varname=" + DatabaseUtils.sqlEscapeString(String.valueOf(varname)));
        // When several rows share the varname, the first one the query returns wins.
        return list.isEmpty() ? varname : list.get(0).getText();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVarname() {
        return varname;
    }

    public void setVarname(String varname) {
        this.varname = varname;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
