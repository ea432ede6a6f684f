/*
 * Reads the bundled "moments.json" asset and turns each entry of its "moments" array into a
 * Moment. Failures are logged, not thrown: a failed read keeps whatever was read, so a failed open
 * gives an empty string that fails to parse and yields an empty list.
 */
package com.allanor.helpers;

import android.content.Context;

import com.allanor.models.Moment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentsLoader {
    public static List<Moment> loadMoments(Context context) {
        return parseMoments(readMomentsAsset(context));
    }

    private static String readMomentsAsset(Context context) {
        StringBuilder buffer = new StringBuilder();

        try {
            InputStreamReader json = new InputStreamReader(context.getAssets().open("moments.json"));

            char[] chars = new char[1024];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = json.read(chars)) > 0) {
                buffer.append(chars, 0, count);
            }

            json.close();
        } catch (IOException e) {
            timber.log.Timber.e(e, "Reading asset failed failed");
        }

        return buffer.toString();
    }

    private static List<Moment> parseMoments(String json) {
        List<Moment> moments = new ArrayList<>();

        try {
            JSONObject root = new JSONObject(json);
            JSONArray entries = root.getJSONArray("moments");

            // An error on any entry ends the loop; moments parsed before it are still returned.
            for (int i = 0; i < entries.length(); i++) {
                moments.add(parseMoment(entries.getJSONObject(i)));
            }
        } catch (JSONException e) {
            timber.log.Timber.e(e, "Parsing moments failed");
        }

        return moments;
    }

    private static Moment parseMoment(JSONObject json) throws JSONException {
        // "content" becomes the first constructor argument and "shortContent" the second; if
        // either is missing, getString throws.
        String title = json.getString("content");
        String description = json.getString("shortContent");

        return new Moment(title, description);
    }
}
