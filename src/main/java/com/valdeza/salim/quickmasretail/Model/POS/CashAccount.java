/*
 * Stores cash accounts in the cash_account table. getContectValue builds the id and account_name
 * row for insert and update, and select reads matching rows back as CashAccount objects.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class CashAccount {
    /**
     * The fields are public as well as having getters and setters, so any code can change them
     * directly.
     */
    public int id;
    public String name;

    ContentValues getContectValue(DBInitialization db){
        ContentValues values=new ContentValues();
            values.put("id",getId());
        values.put("account_name", getName());
        return values;
    }
    public void insert(DBInitialization db){
        // Both insert and update pass a condition on the id, such as "id=2" for id 2.
        db.insertData(getContectValue(db),"cash_account","id="+getId());
    }
    public void update(DBInitialization db){
        db.updateData(getContectValue(db),"cash_account","id="+getId());
    }
    public static ArrayList<CashAccount> select(DBInitialization db,String con){
        // An empty list is returned for a null cursor or no rows. An exception ends the read
        // without logging, and the rows gathered so far are returned.
        Cursor data=db.getData("*","cash_account",con,"");
        ArrayList<CashAccount> list=new ArrayList<>();
        if (data!=null){
            try {
                if (data.getCount()>0){
                    data.moveToFirst();
                    do {
                        CashAccount auto=new CashAccount();
                        auto.setId(data.getInt(data.getColumnIndex("id")));
                        auto.setName(data.getString(data.getColumnIndex("account_name")));
                        list.add(auto);
                    } while (data.moveToNext());
                }
            }catch (Exception ex){}
            finally { data.close(); }
        }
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
