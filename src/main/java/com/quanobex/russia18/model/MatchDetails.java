/*
 * Holds one match as strings copied in through setters, for MatchDetailActivity to render. No
 * field is parsed or checked here, so scores, minute and date reach the screen exactly as they
 * were set.
 */
package com.quanobex.russia18.model;

/**
 * Match of the lists and of the detail header, filled by MatchJsonParser.
 */
public class MatchDetails {

    private String matchId;
    /**
     * Passed to DateFormatter.formatTimestamp, which the tests feed epoch seconds as text, e.g.
     * "1528988400".
     */
    private String date;
    /**
     * MatchDetailActivity compares this with "0" and "1" and shows the finished label for any
     * other value.
     */
    private String status;
    private String venue;
    /**
     * Shown verbatim with " - " between the two scores, so "2" and "1" give "2 - 1".
     */
    private String homeScore;
    private String awayScore;
    /**
     * Forwarded to the match pages under "id_team_a" and "id_team_b".
     */
    private String homeTeamId;
    private String awayTeamId;
    private String homeName;
    private String awayName;
    /**
     * Shown after the live label with an apostrophe appended, so "67" becomes "67'".
     */
    private String minute;
    /**
     * Handed to Glide as the image source; a failed load shows flag_noname.
     */
    private String homeFlag;
    private String awayFlag;
    private int team1NameRes;
    private int team2NameRes;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getHomeFlag() {
        return homeFlag;
    }

    public void setHomeFlag(String homeFlag) {
        this.homeFlag = homeFlag;
    }

    public String getAwayFlag() {
        return awayFlag;
    }

    public void setAwayFlag(String awayFlag) {
        this.awayFlag = awayFlag;
    }

    public int getTeam1NameRes() {
        return team1NameRes;
    }

    public int getTeam2NameRes() {
        return team2NameRes;
    }
}
