/*
 * Reads a named column of the current cursor row as a string, turning every missing or null case
 * into an empty string so callers never receive null.
 */
package com.quanobex.russia18.database;

import android.database.Cursor;
import android.util.Log;

public class CursorParser {

    private static String tag = "CursorParseUtility";

    /**
     * extract String from Cursor with a given Column
     */

    public static String getColumnString(Cursor cursor, String columnString){

        // An unknown column gives index -1, and an empty name is rejected as well.
        if ( (cursor == null) || (columnString == null) || (columnString.equalsIgnoreCase(""))
                || (cursor.getColumnIndex(columnString) == -1) ) {

            Log.d(tag, "No ColumnName found :" + columnString);
            return "";
        }

        else if ( cursor.getString(cursor.getColumnIndex(columnString)) != null ) {

            return cursor.getString(cursor.getColumnIndex(columnString));
        }

        else return "";
    }
}
