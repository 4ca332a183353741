package com.quanobex.russia18.database.read;

import android.database.Cursor;

import com.quanobex.russia18.config.DatabaseConfig;
import com.quanobex.russia18.database.CursorMapper;
import com.quanobex.russia18.database.CursorParser;
import com.quanobex.russia18.model.Article;

public class AlarmCursorMapper implements CursorMapper {

    private boolean parseBoolean (String value) {
        return value.equals("1");
    };

    @Override
    public Object mapRow(Cursor c, int rowId) {
        return readAlarm(c, rowId);
    }

    public Article readAlarm(Cursor c, int i){
        Article article = new Article();
        article.setTitle(CursorParser.getColumnString(c, DatabaseConfig.matchIdColumn));
        article.setSubtitle(CursorParser.getColumnString(c, DatabaseConfig.matchTitleColumn));
        article.setDate(CursorParser.getColumnString(c, DatabaseConfig.timeColumn));

        article.setHighlights(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.onTimeColumn)));
        article.setFinished(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.before30MinColumn)));
        article.setLive(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.before60MinColumn)));
        article.setFavorite(parseBoolean(CursorParser.getColumnString(c, DatabaseConfig.before120MinColumn)));

        return article;
    }
}
