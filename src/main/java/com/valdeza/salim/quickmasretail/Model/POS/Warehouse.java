/*
 * Maps warehouse_list rows, made of an id and warehouse_name, to Warehouse objects. insert and
 * update send both columns with an id match clause. select reads them back and returns an empty
 * list when the cursor is null, empty or fails.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class Warehouse {
    public int id;
    public String name;

    /**
     * id is always put, even when it is 0, so an unset object carries id 0 with its name.
     */
    ContentValues getContectValue(DBInitialization dbInitialization){
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",getId());
        contentValues.put("warehouse_name", getName());
        return contentValues;
    }
    public void insert(DBInitialization dbInitialization){
        // The clause is built from the current id, so id 3 gives id=3; the id must be set before
        // insert or update.
        String whereClause="id="+getId();
        dbInitialization.insertData(getContectValue(dbInitialization), "warehouse_list",whereClause);
    }
    public void update(DBInitialization dbInitialization){
        String whereClause="id="+getId();
        dbInitialization.updateData(getContectValue(dbInitialization), "warehouse_list",whereClause);
    }
    public static ArrayList<Warehouse> select(DBInitialization dbInitialization, String whereClause){
        Cursor cursor = dbInitialization.getData("*", "warehouse_list", whereClause, "");
        ArrayList<Warehouse> list = new ArrayList<Warehouse>();
        // Any exception during the read is swallowed, and the rows gathered so far are returned.
        try {
            if (cursor!=null){
                if (cursor.getCount()>0){
                    cursor.moveToFirst();
                    do {
                        Warehouse warehouse = new Warehouse();
                        warehouse.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        warehouse.setName(cursor.getString(cursor.getColumnIndex("warehouse_name")));
                        list.add(warehouse);
                    }while (cursor.moveToNext());
                }
            }
        }catch (Exception e){}
        return list;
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
