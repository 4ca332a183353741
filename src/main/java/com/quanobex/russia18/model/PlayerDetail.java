/*
 * Holds one table row whose counts are kept as strings, so a value such as "-5" is stored and
 * shown as given. Nothing here adds, compares or sorts these values. A row is built either empty
 * and filled by setters, or in one step by the eleven-argument constructor.
 */
package com.quanobex.russia18.model;

/**
 * Standing row of a team: image holds the flag url, name the team name and position the
 * rank in the group.
 */
public class PlayerDetail {

    private String id;
    private String name;
    private String nationality;
    private String image;
    private String position;
    private String played;
    private String won;
    private String drawn;
    private String lost;
    private String goalDifference;
    private String points;
    private int teamNameRes;

    /**
     * Leaves every string null and teamNameRes at 0 until setters fill them.
     */
    public PlayerDetail() {
    }

    /**
     * All eleven parameters are strings in a fixed order: id, name, nationality, image, position,
     * played, won, drawn, lost, goal difference, points. Two swapped arguments therefore still
     * compile but put values in the wrong columns. teamNameRes is not among the parameters.
     */
    public PlayerDetail(String id, String name, String nationality, String image, String position, String played,
            String won, String drawn, String lost, String goalDifference, String points) {
        this.id = id;
        this.name = name;
        this.nationality = nationality;
        this.image = image;
        this.position = position;
        this.played = played;
        this.won = won;
        this.drawn = drawn;
        this.lost = lost;
        this.goalDifference = goalDifference;
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getDrawn() {
        return drawn;
    }

    public void setDrawn(String drawn) {
        this.drawn = drawn;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getGoalDifference() {
        return goalDifference;
    }

    public void setGoalDifference(String goalDifference) {
        this.goalDifference = goalDifference;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getTeamNameRes() {
        return teamNameRes;
    }
}
