package com.google.android.branddesign;

import com.evdenia.dtos.entity.BaseEntity;

import java.util.List;

/**
 * What a media player or reader opens (sent as "PAYLOAD"): the item's title, its server url and
 * thumbnail, the downloaded local file (a path, or a content Uri for the video player) and the
 * slide images shown while a sound plays.
 */
public class MediaPayload extends BaseEntity {
    public static final Creator<MediaPayload> CREATOR = new EntityCreator<>(MediaPayload.class);

    private String title;
    private String url;
    private String thumbUrl;
    private String filePath;
    private List<String> slideImages;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<String> getSlideImages() {
        return slideImages;
    }

    public void setSlideImages(List<String> slideImages) {
        this.slideImages = slideImages;
    }
}
