package com.evdenia.dtos.entity;

/**
 * A quote of a quote section. Its content may hold simple HTML (ShareHelper.formatContent shows
 * it); liked comes from the database, not from the server.
 */
public class Quote extends BaseEntity implements Comparable<Quote> {
    public static final Creator<Quote> CREATOR = new EntityCreator<>(Quote.class);

    private String uuid;
    private String sectionUuid;
    private String content;
    private Integer position;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
     * By position; quotes without one come first, in their list order (the sort is stable).
     */
    @Override
    public int compareTo(Quote other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
