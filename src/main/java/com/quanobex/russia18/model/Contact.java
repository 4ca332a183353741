/*
 * Bean whose five string fields start null and are filled one at a time through setters. Nothing
 * here parses the date or checks the link or the image url.
 */
package com.quanobex.russia18.model;

/**
 * News item of the RSS feed: title, description, publication date, link and image url.
 */
public class Contact {

    private String title;
    private String description;
    /**
     * Kept as the raw text passed to setPubDate.
     */
    private String pubDate;
    private String link;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
