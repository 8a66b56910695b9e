/*
 * Holds one menu record mapped to JSON by field name through BaseEntity, ordered only by position.
 */
package com.evdenia.dtos.entity;

import java.util.List;

/**
 * A menu of the app; its sections hold the content. Menus sort by position.
 */
public class Menu extends BaseEntity implements Comparable<Menu> {
    public static final Creator<Menu> CREATOR = new EntityCreator<>(Menu.class);

    private String uuid;
    /**
     * The uuid of the owning app; there is only a getter, so within this class it is set only by
     * fromJson.
     */
    private String appUuid;
    private String title;
    private String logo;
    private Integer itemCount;
    private Integer position;
    private String bgImageUrl;
    /**
     * Read from a JSON array, with each element kept as its text.
     */
    private List<String> tags;
    private Long themeType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public Integer getPosition() {
        return position;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public Long getThemeType() {
        return themeType;
    }

    /**
     * A null position counts as 0; menus with equal positions compare as 0, so a stable sort such
     * as Collections.sort keeps their incoming order.
     */
    @Override
    public int compareTo(Menu other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
