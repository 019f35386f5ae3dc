/*
 * Writes and reads the translator table through the app's DatabaseHelper, opening and closing the
 * helper on each call. insert adds rows tagged sm and en, all renders the table as text for
 * assertions, and assertOpens checks the intent a list screen starts. The tests expect ids in
 * insert order, such as "2" for the second insert, so they rely on each test starting with an
 * empty table.
 */
package com.welnovik.samoantoenglishtranslator;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

/** Puts rows into, and reads them from, the translator table of the database the app creates (tags sm, en). */
final class SavedRows {

    static void insert(String strLang1, String strLang2, String fav) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication()).openWritable();
        ContentValues values = new ContentValues();
        values.put("strlang1", strLang1);
        values.put("strlang2", strLang2);
        values.put("taglang1", "sm");
        values.put("taglang2", "en");
        values.put("fav", fav);
        // insertOrThrow throws when an insert fails, so a bad row fails the test at once.
        helper.db.insertOrThrow("translator", null, values);
        helper.dbHelper.close();
    }

    /** Each row as "strlang1=fav", in id order. */
    static String all() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication()).openReadable();
        StringBuilder rows = new StringBuilder();
        Cursor cursor = helper.db.rawQuery("select strlang1, fav from translator order by _id", null);
        while (cursor.moveToNext()) {
            // Rows are joined by commas with no trailing one, and an empty table gives "".
            rows.append(rows.length() > 0 ? "," : "").append(cursor.getString(0)).append('=').append(cursor.getString(1));
        }
        cursor.close();
        helper.dbHelper.close();
        return rows.toString();
    }

    /** Asserts that a list screen's intent opens ActivityTranslate on the row with these values. */
    static void assertOpens(Intent intent, String id, String strLang1, String strLang2, String fav) {
        assertEquals(ActivityTranslate.class.getName(), intent.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any added flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals(id, intent.getStringExtra("ID"));
        assertEquals(strLang1, intent.getStringExtra("strLang1"));
        assertEquals(strLang2, intent.getStringExtra("strLang2"));
        assertEquals("sm", intent.getStringExtra("tagLang1"));
        assertEquals("en", intent.getStringExtra("tagLang2"));
        assertEquals(fav, intent.getStringExtra("Fav"));
    }
}
