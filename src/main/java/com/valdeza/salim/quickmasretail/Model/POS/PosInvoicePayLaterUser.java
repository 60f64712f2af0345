/*
 * Maps rows of the pos_verification_user table to objects that hold a user name and password, and
 * maps objects back to rows. The insert and update methods build a row with getContectValue and
 * pass it to the database helper together with a condition on user_name. The select method walks a
 * cursor into a list of users. The checkIfUserExists method counts the rows that match both the
 * name and the password.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class PosInvoicePayLaterUser {
    String user_name;
    String password;
    /**
     * The db argument is not read here, and the row carries only the user_name and password
     * columns.
     */
    ContentValues getContectValue(DBInitialization db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("user_name",getUser_name());
        contentValues.put("password",getPassword());
        return contentValues;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value){
        // String.valueOf turns a null value into the text "null" instead of throwing, so a missing
        // name is compared as that literal text.
        return String.valueOf(value).replace("'","''");
    }

    public void insert(DBInitialization db){
        // The row is identified by user name alone, so insert and update both key on user_name.
        String con="user_name='"+escape(getUser_name())+"'";
        db.insertData(getContectValue(db),"pos_verification_user",con);
    }
    public void update(DBInitialization db){
        String con="user_name='"+escape(getUser_name())+"'";
        db.updateData(getContectValue(db),"pos_verification_user",con);
    }
    public static ArrayList<PosInvoicePayLaterUser> select(DBInitialization db,String con){
        Cursor cursor=db.getData("*","pos_verification_user",con,"");
        ArrayList<PosInvoicePayLaterUser> users=new ArrayList<>();
        try {
            if (cursor!=null){
                // A null cursor or one with zero rows skips the loop and returns an empty list,
                // and an exception while reading returns whatever rows were already added.
                if (cursor.getCount()>0){
                    // A new cursor sits before its first row, so it must be moved there before any
                    // column is read.
                    cursor.moveToFirst();
                    do {
                        PosInvoicePayLaterUser user=new PosInvoicePayLaterUser();
                        user.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
                        user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        users.add(user);
                    }while (cursor.moveToNext());
                }
            }
        }catch (Exception e){

        }
        return users;
    }
    public static boolean checkIfUserExists(DBInitialization db,String userName,String password){
        String cond="user_name='"+escape(userName)+"' AND password='"+escape(password)+"'";
        int count=db.getDataCount("pos_verification_user",cond);
        // Any positive count returns true, so two duplicate rows with the same name and password
        // still count as one match.
        if (count>0)
            return true;
        return false;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPassword() {
        return password;
    }
}
