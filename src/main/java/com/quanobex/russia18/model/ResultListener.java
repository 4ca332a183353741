/*
 * Callback that reports a team id together with whether that team is now selected.
 */
package com.quanobex.russia18.model;

public interface ResultListener {
    void onResult(String teamId, boolean isSelected);
}
