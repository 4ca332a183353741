package com.quanobex.russia18.model;

/**
 * Team option of the settings list: captain tells whether the team is selected.
 */
public class LineupEntry {

    private Player player;
    private boolean captain;

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public boolean isCaptain() {
        return captain;
    }

    public void setCaptain(boolean captain) {
        this.captain = captain;
    }
}
