/*
 * Looks up one day's Bible entry in the BibleEntry table and maps its row into a BibleText through
 * the builder. findByDay runs the query and reads only the first matching row. It turns any
 * failure into a logged null, so callers see no exception, and the cursor is closed on every path.
 */
package com.allanor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allanor.models.BibleText;

public class BibleTextDao extends BaseDao {

    public BibleTextDao(SQLiteDatabase pDatabase) {
        super(pDatabase);
    }

    public BibleText findByDay(int day){
        BibleText bibleText = null;
        Cursor cursor = null;
        try {
            // A null column list selects all columns. day is an int, so the concatenation gives a
            // plain numeric condition such as dayOfYear = 45.
            cursor = database.query(getTableName(), null, "dayOfYear = " + day, null, null, null,
                    null);
            // When the day has no row, the result stays null.
            if(cursor.moveToFirst()){
                bibleText = readEntry(cursor);
            }
        }
        catch (Exception e) {
            timber.log.Timber.e(e, "getBibleText: %d failed", day);
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return bibleText;
    }

    /**
     * Reads the per-language attributions and five translation texts by column name into the
     * builder.
     */
    private BibleText readEntry(Cursor cursor){
        BibleText.Builder builder = new BibleText.Builder();
        builder.setEntryId(cursor.getString(cursor.getColumnIndex("entryId")));
        builder.setDayOfYear(cursor.getInt(cursor.getColumnIndex("dayOfYear")));
        builder.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        builder.setAttributionEn(cursor.getString(cursor.getColumnIndex("attribution_en")));
        builder.setAttributionEs(cursor.getString(cursor.getColumnIndex("attribution_es")));
        builder.setAttributionKo(cursor.getString(cursor.getColumnIndex("attribution_ko")));
        builder.setAttributionZhHans(cursor.getString(cursor.getColumnIndex("attribution_zh_hans")));
        builder.setContentCuvs(cursor.getString(cursor.getColumnIndex("contentCUVS")));
        builder.setContentKjv(cursor.getString(cursor.getColumnIndex("contentKJV")));
        builder.setContentKor(cursor.getString(cursor.getColumnIndex("contentKOR")));
        builder.setContentRva(cursor.getString(cursor.getColumnIndex("contentRVA")));
        builder.setContentWeb(cursor.getString(cursor.getColumnIndex("contentWEB")));

        return builder.build();
    }

    public String getTableName() {
        return "BibleEntry";
    }
}
