/*
 * Maps a city row, together with its district, between Gson-parsed JSON, a ContentValues row in
 * the CustomerCity table, and lists read back through DBInitialization. insert builds the row and
 * passes it to insertData with a city-name condition. The two static readers run a caller-supplied
 * condition against the same table: one returns names headed by a placeholder entry, the other
 * returns full objects.
 */
package com.valdeza.salim.quickmasretail.Database.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;
import java.util.List;

public class CustomerCity {
    /**
     * The JSON keys match the column names used in getContentValues and select, so one spelling
     * serves both parsing and storage.
     */
    @SerializedName("district_name")
    private String districtName;
    @SerializedName("city_name")
    private String cityName;

    private ContentValues getContentValues(DBInitialization db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("district_name", getDistrictName());
        contentValues.put("city_name", getCityName());

        return contentValues;
    }

    public void insert(DBInitialization db) {
        // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so a city
        // named O'Neil gives city_name='O''Neil'; String.valueOf turns a null name into the text
        // null, giving city_name='null'.
        String con = "city_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(getCityName()));
        db.insertData(getContentValues(db), "CustomerCity", con);
    }

    public static List<String> getCustomerCityNameList(DBInitialization db, String con) {
        Cursor cursor = db.getData("*", "CustomerCity", con, "");
        List<String> areaList = new ArrayList<>();
        // The placeholder always sits at index 0, so the list is never empty and real names start
        // at index 1.
        areaList.add("Select City/Area");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String data = cursor.getString(cursor.getColumnIndex("city_name"));
                areaList.add(data);
            } while (cursor.moveToNext());
        }

        return areaList;
    }

    public static List<CustomerCity> select(DBInitialization db, String con) {
        Cursor cursor = db.getData("*", "CustomerCity", con, "");
        List<CustomerCity> areaList = new ArrayList<>();

        // A null cursor or zero rows returns an empty list, never null, because no placeholder is
        // added here.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                CustomerCity city = new CustomerCity();
                city.setDistrictName(cursor.getString(cursor.getColumnIndex("district_name")));
                city.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
                areaList.add(city);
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
