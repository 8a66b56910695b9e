/*
 * Holds one page of an HTML-page section, mapped field by field to JSON through BaseEntity and
 * ordered by compareTo.
 */
package com.evdenia.dtos.entity;

/**
 * A page of an HTML-page section: a title, a short detail for the list row (may hold HTML) and the
 * full HTML page. Pages sort by position, then by title.
 */
public class HtmlTemplatePage extends BaseEntity implements Comparable<HtmlTemplatePage> {
    public static final Creator<HtmlTemplatePage> CREATOR = new EntityCreator<>(HtmlTemplatePage.class);

    private String uuid;
    private String sectionUuid;
    private String title;
    private String detail;
    /**
     * The whole HTML document as one string; it travels inside the entity's JSON text in parcels,
     * so a large page makes a large parcel.
     */
    private String page;
    private Integer position;
    /**
     * Stays false when the JSON has no liked value.
     */
    private boolean liked;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSectionUuid() {
        return sectionUuid;
    }

    public void setSectionUuid(String sectionUuid) {
        this.sectionUuid = sectionUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * A null position counts as 0, so a page without one sorts among pages at position 0; equal
     * positions fall back to case-insensitive titles, with a null title comparing as the text
     * "null".
     */
    @Override
    public int compareTo(HtmlTemplatePage other) {
        int byPosition = Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
        if (byPosition != 0) {
            return byPosition;
        }
        return String.valueOf(title).compareToIgnoreCase(String.valueOf(other.title));
    }
}
