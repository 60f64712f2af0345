/*
 * Holds one dashboard menu entry that can be filled from JSON through Gson or from the dashImg
 * table. Three fields carry JSON keys that differ from their field names and from their column
 * names: JSON "var_name", "color" and "bn" go into varname, menuColor and text, which are stored
 * in the columns varname, color and text. Writes build column values and pass them to
 * DBInitialization with an id clause. selectByVarname looks up one entry by varname on top of the
 * general select.
 */
package com.valdeza.salim.quickmasretail.Model.System;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

public class DashboardMenu {

    private int id;
    private String image;
    @SerializedName("var_name")
    private String varname;
    @SerializedName("color")
    private String menuColor;
    private String category;
    /**
     * Gson fills this field from the JSON key "bn", and it is saved to and read from the column
     * named text.
     */
    @SerializedName("bn")
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getMenuColor() {
        return menuColor;
    }

    public void setMenuColor(String menuColor) {
        this.menuColor = menuColor;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The id is always included, even when it is 0, so each write carries the object's current id.
     */
    private ContentValues getContentValues(DBInitialization dbInitialization){
        ContentValues contentValues=new ContentValues();
        contentValues.put("id",getId());
        contentValues.put("image",getImage());
        contentValues.put("varname",getVarname());
        contentValues.put("color",getMenuColor());
        contentValues.put("category",getCategory());
        contentValues.put("text",getText());
        return contentValues;
    }

    public void insert(DBInitialization dbInitialization){
        String where="id="+getId();
        dbInitialization.insertData(getContentValues(dbInitialization),"dashImg",where);
    }
    public void update(DBInitialization dbInitialization){
        String where="id="+getId();
        dbInitialization.updateData(getContentValues(dbInitialization),"dashImg",where);
    }
    /**
     * Gives back an empty list when the cursor is null or has no rows. Otherwise it returns one
     * object per row, in cursor order.
     */
    public static ArrayList<DashboardMenu> select(DBInitialization dbInitialization, String where){
        Cursor cursor=dbInitialization.getData("*","dashImg",where,"");
        ArrayList<DashboardMenu> dashboardMenuArrayList=new ArrayList<>();
        if (cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                DashboardMenu dashboardMenu=new DashboardMenu();
                dashboardMenu.setId(cursor.getInt(cursor.getColumnIndex("id")));
                dashboardMenu.setImage(cursor.getString(cursor.getColumnIndex("image")));
                dashboardMenu.setVarname(cursor.getString(cursor.getColumnIndex("varname")));
                dashboardMenu.setMenuColor(cursor.getString(cursor.getColumnIndex("color")));
                dashboardMenu.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                dashboardMenu.setText(cursor.getString(cursor.getColumnIndex("text")));
                dashboardMenuArrayList.add(dashboardMenu);
            }while (cursor.moveToNext());
        }
        return dashboardMenuArrayList;
    }

    public static DashboardMenu selectByVarname(DBInitialization dbInitialization, String name){
        try {
            // quote the name as an SQL literal
            String where="varname="+DatabaseUtils.sqlEscapeString(String.valueOf(name));
            List<DashboardMenu> menu=select(dbInitialization,where);
            // If no row matches, get(0) on the empty list throws IndexOutOfBoundsException, which
            // the catch below handles.
            return menu.get(0);
        }catch (Exception e){
            // Any failure, whether no match or a database error, gives a fresh object with id 0
            // and null strings instead of null. Callers therefore can't tell a miss from a real
            // entry except by checking these defaults.
            return new DashboardMenu();
        }
    }
}
