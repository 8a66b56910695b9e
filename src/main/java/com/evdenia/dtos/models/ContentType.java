package com.evdenia.dtos.models;

/**
 * Kinds of file collections (PERFilesEntity) the photo editor reads from the content server: each
 * collection is a titled group of image files.
 */
public enum ContentType {
    BACKGROUNDS,
    STICKERS
}
