/*
 * Holds the open database shared by the table-specific lookup classes.
 */
package com.allanor.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

    protected SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database){
        this.database = database;
    }

}
