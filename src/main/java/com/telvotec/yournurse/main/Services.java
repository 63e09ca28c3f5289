/*
 * Immutable value holding the title, the bullet description text and the drawable resource id of
 * one carousel card, which HorizontalServiceAdapter reads when it binds a row.
 */
package com.telvotec.yournurse.main;

/**
 * One card of the home screen's services carousel.
 */
public class Services {
    private String title;
    private String description;
    /**
     * Passed directly to ImageView.setImageResource, so it must name a drawable that exists in the
     * app's resources.
     */
    private int imageResId;

    public Services(String title, String description, int imageResId) {
        this.title = title;
        this.description = description;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResId() {
        return imageResId;
    }
}
