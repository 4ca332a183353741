/*
 * Turns one row of the alarms table into an Article: text columns are copied as strings, and the
 * four reminder columns become booleans. mapRow is the CursorMapper entry point and delegates to
 * readAlarm, which ignores the row index.
 */
package com.quanobex.russia18.database.read;

import android.database.Cursor;

import com.quanobex.russia18.config.DatabaseConfig;
import com.quanobex.russia18.database.CursorMapper;
import com.quanobex.russia18.database.CursorParser;
import com.quanobex.russia18.model.Article;

public class AlarmCursorMapper implements CursorMapper {

    private boolean parseBoolean (String value) {
        // Only the exact string 1 counts as true, so 0, true, or the empty string returned for a
        // missing column all give false.
        return value.equals("1");
    };

    @Override
    public Object mapRow(Cursor c, int rowId) {
        return readAlarm(c, rowId);
    }

    public Article readAlarm(Cursor c, int i){
        Article article = new Article();
        article.setMatchId(CursorParser.getColumnString(c, DatabaseConfig.matchIdColumn));
        article.setMatchTitle(CursorParser.getColumnString(c, DatabaseConfig.matchTitleColumn));
        article.setTime(CursorParser.getColumnString(c, DatabaseConfig.timeColumn));

        article.setOnTime(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.onTimeColumn)));
        article.setBefore30Min(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.before30MinColumn)));
        article.setBefore60Min(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.before60MinColumn)));
        article.setBefore120Min(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.before120MinColumn)));

        return article;
    }
}
