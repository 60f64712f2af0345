/*
 * Maps outlets between objects and the outlet table through DBInitialization. getContentValues
 * feeds insert with the column map, and select rebuilds objects from the rows picked by a raw
 * where clause. Only getters are public, so in the code shown an Outlet gets its values from
 * select.
 */
package com.valdeza.salim.quickmasretail.Model.RTM;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

/**
 * One row of the outlet table: an outlet of the route (outlet_id its code), with the companies it
 * is for, stored as the server sends it (the JSON keys are the column names).
 */
public class Outlet {

    /**
     * The table's own row key; the outlet_id beside it is a separate String code.
     */
    private int id;
    private String outlet_id;
    private String outlet_name;
    private String outlet_for;
    private String route;
    private String section;

    /**
     * id goes in only when positive, while the other five columns are always put, null strings
     * included.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) values.put("id", id);
        values.put("outlet_id", outlet_id);
        values.put("outlet_name", outlet_name);
        values.put("outlet_for", outlet_for);
        values.put("route", route);
        values.put("section", section);
        return values;
    }

    /**
     * Writes the row: updates the row with the same id when there is one, otherwise inserts it.
     */
    public void insert(DBInitialization db) {
        // For an id of 0 the condition reads "id=0".
        db.insertData(getContentValues(), "outlet", "id=" + id);
    }


    /**
     * The rows matching the raw where clause; an empty list when none match or the query fails.
     */
    public static ArrayList<Outlet> select(DBInitialization db, String where) {
        ArrayList<Outlet> list = new ArrayList<>();
        // where is raw SQL, for example "route='R1'" for the outlets of one route.
        Cursor cursor = db.getData("*", "outlet", where, "");
        if (cursor == null) return list;
        try {
            // From before the first row, each moveToNext reads one row. A missing column throws,
            // and the finally still closes the cursor.
            while (cursor.moveToNext()) {
                Outlet row = new Outlet();
                row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                row.outlet_id = cursor.getString(cursor.getColumnIndexOrThrow("outlet_id"));
                row.outlet_name = cursor.getString(cursor.getColumnIndexOrThrow("outlet_name"));
                row.outlet_for = cursor.getString(cursor.getColumnIndexOrThrow("outlet_for"));
                row.route = cursor.getString(cursor.getColumnIndexOrThrow("route"));
                row.section = cursor.getString(cursor.getColumnIndexOrThrow("section"));
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public String getOutlet_for() {
        return outlet_for;
    }

    public String getRoute() {
        return route;
    }

    public String getSection() {
        return section;
    }

}
