package com.quanobex.russia18.model;

/**
 * Match event: subtitle holds the club id, position the event type, url the player
 * and title the minute.
 */
public class NewsItem {

    private String title;
    private String subtitle;
    private String url;
    private int position;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
