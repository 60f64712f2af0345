/*
 * Stores accounts with a name and a type in the co_account table, keyed by account name rather
 * than id. getContectValue builds the row, insert and update pass a name condition, and select
 * turns filtered rows back into CoAccount objects.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class CoAccount {
    public int id;
    public String account_name;
    public String account_type;

    ContentValues getContectValue(DBInitialization db){
        ContentValues values=new ContentValues();
        // An id of 0 or less, the default for a new object, is left out of the row, so no id 0 is
        // written.
        if (getId()>0) {
            values.put("id", getId());
        }
        values.put("account_name", getAccount_name());
        values.put("account_type", getAccount_type());
        return values;
    }
    /**
     * The condition matches on account_name; for example, Owner's Equity becomes
     * account_name='Owner''s Equity'. A null name becomes the text null through String.valueOf.
     */
    public void insert(DBInitialization db){
        // quotes are doubled so the name stays inside the SQL string literal
        db.insertData(getContectValue(db),"co_account","account_name='"+String.valueOf(getAccount_name()).replace("'","''")+"'");
    }
    public void update(DBInitialization db){
        // This uses the same name condition as insert, so renaming an account on this object
        // targets rows that already have the new name.
        db.updateData(getContectValue(db),"co_account","account_name='"+String.valueOf(getAccount_name()).replace("'","''")+"'");
    }
    public static ArrayList<CoAccount> select(DBInitialization db,String con){
        // A null or empty result gives an empty list. An exception stops the read and returns the
        // rows already added, and the cursor is closed in finally.
        Cursor data=db.getData("*","co_account",con,"");
        ArrayList<CoAccount> list=new ArrayList<>();
        if (data!=null){
            try {
                if (data.getCount()>0){
                    data.moveToFirst();
                    do {
                        CoAccount auto=new CoAccount();
                        auto.setId(data.getInt(data.getColumnIndex("id")));
                        auto.setAccount_name(data.getString(data.getColumnIndex("account_name")));
                        auto.setAccount_type(data.getString(data.getColumnIndex("account_type")));
                        list.add(auto);
                    } while (data.moveToNext());
                }
            }catch (Exception ex){
            }finally {
                data.close();
            }
        }
        return list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccount_type() {
        return account_type;
    }

    public int getId() {
        return id;
    }

    public String getAccount_name() {
        return account_name;
    }
}
