/*
 * Checks DBInitialization's table helpers on a Robolectric application. It covers an insert that
 * becomes an update when its where clause matches a row, grouped and ordered queries, both update
 * forms, max, delete, count and the wipe done by clearAllTables. The first test opens a new helper
 * for every call to show that separate instances see the same rows.
 */
package com.valdeza.salim.quickmasretail.Database;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Model.System.TextString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBInitializationTest {

    private static DBInitialization open() {
        return new DBInitialization(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    private static ContentValues bank(int id, String name) {
        ContentValues values = new ContentValues();
        // An id of 0 or less leaves the column out, so the row gets the next id.
        if (id > 0) values.put("id", id);
        values.put("bank_name", name);
        return values;
    }

    @Test
    public void everyInstanceSharesOneDatabaseAndInsertUpdatesAMatchingRow() {
        open().insertData(bank(0, "City Bank"), "bank_list", "id=0");
        open().insertData(bank(0, "Dutch Bank"), "bank_list", "id=0");
        assertEquals(2, open().getDataCount("bank_list", ""));

        // Row 1 exists, so this call renames it instead of adding a third row; "" and "1=1" both
        // count every row.
        open().insertData(bank(1, "City Bank Ltd"), "bank_list", "id=1");
        assertEquals(2, open().getDataCount("bank_list", "1=1"));
        Cursor cursor = open().getData("*", "bank_list", "id=1", "");
        cursor.moveToFirst();
        assertEquals("City Bank Ltd", cursor.getString(cursor.getColumnIndex("bank_name")));
    }

    @Test
    public void bothUpdateFormsAndTheQueryClauses() {
        DBInitialization db = open();
        db.insertData(bank(0, "B"), "bank_list", "");
        db.insertData(bank(0, "A"), "bank_list", "");
        db.insertData(bank(0, "A"), "bank_list", "");

        // With names B, A and A, passing bank_name as the fourth argument yields one row per
        // distinct name: 2 of 3.
        assertEquals(2, db.getData("bank_name", "bank_list", "", "bank_name").getCount());
        Cursor ordered = db.getData("*", "bank_list", "", "bank_name", "DESC");
        ordered.moveToFirst();
        assertEquals("B", ordered.getString(ordered.getColumnIndex("bank_name")));

        // The ContentValues form renames B (id 1) to C, and the clause form renames both A rows
        // (ids 2 and 3) to D.
        db.updateData(bank(0, "C"), "bank_list", "bank_name='B'");
        db.updateData("bank_name='D'", "bank_name='A'", "bank_list");
        assertEquals(1, db.getDataCount("bank_list", "bank_name='C'"));
        assertEquals(2, db.getDataCount("bank_list", "bank_name='D'"));

        // Ids run 1 to 3 because the table starts empty in this test. After id 3 is deleted the
        // max is 2, an empty table gives 0, and an unknown table gives a null cursor.
        assertEquals(3, db.getMax("bank_list", "id", ""));
        db.deleteData("bank_list", "id=3");
        assertEquals(2, db.getMax("bank_list", "id", "1=1"));
        assertEquals(0, db.getMax("card_list", "id", "1=1"));
        assertNull(db.getData("*", "no_such_table", "", ""));
    }

    @Test
    public void clearAllTablesEmptiesEveryTableAndRestartsIds() {
        DBInitialization db = open();
        db.insertData(bank(0, "A"), "bank_list", "");
        ContentValues text = new ContentValues();
        text.put("varname", "memo_total_count");
        text.put("text", "Total");
        db.insertData(text, "text_string", "");
        assertEquals("Total", TextString.textSelectByVarname(db, "memo_total_count").getText());

        db.clearAllTables();

        assertEquals(0, db.getDataCount("bank_list", ""));
        // With the row gone, the lookup falls back to the varname itself.
        assertEquals("memo_total_count", TextString.textSelectByVarname(db, "memo_total_count").getText());
        db.insertData(bank(0, "B"), "bank_list", "");
        // The first insert after the wipe gets id 1, so ids restart rather than continue.
        assertEquals(1, db.getMax("bank_list", "id", ""));
    }
}
