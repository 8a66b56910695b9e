package com.google.android.branddesign;

import com.evdenia.dtos.entity.StaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-data items loaded for a list screen, and whether the load succeeded.
 */
public class StaticDataListResult {
    private final List<StaticData> items;
    private final boolean success;

    public StaticDataListResult(List<StaticData> items, boolean success) {
        this.items = items == null ? new ArrayList<>() : items;
        this.success = success;
    }

    public List<StaticData> getItems() {
        return items;
    }

    public boolean isSuccess() {
        return success;
    }
}
