/*
 * Holds one row of a scorers' list: rank is an int, goals stays the string given, and team is a
 * whole Player object rather than an id.
 */
package com.quanobex.russia18.model;

/**
 * Top scorer: his rank, name, number of goals and team.
 */
public class RankedPlayer {

    private int rank;
    private String name;
    private String goals;
    /**
     * Player is Serializable, so this object can travel in an intent extra on its own;
     * RankedPlayer does not implement Serializable.
     */
    private Player team;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public Player getTeam() {
        return team;
    }

    public void setTeam(Player team) {
        this.team = team;
    }
}
