/*
 * Holds its values exactly as given: no constructor, getter or setter checks, converts or combines
 * them, and the time stays a plain string.
 */
package com.quanobex.russia18.model;

/**
 * Alarm of a match: its id, title and kick-off time, and whether to ring on time and 30, 60
 * and 120 minutes before.
 */
public class Article {

    private String matchId;
    private String matchTitle;
    private String time;
    private boolean onTime;
    private boolean before30Min;
    private boolean before60Min;
    private boolean before120Min;

    /**
     * Leaves the three strings null and all four switches false until the setters fill them.
     */
    public Article() {
    }

    /**
     * The four booleans are positional and share one type, so swapping two of them still compiles
     * but moves an alarm; e.g. (true, false, true, false) rings on time and 60 minutes before.
     */
    public Article(String matchId, String matchTitle, String time, boolean onTime, boolean before30Min, boolean before60Min, boolean before120Min) {
        this.matchId = matchId;
        this.matchTitle = matchTitle;
        this.time = time;
        this.onTime = onTime;
        this.before30Min = before30Min;
        this.before60Min = before60Min;
        this.before120Min = before120Min;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOnTime() {
        return onTime;
    }

    public void setOnTime(boolean onTime) {
        this.onTime = onTime;
    }

    public boolean isBefore30Min() {
        return before30Min;
    }

    public void setBefore30Min(boolean before30Min) {
        this.before30Min = before30Min;
    }

    public boolean isBefore60Min() {
        return before60Min;
    }

    public void setBefore60Min(boolean before60Min) {
        this.before60Min = before60Min;
    }

    public boolean isBefore120Min() {
        return before120Min;
    }

    public void setBefore120Min(boolean before120Min) {
        this.before120Min = before120Min;
    }
}
