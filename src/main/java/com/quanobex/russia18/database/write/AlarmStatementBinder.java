/*
 * Fills a prepared SQLite statement from an Article, storing each reminder flag as 1 or 0, which
 * AlarmCursorMapper reads back.
 */
package com.quanobex.russia18.database.write;

import android.database.sqlite.SQLiteStatement;

import com.quanobex.russia18.database.StatementBinder;
import com.quanobex.russia18.model.Article;

public class AlarmStatementBinder implements StatementBinder {

    private String booleanToString (Boolean value) {
        // The Boolean is auto-unboxed, so a null value throws NullPointerException.
        if(value) return "1";
        else return "0";
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        Article article = (Article) entity;
        // Placeholder positions 1 to 7 must match the column order of the SQL this statement was
        // compiled from.
        statement.bindString(1, article.getMatchId());
        statement.bindString(2, booleanToString(article.isOnTime()));
        statement.bindString(3, booleanToString(article.isBefore30Min()));
        statement.bindString(4, booleanToString(article.isBefore60Min()));
        statement.bindString(5, booleanToString(article.isBefore120Min()));
        statement.bindString(6, article.getTime());
        statement.bindString(7, article.getMatchTitle());
    }
}
