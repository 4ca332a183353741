/*
 * Keeps per-match alarm settings in one SQLite table keyed by match id, so each match has at most
 * one row. save writes with INSERT OR REPLACE, so a second save for the same match overwrites the
 * first; delete removes the row, and load or isSet read it back. Every call opens the database
 * through the helper and closes the helper before returning, so no connection stays open between
 * calls. The helper creates the table on the database's first open.
 */
package com.quanobex.russia18.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.quanobex.russia18.config.DatabaseConfig;
import com.quanobex.russia18.database.read.AlarmCursorMapper;
import com.quanobex.russia18.database.write.AlarmStatementBinder;
import com.quanobex.russia18.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Match alarms stored in SQLite, one row per match.
 */
public class AlarmStorage {

    /**
     * Shared by every method. The database name and version come from DatabaseConfig at
     * construction.
     */
    private final AlarmOpenHelper openHelper;

    public AlarmStorage(Context context) {
        DatabaseConfig config = new DatabaseConfig();
        openHelper = new AlarmOpenHelper(context, config.getDatabaseName(), config.getDatabaseVersion());
    }

    public void save(Article alarm) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // The binder must fill the seven placeholders in exactly this column order: match id, on
        // time, 30, 60 and 120 minutes before, time, then title. This differs from the CREATE
        // TABLE order.
        SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO " + DatabaseConfig.alarmsTable + " ("
                + DatabaseConfig.matchIdColumn + ", "
                + DatabaseConfig.onTimeColumn + ", "
                + DatabaseConfig.before30MinColumn + ", "
                + DatabaseConfig.before60MinColumn + ", "
                + DatabaseConfig.before120MinColumn + ", "
                + DatabaseConfig.timeColumn + ", "
                + DatabaseConfig.matchTitleColumn + ") VALUES (?, ?, ?, ?, ?, ?, ?)");
        new AlarmStatementBinder().bind(statement, alarm);
        // A row with an existing match id replaces the old row instead of failing on the primary
        // key.
        statement.executeInsert();
        statement.close();
        openHelper.close();
    }

    public void delete(String matchId) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // A match id with no row deletes nothing and raises no error.
        db.delete(DatabaseConfig.alarmsTable, DatabaseConfig.matchIdColumn + " = ?", new String[] { matchId });
        openHelper.close();
    }

    /**
     * Returns true when load finds the row; it reads the whole row through the mapper just to test
     * presence.
     */
    public boolean isSet(String matchId) {
        return !load(matchId).isEmpty();
    }

    public List<Object> load(String matchId) {
        List<Object> alarms = new ArrayList<>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Passing null for the columns selects every column for AlarmCursorMapper. Since match id
        // is the primary key, the cursor holds zero or one row.
        Cursor cursor = db.query(DatabaseConfig.alarmsTable, null, DatabaseConfig.matchIdColumn + " = ?",
                new String[] { matchId }, null, null, null);
        CursorMapper<?> mapper = new AlarmCursorMapper();
        while (cursor.moveToNext()) {
            alarms.add(mapper.mapRow(cursor, cursor.getPosition()));
        }
        cursor.close();
        openHelper.close();
        return alarms;
    }

    private static class AlarmOpenHelper extends SQLiteOpenHelper {

        AlarmOpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps this from failing when the table already exists in the file.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseConfig.alarmsTable + " ("
                    + DatabaseConfig.matchIdColumn + " TEXT PRIMARY KEY, "
                    + DatabaseConfig.matchTitleColumn + " TEXT, "
                    + DatabaseConfig.timeColumn + " TEXT, "
                    + DatabaseConfig.onTimeColumn + " TEXT, "
                    + DatabaseConfig.before30MinColumn + " TEXT, "
                    + DatabaseConfig.before60MinColumn + " TEXT, "
                    + DatabaseConfig.before120MinColumn + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
