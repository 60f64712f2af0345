/*
 * Creates the app's tables the first time the database file is opened and runs every read and
 * write on one shared connection. Each public method takes a table name and raw SQL fragments and
 * turns empty fragments into null so Android leaves that clause out. It runs the call on the
 * connection from db() and catches SQLException, logging it and returning a neutral value (-1, 0,
 * null or nothing) instead of throwing. insertData uses getDataCount to choose between update and
 * insert, which is how the model classes write a row whether or not it already exists. Cursors
 * returned by getData belong to the caller, who must close them.
 */
package com.valdeza.salim.quickmasretail.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

/**
 * The app's only door to its local database. Every caller passes a null name, which would give
 * each instance its own in-memory database, so the name and version arguments are ignored: all
 * instances share one file and one open connection. Where clauses are raw SQL written by the
 * callers; an empty one means no WHERE.
 */
public class DBInitialization extends SQLiteOpenHelper {

    /**
     * Log tag for every failure message below; each message also carries the method and the table
     * name.
     */
    private static final String TAG = "DBInitialization";
    private static final String DATABASE_NAME = "quickmasretail.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * file, which runs the CREATE list again.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Schema, run in order by onCreate and again by onUpgrade. Every statement uses IF NOT EXISTS,
     * so a rerun adds only missing tables and leaves existing tables and their rows as they are. A
     * column added to a statement here therefore reaches a table only when that table is created
     * fresh. pos_invoice_head and pos_invoice_head_web have one column layout, and so do
     * pos_invoice and pos_invoice_web. Tables declared with AUTOINCREMENT keep their counters in
     * sqlite_sequence, which clearAllTables resets.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS user_info (user_name TEXT, password TEXT, company_id TEXT, dbName TEXT, selected_pos TEXT, selected_location TEXT, storeId TEXT, app_icon TEXT, country TEXT, address1 TEXT, address2 TEXT, address3 TEXT, company_name TEXT, phone TEXT, vat_reg TEXT, vat_area TEXT, print_web_name TEXT, logo TEXT, print_message TEXT, company1 TEXT, address11 TEXT, address22 TEXT, country1 TEXT, phone1 TEXT, bin TEXT, tc1 TEXT, tc2 TEXT, tc3 TEXT, tc4 TEXT, tc5 TEXT, tc6 TEXT, tc7 TEXT, bottomMsg TEXT, userType TEXT, poweredBy TEXT, currency TEXT, city TEXT, postal TEXT, print_company_name TEXT, logoCompany TEXT, loggedUserName TEXT, cash_cu_balance REAL)",
            "CREATE TABLE IF NOT EXISTS text_string (id INTEGER PRIMARY KEY AUTOINCREMENT, varname TEXT, text TEXT)",
            "CREATE TABLE IF NOT EXISTS dashboard_sub_menu (id INTEGER PRIMARY KEY, menu_id INTEGER, image TEXT, varname TEXT, color TEXT, text TEXT)",
            "CREATE TABLE IF NOT EXISTS cash_statement (id INTEGER PRIMARY KEY AUTOINCREMENT, payment_mode TEXT, entry_time TEXT, debit_amount REAL, credit_amount REAL, cash_cu_balance REAL, inv_coa TEXT, voucher TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS dashImg (id INTEGER PRIMARY KEY, image TEXT, varname TEXT, color TEXT, category TEXT, text TEXT)",
            "CREATE TABLE IF NOT EXISTS pos_invoice_head (id INTEGER PRIMARY KEY AUTOINCREMENT, sale_type TEXT, invoice_date TEXT, invoice_id TEXT, order_number TEXT, customer TEXT, cus_name TEXT, agent TEXT, guest TEXT, token TEXT, if_synced INTEGER DEFAULT 0, automation_id TEXT, prints TEXT, paid TEXT, status INTEGER, approve_status INTEGER, total_quantity INTEGER, total_amount REAL, total_paid_amount REAL, payment_mode TEXT, \"change\" REAL, note_given REAL, cheque_no TEXT, total_tax REAL, delivery_expense REAL, iteam_discount REAL, additional_discount REAL, total_amount_full REAL, total_return_amount REAL, total_paid_after_return REAL, previous_invoice_id TEXT, invoice_type TEXT, serve_table TEXT, so_number TEXT)",
            "CREATE TABLE IF NOT EXISTS CustomerDistrict (district_name TEXT)",
            "CREATE TABLE IF NOT EXISTS CustomerCity (district_name TEXT, city_name TEXT)",
            "CREATE TABLE IF NOT EXISTS pos_token (id INTEGER PRIMARY KEY AUTOINCREMENT, token_id INTEGER, name TEXT, category TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS brand_list (id INTEGER PRIMARY KEY AUTOINCREMENT, brand_name TEXT)",
            "CREATE TABLE IF NOT EXISTS co_account (id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)",
            "CREATE TABLE IF NOT EXISTS co_exp_account (id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)",
            "CREATE TABLE IF NOT EXISTS warehouse_list (id INTEGER PRIMARY KEY AUTOINCREMENT, warehouse_name TEXT)",
            "CREATE TABLE IF NOT EXISTS supplier_excss_cash (id INTEGER PRIMARY KEY AUTOINCREMENT, customer TEXT, amount REAL, receive_id INTEGER, receive_amount REAL)",
            "CREATE TABLE IF NOT EXISTS supplier_cash_receive_details (id INTEGER PRIMARY KEY AUTOINCREMENT, received_id INTEGER, invoice_id INTEGER, amount REAL, date_time TEXT)",
            "CREATE TABLE IF NOT EXISTS bank_list (id INTEGER PRIMARY KEY AUTOINCREMENT, bank_name TEXT)",
            "CREATE TABLE IF NOT EXISTS card_list (id INTEGER PRIMARY KEY AUTOINCREMENT, card_name TEXT)",
            "CREATE TABLE IF NOT EXISTS cash_account (id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT)",
            "CREATE TABLE IF NOT EXISTS pos_verification_user (user_name TEXT, password TEXT)",
            "CREATE TABLE IF NOT EXISTS PosSalesPerson (id INTEGER PRIMARY KEY AUTOINCREMENT, pname TEXT, pfull_name TEXT, isSelected INTEGER)",
            "CREATE TABLE IF NOT EXISTS invoice_assignment (tbl_id TEXT, ia_id TEXT, transfer_no TEXT, dsr TEXT, location TEXT, total_qty TEXT, receive_qty TEXT, sold_qty TEXT, return_qty TEXT, damage_back_qty TEXT, back_qty TEXT, balance_qty TEXT, credit_sales TEXT, bank_sales TEXT, cash_sales TEXT, back_amount TEXT, balance_amount TEXT, payment_mode TEXT, assignment TEXT, entry_time TEXT)",
            "CREATE TABLE IF NOT EXISTS crm_invoice_head (id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, quantity INTEGER, photo TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS p_free_invoice_head (id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, quantity INTEGER, photo TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS parking_rate (id INTEGER PRIMARY KEY AUTOINCREMENT, db_id INTEGER, uuid TEXT, seller_id TEXT, vehicle_type TEXT, bill_type TEXT, minimum_bill TEXT, h1st_hour TEXT, hourly TEXT, from_time TEXT, to_time TEXT, sync INTEGER)",
            "CREATE TABLE IF NOT EXISTS parking_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, db_id TEXT, uuid TEXT, seller_id TEXT, voucher TEXT, company TEXT, member_id TEXT, member_name TEXT, member_type TEXT, image TEXT, rfid TEXT, reg_no TEXT, location TEXT, space_id TEXT, in_time TEXT, out_time TEXT, h1st_slot TEXT, hourly TEXT, bill_type TEXT, car_type TEXT, park TEXT, force TEXT, phone TEXT, entry_by TEXT, exit_by TEXT, entry_time TEXT, hour TEXT, bill TEXT, paid TEXT, balance TEXT, pre_paid TEXT, inv_type TEXT, sync INTEGER DEFAULT 0, un_park_from_app INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS parking_member (id INTEGER PRIMARY KEY AUTOINCREMENT, db_id TEXT, uuid TEXT, seller_id TEXT, member_id TEXT, member_name TEXT, mobile TEXT, email TEXT, company TEXT, image TEXT, reg_no TEXT, member_type TEXT, parking_schedule TEXT, from_time TEXT, to_time TEXT, car_type TEXT, car_name TEXT, rfid TEXT, location TEXT, space_id TEXT, space_use TEXT, in_time TEXT, out_time TEXT, hour TEXT, bill_type TEXT, bill TEXT, total_bill TEXT, reg_date TEXT, renew_date TEXT, expire_date TEXT, entry_by TEXT, entry_time TEXT, sync INTEGER DEFAULT 0, un_park_from_app INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS parking_capacity (id INTEGER PRIMARY KEY AUTOINCREMENT, db_id TEXT, uuid TEXT, seller_id TEXT, location TEXT, vehicle_type TEXT, qty TEXT, fake_qty TEXT, space_id TEXT, used TEXT, reg_no TEXT, company TEXT, update_time TEXT, term1 TEXT, term2 TEXT, term3 TEXT, term4 TEXT, term5 TEXT, term6 TEXT, term7 TEXT, note TEXT, sync INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS pos_invoice_head_web (id INTEGER PRIMARY KEY AUTOINCREMENT, sale_type TEXT, invoice_date TEXT, invoice_id TEXT, order_number TEXT, customer TEXT, cus_name TEXT, agent TEXT, guest TEXT, token TEXT, if_synced INTEGER DEFAULT 0, automation_id TEXT, prints TEXT, paid TEXT, status INTEGER, approve_status INTEGER, total_quantity INTEGER, total_amount REAL, total_paid_amount REAL, payment_mode TEXT, \"change\" REAL, note_given REAL, cheque_no TEXT, total_tax REAL, delivery_expense REAL, iteam_discount REAL, additional_discount REAL, total_amount_full REAL, total_return_amount REAL, total_paid_after_return REAL, previous_invoice_id TEXT, invoice_type TEXT, serve_table TEXT, so_number TEXT)",
            "CREATE TABLE IF NOT EXISTS pos_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, invoiceID INTEGER, inv_no TEXT, status INTEGER, if_synced INTEGER DEFAULT 0, productId INTEGER, productName TEXT, quantity INTEGER, unitPrice REAL, discount REAL, exchange INTEGER, fromDate TEXT, toDate TEXT, discountType TEXT, price REAL, posDiscount REAL, posTax REAL)",
            "CREATE TABLE IF NOT EXISTS pos_invoice_web (id INTEGER PRIMARY KEY AUTOINCREMENT, invoiceID INTEGER, inv_no TEXT, status INTEGER, if_synced INTEGER DEFAULT 0, productId INTEGER, productName TEXT, quantity INTEGER, unitPrice REAL, discount REAL, exchange INTEGER, fromDate TEXT, toDate TEXT, discountType TEXT, price REAL, posDiscount REAL, posTax REAL)",
            "CREATE TABLE IF NOT EXISTS pos_product (id INTEGER PRIMARY KEY, name TEXT, title TEXT, quantity INTEGER, vqty INTEGER, quantity_left INTEGER, price REAL, discount REAL, discount_type TEXT, tax REAL, date_from TEXT, date_to TEXT)",
            "CREATE TABLE IF NOT EXISTS pos_customer (id INTEGER PRIMARY KEY, name TEXT, full_name TEXT, phone TEXT, balance REAL, appoint_from TEXT, appoint_to TEXT, district_name TEXT, city_name TEXT, cap1 TEXT, cap2 TEXT, products TEXT)",
            "CREATE TABLE IF NOT EXISTS exchange_details (id INTEGER PRIMARY KEY AUTOINCREMENT, invoice_id TEXT, product_name TEXT, quantity INTEGER, amount REAL)",
            "CREATE TABLE IF NOT EXISTS product (id INTEGER PRIMARY KEY, sku TEXT, photo TEXT, brand TEXT, company TEXT, category TEXT, route TEXT, section TEXT, order_permission TEXT, frequency TEXT, date_from TEXT, date_to TEXT, sku_price REAL, sku_qty INTEGER, sold_sku INTEGER, total_sku INTEGER, sub_sku TEXT)",
            "CREATE TABLE IF NOT EXISTS stock_transfer_head (id INTEGER PRIMARY KEY, date_time TEXT, total_quantity INTEGER, total_amount REAL, status INTEGER, billed_qty INTEGER, receive_qty INTEGER, transfer_to TEXT, transfer_by TEXT)",
            "CREATE TABLE IF NOT EXISTS stock_transfer_details (id INTEGER PRIMARY KEY AUTOINCREMENT, transfer_id INTEGER, product_id INTEGER, product_name TEXT, quantity INTEGER, delivered_qty INTEGER, received_qty INTEGER, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS cash_account_transfer (id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, remarks TEXT, amount REAL, receive_type TEXT, receive_from TEXT, receive_by TEXT, receive_date TEXT, approve_by TEXT, pos_by TEXT, status INTEGER, is_synced INTEGER)",
            "CREATE TABLE IF NOT EXISTS mi_invoice_head (id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, quantity INTEGER, photo TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS mi_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, invoice_id INTEGER, product_id INTEGER, comment TEXT, description TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS crm_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, invoice_id INTEGER, product_id INTEGER, comment TEXT, description TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS posm_invoice_head (id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, quantity INTEGER, photo TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS posm_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, invoice_id INTEGER, product_id INTEGER, product_quantity INTEGER, details TEXT, remark TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS free_product_invoice_head (id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, product_quantity INTEGER, photo TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS free_product_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, invoice_id INTEGER, product_id INTEGER, outlet_id INTEGER, route TEXT, product_quantity INTEGER, details TEXT, remark TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS p_free_invoice (id INTEGER PRIMARY KEY AUTOINCREMENT, invoice_id INTEGER, product_id INTEGER, product_quantity INTEGER, details TEXT, remark TEXT, invoice_by TEXT, invoice_date TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS pos_guest_chef (id INTEGER PRIMARY KEY, name TEXT, category TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS outlet (id INTEGER PRIMARY KEY, outlet_id TEXT, outlet_name TEXT, outlet_for TEXT, route TEXT, section TEXT)",
            "CREATE TABLE IF NOT EXISTS pos_invoice_regular_web (id INTEGER PRIMARY KEY AUTOINCREMENT, invoiceID INTEGER, inv_no TEXT, productName TEXT)",
            "CREATE TABLE IF NOT EXISTS new_retail_product_entry_head (id INTEGER PRIMARY KEY, sku TEXT)",
            "CREATE TABLE IF NOT EXISTS new_retail_product (id INTEGER PRIMARY KEY, entry_id INTEGER, sku TEXT, images TEXT, ms_status INTEGER, retail_price REAL)",
    };

    /**
     * One connection for the whole process, shared by all instances; db() reads and replaces it
     * only while holding the DBInitialization.class lock.
     */
    private static SQLiteDatabase database;
    /**
     * The application context is kept instead of the caller's, so neither the helper nor the
     * shared connection holds on to an Activity; db() uses it to resolve the file path.
     */
    private final Context context;

    /**
     * Only context and factory are used, and the context is reduced to its application context
     * before it reaches SQLiteOpenHelper. Nothing is opened here; the file is created or opened on
     * the first db() call.
     */
    public DBInitialization(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context.getApplicationContext(), DATABASE_NAME, factory, DATABASE_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this inside its own transaction the first time the file is
        // opened, so if any statement throws, none of the tables stay and the next open tries
        // again.
        for (String table : TABLES) db.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the CREATE list again instead of altering tables, so an upgrade keeps every
        // existing row and only adds new tables; oldVersion and newVersion are not read.
        onCreate(db);
    }

    /**
     * Returns the shared connection. It opens one through this instance's getWritableDatabase when
     * there is none, when the old one is closed, or when its path differs from the one the context
     * resolves for DATABASE_NAME. The lock stops two threads from both seeing null and opening two
     * connections. The check runs on every call, so a connection closed elsewhere is reopened on
     * the next read or write. On a new install, the first call also builds the schema through
     * onCreate.
     */
    private SQLiteDatabase db() {
        synchronized (DBInitialization.class) {
            String path = context.getDatabasePath(DATABASE_NAME).getPath();
            if (database == null || !database.isOpen() || !path.equals(database.getPath())) {
                database = getWritableDatabase();
            }
            return database;
        }
    }

    private static String where(String where) {
        // Maps null and "" to null, which SQLiteDatabase reads as no clause; a string of only
        // spaces is not empty and is passed on as written.
        return TextUtils.isEmpty(where) ? null : where;
    }

    /**
     * Updates the rows that match the where clause, or inserts a new row when none does.
     */
    public long insertData(ContentValues contentValues, String table, String where) {
        try {
            // An update happens only when a clause is given and at least one row matches it; an
            // empty clause always inserts. For example, a model with id 0 passes "id=0", which
            // matches no row because SQLite assigns ids from 1, so the row is inserted. With id 12
            // and row 12 present, that row is updated instead. A failed count returns 0, which
            // also leads to an insert.
            if (where(where) != null && getDataCount(table, where) > 0) {
                // Returns the number of rows updated, not a row id, so an update yields 1, or more
                // when the clause matches several rows, while an insert yields the new row id.
                return db().update(table, contentValues, where, null);
            }
            // insertOrThrow throws SQLException on a constraint failure such as a duplicate
            // primary key; it is caught below and becomes -1.
            return db().insertOrThrow(table, null, contentValues);
        } catch (SQLException e) {
            Log.e(TAG, "insertData " + table, e);
            return -1;
        }
    }

    public int updateData(ContentValues contentValues, String table, String where) {
        try {
            // Returns the number of rows changed, or 0 when nothing matched or the update failed;
            // an empty clause updates every row of the table.
            return db().update(table, contentValues, where(where), null);
        } catch (SQLException e) {
            Log.e(TAG, "updateData " + table, e);
            return 0;
        }
    }

    /**
     * The raw SET text comes first and the table last, unlike the ContentValues form.
     */
    public void updateData(String set, String where, String table) {
        try {
            // The statement is built by plain concatenation, so set and where must be complete SQL
            // with any text values already quoted. For example, set "is_synced=1" and where "id=4"
            // give UPDATE t SET is_synced=1 WHERE id=4. execSQL returns no row count.
            db().execSQL("UPDATE " + table + " SET " + set + (where(where) == null ? "" : " WHERE " + where));
        } catch (SQLException e) {
            Log.e(TAG, "updateData " + table, e);
        }
    }

    /**
     * The fourth argument is a GROUP BY clause; null is returned when the query fails.
     */
    public Cursor getData(String cols, String table, String where, String groupBy) {
        try {
            // groupBy also goes through where(), so "" means no GROUP BY. The cursor is left open
            // for the caller to close, and a failed query returns null, so callers must check for
            // it.
            return db().query(table, columns(cols), where(where), null, where(groupBy), null, null);
        } catch (SQLException e) {
            Log.e(TAG, "getData " + table, e);
            return null;
        }
    }

    public Cursor getData(String cols, String table, String where, String orderBy, String orderType) {
        try {
            // orderType is appended after a space, so ("full_name", "asc") gives "full_name asc";
            // with an empty orderBy there is no ORDER BY and orderType is ignored.
            String order = TextUtils.isEmpty(orderBy) ? null : orderBy + " " + orderType;
            return db().query(table, columns(cols), where(where), null, null, null, order);
        } catch (SQLException e) {
            Log.e(TAG, "getData " + table, e);
            return null;
        }
    }

    private static String[] columns(String cols) {
        // "*" or an empty string selects every column, because null is passed to query. Anything
        // else is split on commas with the surrounding spaces dropped, so "id, sku" becomes {"id",
        // "sku"}. Every comma splits, including one inside a function call, while a single
        // expression such as "SUM(quantity) AS total" stays whole.
        return TextUtils.isEmpty(cols) || "*".equals(cols.trim()) ? null : cols.split("\\s*,\\s*");
    }

    public int getDataCount(String table, String where) {
        try {
            // queryNumEntries runs SELECT COUNT(*) with the clause, and its long result is
            // narrowed to int.
            return (int) DatabaseUtils.queryNumEntries(db(), table, where(where));
        } catch (SQLException e) {
            Log.e(TAG, "getDataCount " + table, e);
            return 0;
        }
    }

    /**
     * The largest value of the column, or 0 when no row matches.
     */
    public int getMax(String table, String col, String where) {
        // MAX over zero matching rows still returns one row holding NULL, and getInt reads NULL as
        // 0. So an empty table gives 0, and ids 3 and 9 give 9. The column name goes into the SQL
        // as given, and try-with-resources closes the cursor on every path.
        try (Cursor cursor = db().query(table, new String[]{"MAX(" + col + ")"}, where(where), null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (SQLException e) {
            Log.e(TAG, "getMax " + table, e);
            return 0;
        }
    }

    public void deleteData(String table, String where) {
        try {
            // A null or empty clause deletes every row; the deleted-row count from SQLite is
            // discarded.
            db().delete(table, where(where), null);
        } catch (SQLException e) {
            Log.e(TAG, "deleteData " + table, e);
        }
    }

    public void deleteAllData(String table) {
        deleteData(table, null);
    }

    /**
     * Empties every table of the app and restarts their id counters; the schema stays.
     */
    public void clearAllTables() {
        // Reads the app's table names from sqlite_master and deletes every row of each, skipping
        // android_metadata and SQLite's internal tables. sqlite_sequence is one of the skipped
        // tables, so it is emptied separately afterwards; that clears the AUTOINCREMENT counters,
        // and new rows start again from 1. A failure on one table ends the loop and leaves the
        // tables after it unchanged.
        try (Cursor cursor = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_%' AND name NOT LIKE 'sqlite_%'", null)) {
            while (cursor.moveToNext()) db().delete(cursor.getString(0), null, null);
            db().delete("sqlite_sequence", null, null);
        } catch (SQLException e) {
            Log.e(TAG, "clearAllTables", e);
        }
    }
}
