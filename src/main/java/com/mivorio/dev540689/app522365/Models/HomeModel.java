/*
 * One home card: the id HomeAdapter maps to a screen, its icon and colours, title and subtitle.
 */
package com.mivorio.dev540689.app522365.Models;

/**
 * All fields are final and set once by the constructor, so a card's content changes only by
 * building a new instance.
 */
public class HomeModel {
    private final String id;
    private final int iconResource;
    private final int iconColor;
    private final String title;
    private final String subtitle;
    private final int indicatorColor;

    /**
     * Arguments come in field order. The three int parameters are stored unchecked, so the caller
     * decides whether they hold resource ids or colour values.
     */
    public HomeModel(String id, int iconResource, int iconColor, String title, String subtitle, int indicatorColor) {
        this.id = id;
        this.iconResource = iconResource;
        this.iconColor = iconColor;
        this.title = title;
        this.subtitle = subtitle;
        this.indicatorColor = indicatorColor;
    }

    public String getId() {
        return id;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }
}
