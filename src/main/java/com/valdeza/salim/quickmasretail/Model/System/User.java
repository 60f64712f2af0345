/*
 * Keeps the signed-in user's profile as the single row of user_info, moving values between fields
 * and columns by reflection rather than by lists of names. getContentValues and select both walk
 * the declared fields, so adding a field adds it to writes and reads with no other change, as long
 * as the table has that column. insert clears the table before writing, and update rewrites every
 * row in place.
 */
package com.valdeza.salim.quickmasretail.Model.System;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The signed-in user's profile: the single row of the user_info table, written by Login from the
 * server's answer. Its columns and JSON keys are the field names.
 */
public class User {

    /**
     * Static, so both reflective loops skip it and it never becomes a column.
     */
    private static final String TABLE = "user_info";

    /**
     * Every string starts as "", so a user for whom select found no row still returns empty text,
     * not null, from every getter.
     */
    private String user_name = "";
    private String password = "";
    private String company_id = "";
    private String dbName = "";
    private String selected_pos = "";
    private String selected_location = "";
    private String storeId = "";
    private String app_icon = "";
    private String country = "";
    private String address1 = "";
    private String address2 = "";
    private String address3 = "";
    private String company_name = "";
    private String phone = "";
    private String vat_reg = "";
    private String vat_area = "";
    private String print_web_name = "";
    private String logo = "";
    private String print_message = "";
    private String company1 = "";
    private String address11 = "";
    private String address22 = "";
    private String country1 = "";
    private String phone1 = "";
    private String bin = "";
    private String tc1 = "";
    private String tc2 = "";
    private String tc3 = "";
    private String tc4 = "";
    private String tc5 = "";
    private String tc6 = "";
    private String tc7 = "";
    private String bottomMsg = "";
    private String userType = "";
    private String poweredBy = "";
    private String currency = "";
    private String city = "";
    private String postal = "";
    private String print_company_name = "";
    private String logoCompany = "";
    private String loggedUserName = "";
    /**
     * The one field that is not a string. It is written through String.valueOf, read back with
     * getDouble, and starts at 0.0.
     */
    private double cash_cu_balance;

    private ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        try {
            // getDeclaredFields includes the private fields, and access works because the
            // reflective call is made from User itself.
            for (Field field : User.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                // Every value is stored as text: a balance of 12.5 becomes "12.5" and an empty
                // name becomes "".
                contentValues.put(field.getName(), String.valueOf(field.get(this)));
            }
        } catch (IllegalAccessException e) {
            // A failure to read a field becomes an unchecked exception instead of a partly written
            // row.
            throw new IllegalStateException(e);
        }
        return contentValues;
    }

    /**
     * Replaces the single row with this user.
     */
    public void insert(DBInitialization dbInitialization) {
        // Deleting every row first keeps user_info down to this single user.
        dbInitialization.deleteAllData(TABLE);
        dbInitialization.insertData(getContentValues(), TABLE, "");
    }

    public void update(DBInitialization dbInitialization) {
        // "1=1" matches every row, so the single row that insert keeps is overwritten.
        dbInitialization.updateData(getContentValues(), TABLE, "1=1");
    }

    /**
     * Fills this user from the first matching row and returns it; with no row it stays empty.
     */
    public User select(DBInitialization dbInitialization, String where) {
        Cursor cursor = dbInitialization.getData("*", TABLE, where, "");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                for (Field field : User.class.getDeclaredFields()) {
                    // getColumnIndex gives -1 for a field with no column, and the next line skips
                    // it, so a field added before its column keeps its default.
                    int index = cursor.getColumnIndex(field.getName());
                    if (Modifier.isStatic(field.getModifiers()) || index < 0) continue;
                    // The field type decides the read: double fields use getDouble and all others
                    // are strings, with a NULL column stored as "" to keep the non-null default.
                    if (field.getType() == double.class) field.setDouble(this, cursor.getDouble(index));
                    else field.set(this, cursor.isNull(index) ? "" : cursor.getString(index));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (cursor != null) cursor.close();
        // Returns this, so the lookup can be chained onto new User().
        return this;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPassword() {
        return password;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getDbName() {
        return dbName;
    }

    public String getSelected_pos() {
        return selected_pos;
    }

    public String getSelected_location() {
        return selected_location;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getVat_reg() {
        return vat_reg;
    }

    public String getVat_area() {
        return vat_area;
    }

    public String getPrint_web_name() {
        return print_web_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPrint_message() {
        return print_message;
    }

    public String getCompany1() {
        return company1;
    }

    public String getAddress11() {
        return address11;
    }

    public String getAddress22() {
        return address22;
    }

    public String getCountry1() {
        return country1;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getBin() {
        return bin;
    }

    public String getTc1() {
        return tc1;
    }

    public String getTc2() {
        return tc2;
    }

    public String getTc3() {
        return tc3;
    }

    public String getTc4() {
        return tc4;
    }

    public String getTc5() {
        return tc5;
    }

    public String getTc6() {
        return tc6;
    }

    public String getTc7() {
        return tc7;
    }

    public String getBottomMsg() {
        return bottomMsg;
    }

    public String getUserType() {
        return userType;
    }

    public String getPoweredBy() {
        return poweredBy;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCity() {
        return city;
    }

    public String getPostal() {
        return postal;
    }

    public String getPrint_company_name() {
        return print_company_name;
    }

    public String getLogoCompany() {
        return logoCompany;
    }

    public String getLoggedUserName() {
        return loggedUserName;
    }

    public double getCash_cu_balance() {
        return cash_cu_balance;
    }

    /**
     * Changes only the field; call update to write it to the stored row.
     */
    public void setCash_cu_balance(double cash_cu_balance) {
        this.cash_cu_balance = cash_cu_balance;
    }
}
