package com.quanobex.russia18.model;

/**
 * Team option of the settings list: the team and whether it is selected.
 */
public class LineupEntry {

    /**
     * The player field holds the team of the option.
     */
    private Player player;
    /**
     * Starts false until set.
     */
    private boolean selected;

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
