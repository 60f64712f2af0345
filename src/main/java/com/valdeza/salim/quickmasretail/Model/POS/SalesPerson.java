/*
 * Stores sales people in the PosSalesPerson table and reads them back, keyed by the short name in
 * pname. getContentValues feeds insert and update, each paired with a pname match clause, and
 * select turns each cursor row into a SalesPerson. fullName is also bound to the JSON key f_name
 * for Gson.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class SalesPerson {
    private int id;
    private String name;
    @SerializedName("f_name")
    private String fullName;
    /**
     * Stored as an int in the isSelected column and read back with getInt; the shown code gives no
     * meaning to particular values.
     */
    private int isSelected;

    /**
     * Unlike the brand and receipt models, id is always put here, so an unset id is put as 0.
     */
    ContentValues getContentValues(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", getId());
        contentValues.put("pname", getName());
        contentValues.put("pfull_name", getFullName());
        contentValues.put("isSelected", getIsSelected());
        return contentValues;
    }
    public void insert(DBInitialization dbInitialization){
        // The name is quoted with single quotes doubled, so Ann's gives pname='Ann''s'. A null
        // name yields the text null.
        String whereClause = "pname='" + String.valueOf(getName()).replace("'", "''") + "'";
        dbInitialization.insertData(getContentValues(),"PosSalesPerson",whereClause);
    }
    public void update(DBInitialization dbInitialization){
        String whereClause = "pname='" + String.valueOf(getName()).replace("'", "''") + "'";
        dbInitialization.updateData(getContentValues(),"PosSalesPerson",whereClause);
    }
    public static ArrayList<SalesPerson> select(DBInitialization dbInitialization, String wClause){
        Cursor cursor = dbInitialization.getData("*","PosSalesPerson",wClause,"");
        ArrayList<SalesPerson> list = new ArrayList<SalesPerson>();
        // A null cursor or zero rows skips the loop and returns an empty list. Otherwise
        // moveToFirst positions on the first row, and the do-while reads rows until moveToNext
        // returns false.
        if (cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                SalesPerson person = new SalesPerson();
                person.setId(cursor.getInt(cursor.getColumnIndex("id")));
                person.setName(cursor.getString(cursor.getColumnIndex("pname")));
                person.setFullName(cursor.getString(cursor.getColumnIndex("pfull_name")));
                person.setIsSelected(cursor.getInt(cursor.getColumnIndex("isSelected")));
                list.add(person);
            }while (cursor.moveToNext());
        }
        return list;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getIsSelected() {
        return isSelected;
    }
}
