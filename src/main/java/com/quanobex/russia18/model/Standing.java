package com.quanobex.russia18.model;

/**
 * Lineup row: name holds the match id, flag the club id, points the player,
 * goals his position and played his number.
 */
public class Standing {

    private String name;
    private String flag;
    private String points;
    private String goals;
    private String played;

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public void setPlayed(String played) {
        this.played = played;
    }
}
