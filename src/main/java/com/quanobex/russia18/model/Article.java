package com.quanobex.russia18.model;

/**
 * Alarm of a match: title holds the match id, date the kick-off time and the four flags
 * the alarms on time, 30, 60 and 120 minutes before.
 */
public class Article {

    private String title;
    private String subtitle;
    private String date;
    private boolean highlights;
    private boolean finished;
    private boolean live;
    private boolean favorite;

    public Article() {
    }

    public Article(String title, String subtitle, String date, boolean highlights, boolean finished, boolean live, boolean favorite) {
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.highlights = highlights;
        this.finished = finished;
        this.live = live;
        this.favorite = favorite;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean hasHighlights() {
        return highlights;
    }

    public void setHighlights(boolean highlights) {
        this.highlights = highlights;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
