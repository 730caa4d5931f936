/*
 * Lists and opens the question sets stored as asset files under quests. A set's name is its file
 * name without the extension, and load adds the extension back to open the file and parse it into
 * Questions.
 */
package com.obdarex.android.riddle.data;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public class QuestionsLoader {

    private static final String ASSET_PATH_QUESTS = "quests";

    public static String[] list(Context context) throws IOException {
        String[] files = context.getAssets().list(ASSET_PATH_QUESTS);
        String[] quests = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Drops the last 8 characters, ".akc-qst", so "Math.akc-qst" becomes "Math".
            quests[i] = files[i].substring(0, files[i].length() - 8);
        }
        Arrays.sort(quests);
        return quests;
    }

    public static Questions load(Context context, String quest) throws IOException {
        RiddleReader reader = new RiddleReader(context.getAssets().open(ASSET_PATH_QUESTS + "/" + quest + ".akc-qst"));
        try {
            Questions result = new Questions();
            result.load(reader);
            return result;
        } finally {
            // Closes the stream even when parsing throws.
            reader.close();
        }
    }
}
