package com.quanobex.russia18.model;

/**
 * Top scorer: name holds the player, team the number of goals and player his team.
 */
public class RankedPlayer {

    private int rank;
    private String name;
    private String team;
    private Player player;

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

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
