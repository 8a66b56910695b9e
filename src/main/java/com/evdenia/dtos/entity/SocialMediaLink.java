package com.evdenia.dtos.entity;

/**
 * A link of the About Us page (social media profile, web site ...) of one app. url is an absolute
 * URL or a path on the content server. Links sort by position.
 */
public class SocialMediaLink extends BaseEntity implements Comparable<SocialMediaLink> {
    public static final Creator<SocialMediaLink> CREATOR = new EntityCreator<>(SocialMediaLink.class);

    private String uuid;
    private String appUuid;
    private String title;
    private String url;
    private Integer position;

    public String getUuid() {
        return uuid;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Integer getPosition() {
        return position;
    }

    @Override
    public int compareTo(SocialMediaLink other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
