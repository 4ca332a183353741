/*
 * Holds one lineup row set through setters. Club id, player and position can be read back, while
 * match id and number have setters only.
 */
package com.quanobex.russia18.model;

/**
 * Lineup row: the match id, club id, player, his position and his number.
 */
public class Standing {

    private String matchId;
    private String clubId;
    private String player;
    private String position;
    /**
     * Kept as a string, so a shirt number such as "07" keeps its leading zero.
     */
    private String number;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
