package com.evdenia.dtos.entity;

/**
 * A story of a story section: a title, a logo for the list row, an image and the story text (may
 * hold simple HTML). Stories sort by position, then by title.
 */
public class Story extends BaseEntity implements Comparable<Story> {
    public static final Creator<Story> CREATOR = new EntityCreator<>(Story.class);

    private String uuid;
    private String sectionUuid;
    private String title;
    private String logo;
    private String image;
    private String text;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The detail image; the logo when the story has no image of its own.
     */
    public String getImage() {
        return image != null && image.trim().length() > 0 ? image : logo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    @Override
    public int compareTo(Story other) {
        int byPosition = Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
        if (byPosition != 0) {
            return byPosition;
        }
        return String.valueOf(title).compareToIgnoreCase(String.valueOf(other.title));
    }
}
