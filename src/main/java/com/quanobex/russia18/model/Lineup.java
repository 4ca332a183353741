/*
 * Plain bean with six fields, each with a getter and setter. It is Serializable so it can travel
 * in a Bundle; GroupDetailActivity reads it that way and titles its screen with getCoachName. Its
 * four Player fields are Serializable too, which Java serialization requires for the whole object
 * to be written.
 */
package com.quanobex.russia18.model;

import java.io.Serializable;

/**
 * Group: teamName holds the group id, coachName the group name and the four
 * player slots its four teams.
 */
public class Lineup implements Serializable {

    private String teamName;
    private String coachName;
    private Player defenders;
    private Player midfielders;
    private Player forwards;
    private Player bench;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public Player getDefenders() {
        return defenders;
    }

    public void setDefenders(Player defenders) {
        this.defenders = defenders;
    }

    public Player getMidfielders() {
        return midfielders;
    }

    public void setMidfielders(Player midfielders) {
        this.midfielders = midfielders;
    }

    public Player getForwards() {
        return forwards;
    }

    public void setForwards(Player forwards) {
        this.forwards = forwards;
    }

    public Player getBench() {
        return bench;
    }

    public void setBench(Player bench) {
        this.bench = bench;
    }
}
