package com.evdenia.dtos.entity;

/**
 * A link of a web-link section. filepath is an absolute URL or a path on the content server;
 * webUrlType (a WebUrlType value) says how it opens. Links sort by position.
 */
public class WebUrl extends BaseEntity implements Comparable<WebUrl> {
    public static final Creator<WebUrl> CREATOR = new EntityCreator<>(WebUrl.class);

    private String uuid;
    private String sectionUuid;
    private String title;
    private String detail;
    private String filepath;
    private String webUrlType;
    private Integer position;
    private boolean liked;

    public String getUuid() {
        return uuid;
    }

    public String getSectionUuid() {
        return sectionUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getWebUrlType() {
        return webUrlType;
    }

    public Integer getPosition() {
        return position;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public int compareTo(WebUrl other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
