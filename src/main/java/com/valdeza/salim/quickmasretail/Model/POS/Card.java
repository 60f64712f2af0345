/*
 * Maps card entries between the card_list table, Gson JSON and Card objects. getContentValues
 * feeds insert and update, and select rebuilds a list from a filtered query.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class Card {

    private int id;
    /**
     * Gson reads and writes this field under the JSON key name, while the table stores it in
     * card_name.
     */
    @SerializedName("name")
    private String cardName;
    /**
     * This is package-private. Its keys match the columns that select reads back, so renaming
     * either side breaks the round trip.
     */
    ContentValues getContentValues(){
        ContentValues values=new ContentValues();
        values.put("id",getId());
        values.put("card_name", getCardName());
        return values;

    }

    public void insert(DBInitialization db){
        db.insertData(getContentValues(),"card_list","id="+getId());
    }

    public void update(DBInitialization db){
        db.updateData(getContentValues(),"card_list","id="+getId());
    }

    public static ArrayList<Card> select(DBInitialization db, String con){
        // The cursor is read from the first row to the last and is always closed in finally. A
        // null or empty result gives an empty list, and a failure partway through keeps the rows
        // already added.
        Cursor cursor=db.getData("*","card_list", con,"");
        ArrayList<Card> list =new ArrayList<>();
        if(cursor!=null){
            try {
                if (cursor.getCount()>0){
                    cursor.moveToFirst();
                    do{
                        Card card =new Card();
                        card.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        card.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
                        list.add(card);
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

    public void setId(int id) {
        this.id = id;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    @Override
    public String toString() {
        return cardName;
    }
}
