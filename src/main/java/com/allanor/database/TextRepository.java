/*
 * Serves each day's text for the shipped flavour, caching rows by day of year in memory in front
 * of the matching table lookup. init must run first, as App.onCreate does. It creates the caches,
 * opens the database and builds only the lookup object for the current flavour.
 */
package com.allanor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allanor.ProductFlavour;
import com.allanor.models.BibleText;
import com.allanor.models.ChillText;

import java.util.HashMap;
import java.util.Map;

public class TextRepository {

    private Map<Integer, BibleText> bibleCache;
    private Map<Integer, ChillText> chillCache;

    private BibleTextDao bibleDao;
    private ChillTextDao chillDao;

    public void init(Context pContext){
        bibleCache = new HashMap<>();
        chillCache = new HashMap<>();

        DatabaseProvider databaseProvider = new DatabaseProvider(pContext);
        SQLiteDatabase database = databaseProvider.getDatabase();

        initDao(database);
    }

    private void initDao(SQLiteDatabase pDatabase){
        switch (ProductFlavour.flavour) {
            case BIBLE:
                bibleDao = new BibleTextDao(pDatabase);
                break;
            case CHILL:
                chillDao = new ChillTextDao(pDatabase);
                break;
            default:
                // Reachable only for a flavour without a table; both current AppType values are
                // handled above.
                throw new UnsupportedOperationException("DB table isn't available in assets for that productFlavour");
        }
    }

    public BibleText getBibleText(int day) {
        BibleText text = bibleCache.get(day);
        // A day with no row caches null, which reads the same as an absent entry, so that day is
        // queried again on each call.
        if (text == null) {
            text = bibleDao.findByDay(day);
            bibleCache.put(day, text);
        }
        return text;
    }

    public ChillText getChillText(int day){
        ChillText text = chillCache.get(day);
        if (text == null) {
            text = chillDao.findByDay(day);
            chillCache.put(day, text);
        }
        return text;
    }
}
