/*
 * Holds one event of a match as set through setters. The minute, club id and player stay strings,
 * and type is an int code that this class gives no meaning.
 */
package com.quanobex.russia18.model;

/**
 * Match event: the club id, event type, player and minute.
 */
public class NewsItem {

    private String minute;
    private String clubId;
    private String player;
    private int type;

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
