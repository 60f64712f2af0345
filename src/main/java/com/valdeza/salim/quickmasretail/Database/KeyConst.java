/*
 * Central list of SQLite table and column name strings, plus one integer code, shared so that
 * queries and row mappings spell each name the same way. The column names are loosely grouped, and
 * every value is a compile-time constant.
 */
package com.valdeza.salim.quickmasretail.Database;

/**
 * Interface fields are implicitly public static final, so any class that implements this interface
 * can use these names without qualifying them; changing a value changes every place that builds
 * SQL from it.
 */
public interface KeyConst {
    String COL_in_time = "in_time";
    String COL_out_time = "out_time";
    String COL_seller_id = "seller_id";
    String COL_paid = "paid";
    String COL_hourly = "hourly";
    String COL_hour = "hour";
    String COL_h1st_hour = "h1st_hour";
    String COL_park = "park";
    String COL_un_park_from_app = "un_park_from_app";
    String COL_vehicle_type = "vehicle_type";
    String COL_entry_time = "entry_time";
    String COL_entry_by = "entry_by";
    String COL_exit_by = "exit_by";
    String COL_bill = "bill";
    String COL_minimum_bill = "minimum_bill";
    String COL_h1st_slot = "h1st_slot";
    String COL_location = "location";
    String COL_space_id = "space_id";
    String COL_car_type = "car_type";
    String COL_car_name = "car_name";
    String COL_parking_schedule = "parking_schedule";
    String COL_member_name = "member_name";
    String COL_expire_date = "expire_date";
    String COL_member_type = "member_type";
    String COL_mobile = "mobile";
    String COL_force = "force";
    
    /**
     * Table names sit in the same interface as the columns, and the column constants do not record
     * which table each one belongs to.
     */
    String TABLE_parking_capacity = "parking_capacity";
    String TABLE_parking_invoice = "parking_invoice";
    String TABLE_parking_rate = "parking_rate";
    String TABLE_parking_member = "parking_member";
    String TABLE_pos_guest_chef = "pos_guest_chef";

    /**
     * The constant is named pk_id, but its value is the plain column name id.
     */
    String COL_pk_id = "id";
    String COL_db_id = "db_id";
    String COL_rfid = "rfid";
    String COL_from_time = "from_time";
    String COL_to_time = "to_time";
    String COL_pre_paid = "pre_paid";
    String COL_qty = "qty";
    String COL_fake_qty = "fake_qty";
    String COL_update_time = "update_time";
    String COL_space_use = "space_use";
    String COL_bill_type = "bill_type";
    String COL_balance = "balance";
    String COL_voucher = "voucher";
    String COL_note = "note";
    String COL_image = "image";
    String COL_reg_date = "reg_date";
    String COL_renew_date = "renew_date";
    String COL_status = "status";
    String COL_total_bill = "total_bill";
    String COL_inv_type = "inv_type";
    String COL_reg_no = "reg_no";
    String COL_company = "company";
    String COL_name = "name";
    String COL_category = "category";
    String COL_phone = "phone";
    String COL_email = "email";
    String COL_member_id = "member_id";
    String COL_term1 = "term1";
    String COL_term2 = "term2";
    String COL_term3 = "term3";
    String COL_term4 = "term4";
    String COL_term5 = "term5";
    String COL_term6 = "term6";
    String COL_term7 = "term7";
    String COL_sync = "sync";

    String COL_used = "used";
    String COL_uuid = "uuid";

    /**
     * This is the only int here; as a compile-time constant it is inlined into the classes that
     * use it, so those classes must be rebuilt if it changes.
     */
    int CODE_200 = 200;

}
