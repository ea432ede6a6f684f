/*
 * Uses the same lookup pattern for the ChillEntry table. findByDay queries by day of year and maps
 * the first row's id, day, image URL, attribution and content into a ChillText. It returns null,
 * after logging, when there is no row or the query fails.
 */
package com.allanor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allanor.models.ChillText;

public class ChillTextDao extends BaseDao{

    public ChillTextDao(SQLiteDatabase pDatabase) {
        super(pDatabase);
    }

    public ChillText findByDay(int day){
        ChillText chillText = null;
        Cursor cursor = null;
        try {
            // Selects all columns; the int day becomes a numeric condition such as dayOfYear =
            // 200.
            cursor = database.query(getTableName(), null, "dayOfYear = " + day, null, null, null,
                    null);
            if(cursor.moveToFirst()){
                chillText = readEntry(cursor);
            }
        }
        catch (Exception e) {
            timber.log.Timber.e(e, "getChillText: %d failed", day);
        }
        finally {
            // The cursor stays null if the query itself threw, hence the check.
            if(cursor != null){
                cursor.close();
            }
        }
        return chillText;
    }

    private ChillText readEntry(Cursor cursor){
        ChillText.Builder builder = new ChillText.Builder();
        builder.setEntryId(cursor.getString(cursor.getColumnIndex("entryId")));
        builder.setDayOfYear(cursor.getInt(cursor.getColumnIndex("dayOfYear")));
        builder.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        builder.setAttribution(cursor.getString(cursor.getColumnIndex("attribution")));
        builder.setContent(cursor.getString(cursor.getColumnIndex("content")));
        return builder.build();
    }

    public String getTableName() {
        return "ChillEntry";
    }
}
