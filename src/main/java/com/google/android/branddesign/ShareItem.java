/*
 * Holds everything one share needs: labels, text, an optional local file with its mime type, a web
 * url, the source section's name and a restriction flag. It is built through the constructors and
 * sent as an entity through BaseEntity and its CREATOR. Only text can be changed after
 * construction.
 */
package com.google.android.branddesign;

import com.evdenia.dtos.entity.BaseEntity;

/**
 * What the share screen shares: text, an optional local file Uri and its mime type. A
 * restriction flag of 1 hides download and set-as.
 */
public class ShareItem extends BaseEntity {
    /**
     * Named CREATOR so the platform's Parcelable lookup can rebuild a ShareItem sent inside an
     * Intent.
     */
    public static final Creator<ShareItem> CREATOR = new EntityCreator<>(ShareItem.class);

    private String title;
    private String subject;
    private String text;
    private String localUri;
    private String mimeType;
    private String webUrl;
    private String sourceSection;
    /**
     * Kept as a boxed Integer so a no-argument or rebuilt instance can hold null;
     * getRestrictionFlag reads null as 0.
     */
    private Integer restrictionFlag;

    /**
     * Leaves every field null, so the getters return null and the flag reads as 0.
     */
    public ShareItem() {
    }

    public ShareItem(String title, String subject, String text, String localUri, String mimeType,
                     String webUrl, String sourceSection) {
        // A share without a flag is unrestricted: 0 is passed on.
        this(title, subject, text, localUri, mimeType, webUrl, sourceSection, 0);
    }

    public ShareItem(String title, String subject, String text, String localUri, String mimeType,
                     String webUrl, String sourceSection, int restrictionFlag) {
        this.title = title;
        this.subject = subject;
        this.text = text;
        this.localUri = localUri;
        this.mimeType = mimeType;
        this.webUrl = webUrl;
        this.sourceSection = sourceSection;
        this.restrictionFlag = restrictionFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getSourceSection() {
        return sourceSection;
    }

    public int getRestrictionFlag() {
        // Unboxing null would throw, so a null flag is returned as 0, the unrestricted value.
        return restrictionFlag == null ? 0 : restrictionFlag;
    }
}
