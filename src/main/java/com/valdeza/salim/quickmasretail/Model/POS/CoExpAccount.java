/*
 * Stores expense-side accounts with a name and a type in the co_exp_account table, matched by
 * account name rather than id. getContectValue builds the row, insert and update pass a name
 * condition, and select rebuilds CoExpAccount objects from filtered rows.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class CoExpAccount {
    public int id;
    public String account_name;
    public String account_type;

    ContentValues getContectValue(DBInitialization db){
        ContentValues values=new ContentValues();
        // The id is written only when it is above 0, so a new object with the default 0 leaves the
        // id column out of the row.
        if (getId()>0) {
            values.put("id", getId());
        }
        values.put("account_name", getAccount_name());
        values.put("account_type", getAccount_type());
        return values;
    }
    /**
     * The condition is built from the current name; for example, Staff's Meals gives
     * account_name='Staff''s Meals'. A null name turns into the text null.
     */
    public void insert(DBInitialization db){
        // quotes are doubled so the name stays inside the SQL string literal
        db.insertData(getContectValue(db),"co_exp_account","account_name='"+String.valueOf(getAccount_name()).replace("'","''")+"'");
    }
    public void update(DBInitialization db){
        // Because the condition uses the current name, changing the name before calling update
        // targets rows that already carry the new name.
        db.updateData(getContectValue(db),"co_exp_account","account_name='"+String.valueOf(getAccount_name()).replace("'","''")+"'");
    }
    public static ArrayList<CoExpAccount> select(DBInitialization db, String con){
        // Rows are read from first to last into a new list, which stays empty for a null or empty
        // cursor. An exception ends the read, keeps the rows added so far, and the cursor still
        // closes.
        Cursor data=db.getData("*","co_exp_account",con,"");
        ArrayList<CoExpAccount> list=new ArrayList<>();
        if (data!=null){
            try {
                if (data.getCount()>0){
                    data.moveToFirst();
                    do {
                        CoExpAccount auto=new CoExpAccount();
                        auto.setId(data.getInt(data.getColumnIndex("id")));
                        auto.setAccount_name(data.getString(data.getColumnIndex("account_name")));
                        auto.setAccount_type(data.getString(data.getColumnIndex("account_type")));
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
