/*
 * Maps rows of the pos_token table to objects holding an id, a token number, a name, a category
 * and a status. The insert and update methods build a row through getContentValue and identify the
 * target row by token_id. The select method reads every matching row into a list. The toString
 * method returns the name, so a token shows as its name wherever it is turned into text.
 */
package com.valdeza.salim.quickmasretail.Model.POS;

import android.content.ContentValues;
import android.database.Cursor;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;

import java.util.ArrayList;

public class PosToken {
    private int id;
    private int tokenId;
    private String name;
    private String category;
    private int status;

    ContentValues getContentValue(){
        ContentValues contentValues=new ContentValues();
        // The id is put into the row only when it is positive, so a token still holding the
        // default 0 leaves the id column out of the written values.
        if (getId()>0)
            contentValues.put("id",getId());
        contentValues.put("token_id",getTokenId());
        contentValues.put("name",getName());
        contentValues.put("category",getCategory());
        contentValues.put("status",getStatus());
        return contentValues;
    }
    public void insert(DBInitialization db){
        // The token id is an int, so the condition needs no quoting; for example, tokenId 5 gives
        // token_id=5.
        String con="token_id="+getTokenId();
        db.insertData(getContentValue(),"pos_token",con);
    }
    public void update(DBInitialization db){
        String con="token_id="+getTokenId();
        db.updateData(getContentValue(),"pos_token",con);
    }
    public static ArrayList<PosToken> select(DBInitialization db,String con){
        Cursor cursor=db.getData("*","pos_token",con,"");
        ArrayList<PosToken> tokens=new ArrayList<>();
        // A null cursor or zero rows returns an empty list, and moveToFirst is needed because a
        // new cursor starts before its first row.
        if (cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                PosToken token=new PosToken();
                // Each column is looked up by name, so the order of the columns returned by * does
                // not matter.
                token.setId(cursor.getInt(cursor.getColumnIndex("id")));
                token.setTokenId(cursor.getInt(cursor.getColumnIndex("token_id")));
                token.setName(cursor.getString(cursor.getColumnIndex("name")));
                token.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                token.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                tokens.add(token);
            }while (cursor.moveToNext());
        }
        return tokens;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // This returns null when no name has been set.
        return name;
    }
}
