/*
 * Maps bank entries between the bank_list table, Gson JSON and Bank objects. getContentValues
 * builds the row that insert and update send, and select turns a filtered query back into a list
 * of Bank objects.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class Bank {
    private int id;
    /**
     * Gson uses the JSON key cash_bank for this field while the table column is bank_name, so the
     * two mappings are kept separately.
     */
    @SerializedName("cash_bank")
    private String bankName;

    private ContentValues getContentValues(){
        ContentValues values=new ContentValues();
        values.put("id", getId());
        values.put("bank_name", getBankName());
        return values;
    }

    public void insert(DBInitialization db){
        // The third argument is a condition built from the id; for example, id 7 gives "id=7".
        db.insertData(getContentValues(),"bank_list","id="+getId());
    }

    public void update(DBInitialization db){
        db.updateData(getContentValues(),"bank_list","id="+getId());
    }

    public static ArrayList<Bank> select(DBInitialization db, String con){
        // con is passed through as the filter. The result is an empty list when the cursor is null
        // or has no rows, and an exception prints its stack trace and returns the rows read so
        // far.
        Cursor cursor=db.getData("*","bank_list", con,"");
        ArrayList<Bank> list =new ArrayList<>();
        if(cursor!=null){
            try {
                if (cursor.getCount()>0){
                    cursor.moveToFirst();
                    do{
                        Bank bank =new Bank();
                        bank.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        bank.setBankName(cursor.getString(cursor.getColumnIndex("bank_name")));
                        list.add(bank);
                    }
                    while (cursor.moveToNext());
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                cursor.close();
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
