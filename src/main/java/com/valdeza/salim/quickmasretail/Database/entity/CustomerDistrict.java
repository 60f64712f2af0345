/*
 * Moves a single district name between Gson JSON, a ContentValues row in the CustomerDistrict
 * table, and lists read back through DBInitialization. insert pairs the row with a quoted
 * district-name condition. getCustomerDistrictNameList returns names behind a placeholder, and
 * select returns objects.
 */
package com.valdeza.salim.quickmasretail.Database.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

public class CustomerDistrict {
    @SerializedName("district_name")
    private String districtName;

    private ContentValues getContentValues(DBInitialization db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("district_name", getDistrictName());

        return contentValues;
    }

    public void insert(DBInitialization db) {
        // The name is quoted and escaped, and a null name becomes the quoted text null rather than
        // an SQL NULL.
        String con = "district_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(getDistrictName()));
        db.insertData(getContentValues(db), "CustomerDistrict", con);
    }

    public static List<String> getCustomerDistrictNameList(DBInitialization db, String con) {
        Cursor cursor = db.getData("*", "CustomerDistrict", con, "");
        List<String> areaList = new ArrayList<>();
        // Index 0 is always this placeholder, so a table with no matching rows still yields a
        // one-element list.
        areaList.add("Select District");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String data = cursor.getString(cursor.getColumnIndex("district_name"));
                areaList.add(data);
            } while (cursor.moveToNext());
        }

        return areaList;
    }

    public static List<CustomerDistrict> select(DBInitialization db, String con) {
        Cursor cursor = db.getData("*", "CustomerDistrict", con, "");
        List<CustomerDistrict> areaList = new ArrayList<>();

        // A null cursor or zero rows leaves the list empty; since there is no placeholder here, an
        // empty result means that no districts matched.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CustomerDistrict district = new CustomerDistrict();
                district.setDistrictName(cursor.getString(cursor.getColumnIndex("district_name")));
                areaList.add(district);
            } while (cursor.moveToNext());
        }
        return areaList;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String toString() {
        return districtName;
    }
}
