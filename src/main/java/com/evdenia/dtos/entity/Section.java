/*
 * Holds one section record mapped to JSON by field name through BaseEntity. It has only getters,
 * so its values come from fromJson or a parcel; sections are ordered by position.
 */
package com.evdenia.dtos.entity;

import java.util.List;

/**
 * A section of a menu; its type (SectionType) picks the screen that shows its items.
 */
public class Section extends BaseEntity implements Comparable<Section> {
    public static final Creator<Section> CREATOR = new EntityCreator<>(Section.class);

    private String uuid;
    private String menuUuid;
    private String title;
    private String logo;
    /**
     * A Long read with getLong; it is null when the JSON lacks it.
     */
    private Long sectionType;
    private Integer itemCount;
    private Long themeType;
    private String detail;
    private String bgImageUrl;
    /**
     * Each JSON array element is kept as its text.
     */
    private List<String> tags;
    private Integer position;

    public String getUuid() {
        return uuid;
    }

    public String getMenuUuid() {
        return menuUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public Long getSectionType() {
        return sectionType;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public Long getThemeType() {
        return themeType;
    }

    public String getDetail() {
        return detail;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Null positions count as 0, so e.g. positions 1, null and 0 sort as null and 0 (which compare
     * equal), then 1.
     */
    @Override
    public int compareTo(Section other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
