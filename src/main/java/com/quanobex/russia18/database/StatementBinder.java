package com.quanobex.russia18.database;

import android.database.sqlite.SQLiteStatement;

/** Allow consumer to provide a custom binder by implementing this interface.
  */
public interface StatementBinder {

    /**
     * Binds the entity's fields to the statement's parameters, which are numbered from 1.
     */
    void bind(SQLiteStatement statement, Object entity);
}
