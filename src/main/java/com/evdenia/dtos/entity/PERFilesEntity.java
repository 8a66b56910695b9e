/*
 * Holds a titled group of server image paths, mapped by field name to JSON through BaseEntity and
 * parcelled as that JSON text.
 */
package com.evdenia.dtos.entity;

import java.util.List;

/**
 * A titled group of image files of one ContentType (a background category, a sticker pack):
 * server collection "perFiles". files holds the images' paths on the server.
 */
public class PERFilesEntity extends BaseEntity {
    public static final Creator<PERFilesEntity> CREATOR = new EntityCreator<>(PERFilesEntity.class);

    private String uuid;
    private String contentType;
    private String title;
    private String thumbnail;
    /**
     * Each element of the JSON array is kept as its text; a missing key leaves the list null
     * rather than empty.
     */
    private List<String> files;
    /**
     * Boxed, so it stays null when the JSON lacks it; this class defines no ordering on it.
     */
    private Integer position;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getFiles() {
        return files;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getFiles.
     */
    public void setFiles(List<String> files) {
        this.files = files;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
