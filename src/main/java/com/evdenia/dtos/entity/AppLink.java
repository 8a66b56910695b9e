package com.evdenia.dtos.entity;

/**
 * An app shown on the popular / similar / all apps pages. type is the AppPromotionPageType name
 * of its page; packageName opens its store page, storeUrl is used when there is no package name.
 */
public class AppLink extends BaseEntity implements Comparable<AppLink> {
    public static final Creator<AppLink> CREATOR = new EntityCreator<>(AppLink.class);

    private String uuid;
    private String type;
    private String title;
    private String logo;
    private String packageName;
    private String storeUrl;
    private Integer position;

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public Integer getPosition() {
        return position;
    }

    @Override
    public int compareTo(AppLink other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
