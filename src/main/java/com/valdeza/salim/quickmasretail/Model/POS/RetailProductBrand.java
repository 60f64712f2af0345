/*
 * Maps rows of the brand_list table to and from RetailProductBrand objects through
 * DBInitialization. getContectValue builds the column values that insert and update pass along
 * with a brand_name match clause. select turns a cursor into a list, and getAllBrand reduces that
 * list to plain names.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class RetailProductBrand {
    int id;
    String name;

    /**
     * The id column is included only when it is positive, so a new brand with the default id of 0
     * leaves id out of the values. The dbInitialization argument is not read here.
     */
    ContentValues getContectValue(DBInitialization dbInitialization){
        ContentValues contentValues = new ContentValues();
        if (getId()>0){
            contentValues.put("id",getId());
        }
        contentValues.put("brand_name", getName());
        return contentValues;
    }
    public void insert(DBInitialization dbInitialization){
        // Single quotes are doubled to escape them inside the SQL literal, so the name Joe's
        // becomes brand_name='Joe''s'. A null name becomes the text null through String.valueOf.
        String whereClause = "brand_name='" + String.valueOf(getName()).replace("'", "''") + "'";
        dbInitialization.insertData(getContectValue(dbInitialization), "brand_list", whereClause);
    }
    public void update(DBInitialization dbInitialization){
        String whereClause = "brand_name='" + String.valueOf(getName()).replace("'", "''") + "'";
        dbInitialization.updateData(getContectValue(dbInitialization), "brand_list", whereClause);
    }
    public static ArrayList<RetailProductBrand> select(DBInitialization dbInitialization, String whereClause){
        Cursor cursor = dbInitialization.getData("*", "brand_list", whereClause, "");
        ArrayList<RetailProductBrand> list = new ArrayList<RetailProductBrand>();
        // Any exception while reading rows is swallowed, so the caller gets the rows added before
        // it, possibly an empty list.
        try {
            if (cursor!=null){
                if (cursor.getCount()>0){
                    cursor.moveToFirst();
                    do {
                        RetailProductBrand brand = new RetailProductBrand();
                        brand.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        brand.setName(cursor.getString(cursor.getColumnIndex("brand_name")));
                        list.add(brand);
                    }while (cursor.moveToNext());
                }
            }
        }catch (Exception e){}
        return list;
    }
    public static ArrayList<String> getAllBrand(DBInitialization dbInitialization){
        // 1=1 is true for every row, so this asks for all brands and keeps the cursor's order.
        ArrayList<RetailProductBrand> bf = select(dbInitialization,"1=1");
        ArrayList<String> l = new ArrayList<String>();
        for (RetailProductBrand brand : bf){
            l.add(brand.getName());
        }
        return l;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
