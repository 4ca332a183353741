/*
 * Plain bean with five string fields and two int scores, set one by one through setters. Unlike
 * Lineup it is not Serializable, so it cannot be put into a Bundle with putSerializable.
 */
package com.quanobex.russia18.model;

/**
 * Knockout match: title holds the status, date and time the two scores,
 * homeTeam and awayTeam the two flag urls.
 */
public class Match {

    private String title;
    private String date;
    private String time;
    private String homeTeam;
    private String awayTeam;
    /**
     * Defaults to 0 until setHomeScore runs; awayScore behaves the same way.
     */
    private int homeScore;
    private int awayScore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }
}
