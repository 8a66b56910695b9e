/*
 * Holds an app record filled by BaseEntity's reflective JSON mapping: each private field below is
 * read from and written to the JSON key of the same name, and the record crosses parcels as that
 * JSON text.
 */
package com.evdenia.dtos.entity;

import java.util.List;

/**
 * The app record: its layout, theme, tags and links.
 */
public class App extends BaseEntity {
    /**
     * Static, so BaseEntity's field scan skips it; createFromParcel rebuilds an App from the JSON
     * string that writeToParcel wrote.
     */
    public static final Creator<App> CREATOR = new EntityCreator<>(App.class);

    private String uuid;
    private String title;
    private Integer itemCount;
    private Long themeType;
    private Long homeLayoutType;
    /**
     * Read from a JSON array; each element is kept as its toString text, because String is not a
     * BaseEntity.
     */
    private List<String> tags;
    private String logo;
    private String bgImageUrl;
    private String tinyUrl;
    private String category;
    /**
     * Kept as raw text; any value the server sends here, such as a number, is turned into its
     * string form.
     */
    private String likeEnabledSectionTypes;
    private String imgUuids;
    private String quoteUuids;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public Long getThemeType() {
        return themeType;
    }

    public void setThemeType(Long themeType) {
        this.themeType = themeType;
    }

    public Long getHomeLayoutType() {
        return homeLayoutType;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getLogo() {
        return logo;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getLikeEnabledSectionTypes() {
        return likeEnabledSectionTypes;
    }

    public String getImgUuids() {
        return imgUuids;
    }

    public String getQuoteUuids() {
        return quoteUuids;
    }
}
