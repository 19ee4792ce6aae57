package com.prinelor.models;

/**
 * One phone look in the theme grid: an id within its brand, a display name, the picture
 * (R.drawable id) and the brand tag.
 */
public class themeModel {

    int themeId;
    String themeName;
    int image;
    String tag;
    boolean isSelected;

    public themeModel(int themeId, String themeName, int image, String tag) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.image = image;
        this.tag = tag;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
