package com.evdenia.dtos.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An item of a static-data section: a title, a description for the list row and a property map
 * (label -> value, in the server's order) that the detail screen shows. The map travels as a JSON
 * object string in the field propertyMap (the server may send it as an object). Items sort by
 * position, then by title.
 */
public class StaticData extends BaseEntity implements Comparable<StaticData> {
    public static final Creator<StaticData> CREATOR = new EntityCreator<>(StaticData.class);

    private String uuid;
    private String sectionUuid;
    private String title;
    private String description;
    private String propertyMap;
    private Integer position;
    private boolean liked;

    /**
     * The item's id, which is its uuid (the key of its database row and like).
     */
    public String getId() {
        return uuid;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The properties in their order, or null when the item has none or they cannot be read.
     */
    public Map<String, String> getPropertyMap() {
        if (propertyMap == null || propertyMap.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(propertyMap);
            Map<String, String> map = new LinkedHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? "" : json.get(key).toString());
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setPropertyMap(Map<String, String> map) {
        this.propertyMap = map == null ? null : new JSONObject(map).toString();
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
    public int compareTo(StaticData other) {
        int byPosition = Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
        if (byPosition != 0) {
            return byPosition;
        }
        return String.valueOf(title).compareToIgnoreCase(String.valueOf(other.title));
    }
}
