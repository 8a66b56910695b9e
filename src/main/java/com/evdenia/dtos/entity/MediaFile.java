package com.evdenia.dtos.entity;

import java.util.List;

/**
 * One item of a media section: an image, a sound, a PDF, a video... Its url (and thumbUrl) may be
 * relative to the content server. source holds the item's 0-based position in its section as
 * decimal text; the natural order follows it, so that a sorted list's index is the gallery
 * position Router reads from source.
 */
public class MediaFile extends BaseEntity implements Comparable<MediaFile> {
    public static final Creator<MediaFile> CREATOR = new EntityCreator<>(MediaFile.class);

    private String uuid;
    private String sectionUuid;
    private String title;
    private String url;
    private String thumbUrl;
    private String source;
    private List<String> slideImages;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getSlideImages() {
        return slideImages;
    }

    public void setSlideImages(List<String> slideImages) {
        this.slideImages = slideImages;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * The numeric source, or -1 when it is missing or not a number.
     */
    public int getPosition() {
        try {
            return Integer.parseInt(source.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Two files are the same item when their uuids match (rows are read again from the cache).
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof MediaFile && uuid != null && uuid.equals(((MediaFile) other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? System.identityHashCode(this) : uuid.hashCode();
    }

    /**
     * Numeric sources first, in order; the others after them, by title.
     */
    @Override
    public int compareTo(MediaFile other) {
        int a = getPosition();
        int b = other.getPosition();
        if (a >= 0 && b >= 0) {
            return Integer.compare(a, b);
        }
        if (a >= 0 || b >= 0) {
            return a >= 0 ? -1 : 1;
        }
        return String.valueOf(title).compareTo(String.valueOf(other.title));
    }
}
