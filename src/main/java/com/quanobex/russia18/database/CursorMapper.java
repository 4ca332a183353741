package com.quanobex.russia18.database;

import android.database.Cursor;

/** Allow consumer to provide a mapper by implementing this interface. The only
  * requirement is the type of the mapped entity.
  */
public interface CursorMapper<E> {

    /**
     * Maps the cursor's current row into one entity.
     */
    E mapRow(Cursor c, int rowId);
}
