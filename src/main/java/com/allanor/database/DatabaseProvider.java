/*
 * Opens the SQLite database shipped in assets through SQLiteAssetHelper and hands out one shared
 * connection, reopening it if it was closed.
 */
package com.allanor.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseProvider {

    private AssetDatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseProvider(Context context){
        helper = new AssetDatabaseHelper(context);
        // With forced upgrade, a raised version replaces the installed copy with the asset file
        // instead of running upgrade scripts.
        helper.setForcedUpgrade();
    }

    public synchronized SQLiteDatabase getDatabase() throws SQLException {
        if(database == null || ! database.isOpen()){
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private static class AssetDatabaseHelper extends SQLiteAssetHelper {
        public AssetDatabaseHelper(Context context) {
            // The version number is 2; raising it triggers that replacement.
            super(context, "chill.db", null, 2);
        }
    }
}
