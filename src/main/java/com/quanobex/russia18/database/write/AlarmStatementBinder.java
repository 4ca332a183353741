package com.quanobex.russia18.database.write;

import android.database.sqlite.SQLiteStatement;

import com.quanobex.russia18.database.StatementBinder;
import com.quanobex.russia18.model.Article;

public class AlarmStatementBinder implements StatementBinder {

    private String booleanToString (Boolean value) {
        if(value) return "1";
        else return "0";
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        Article article = (Article) entity;
        statement.bindString(1, article.getTitle());
        statement.bindString(2, booleanToString(article.hasHighlights()));
        statement.bindString(3, booleanToString(article.isFinished()));
        statement.bindString(4, booleanToString(article.isLive()));
        statement.bindString(5, booleanToString(article.isFavorite()));
        statement.bindString(6, article.getDate());
        statement.bindString(7, article.getSubtitle());
    }
}
