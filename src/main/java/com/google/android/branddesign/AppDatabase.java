package com.google.android.branddesign;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: a cache of the server's rows (one table for every kind, keyed by kind and
 * uuid, with the user's likes) and the time each list was last fetched.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /** Lists older than this are fetched again. */
    private static final long REFRESH_INTERVAL_MS = 60 * 60 * 1000L;

    public static final String KIND_MENU = "menus";
    public static final String KIND_SECTION = "sections";

    public AppDatabase(Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE content (kind TEXT NOT NULL, uuid TEXT NOT NULL, parent TEXT, position INTEGER,"
                + " json TEXT NOT NULL, liked INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (kind, uuid))");
        db.execSQL("CREATE TABLE refresh (key TEXT PRIMARY KEY, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when the list under this key was never fetched, or was fetched too long ago.
     */
    public boolean isRefreshRequired(String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT time FROM refresh WHERE key = ?", new String[]{key})) {
            return !c.moveToFirst() || System.currentTimeMillis() - c.getLong(0) > REFRESH_INTERVAL_MS;
        }
    }

    /**
     * Replaces the cached rows of one parent with the fetched ones, keeping the likes, and marks
     * the key as fresh.
     */
    public void saveList(String kind, String parent, List<? extends BaseEntity> items, String refreshKey) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            List<String> liked = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT uuid FROM content WHERE kind = ? AND parent = ? AND liked = 1", new String[]{kind, parent})) {
                while (c.moveToNext()) {
                    liked.add(c.getString(0));
                }
            }
            db.delete("content", "kind = ? AND parent = ?", new String[]{kind, parent});
            int position = 0;
            for (BaseEntity item : items) {
                JSONObject json = item.toJson();
                String uuid = json.optString("uuid");
                ContentValues values = new ContentValues();
                values.put("kind", kind);
                values.put("uuid", uuid);
                values.put("parent", parent);
                values.put("position", position++);
                values.put("json", json.toString());
                values.put("liked", liked.contains(uuid) ? 1 : 0);
                db.insertWithOnConflict("content", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            ContentValues refresh = new ContentValues();
            refresh.put("key", refreshKey);
            refresh.put("time", System.currentTimeMillis());
            db.insertWithOnConflict("refresh", null, refresh, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The cached rows of one kind; parent null means all of them. Each row's "liked" key tells
     * whether the user liked it.
     */
    public <T extends BaseEntity> List<T> getList(String kind, String parent, Class<T> type) {
        String where = parent == null ? "kind = ?" : "kind = ? AND parent = ?";
        String[] args = parent == null ? new String[]{kind} : new String[]{kind, parent};
        return query(where, args, type);
    }

    public <T extends BaseEntity> List<T> getLiked(String kind, Class<T> type) {
        return query("kind = ? AND liked = 1", new String[]{kind}, type);
    }

    public <T extends BaseEntity> T find(String kind, String uuid, Class<T> type) {
        List<T> list = query("kind = ? AND uuid = ?", new String[]{kind, uuid}, type);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isLiked(String kind, String uuid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT liked FROM content WHERE kind = ? AND uuid = ?", new String[]{kind, uuid})) {
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    /**
     * Stores the like of a row; a row not cached yet is stored with it.
     */
    public void setLiked(String kind, String parent, BaseEntity item, boolean liked) {
        JSONObject json = item.toJson();
        ContentValues values = new ContentValues();
        values.put("liked", liked ? 1 : 0);
        String uuid = json.optString("uuid");
        if (getWritableDatabase().update("content", values, "kind = ? AND uuid = ?", new String[]{kind, uuid}) == 0) {
            values.put("kind", kind);
            values.put("uuid", uuid);
            values.put("parent", parent);
            values.put("position", 0);
            values.put("json", json.toString());
            getWritableDatabase().insert("content", null, values);
        }
    }

    private <T extends BaseEntity> List<T> query(String where, String[] args, Class<T> type) {
        List<T> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("content", new String[]{"json", "liked"}, where, args, null, null, "position")) {
            while (c.moveToNext()) {
                try {
                    JSONObject json = new JSONObject(c.getString(0)).put("liked", c.getInt(1) == 1);
                    list.add(BaseEntity.fromJson(json, type));
                } catch (JSONException e) {
                    AppContainer.getInstance().getLogger().error("AppDatabase", "bad row", e);
                }
            }
        }
        return list;
    }

    /**
     * Keeps the menu the user opened in the cache.
     */
    public void updateMenu(Menu menu) {
        ContentValues values = new ContentValues();
        values.put("json", menu.toJson().toString());
        getWritableDatabase().update("content", values, "kind = ? AND uuid = ?", new String[]{KIND_MENU, menu.getUuid()});
    }

    public Section getSectionByUuid(String uuid) {
        return find(KIND_SECTION, uuid, Section.class);
    }

    public List<Section> getSectionsByType(Long typeId) {
        List<Section> list = new ArrayList<>();
        for (Section section : getList(KIND_SECTION, null, Section.class)) {
            if (typeId.equals(section.getSectionType())) {
                list.add(section);
            }
        }
        return list;
    }

    // --- quotes ---

    // --- stories ---

    public List<com.evdenia.dtos.entity.Story> getStories(String sectionUuid) {
        return getList("stories", sectionUuid, com.evdenia.dtos.entity.Story.class);
    }

    public List<com.evdenia.dtos.entity.Story> getFavouriteStories() {
        return getLiked("stories", com.evdenia.dtos.entity.Story.class);
    }

    // --- html pages ---

    public List<com.evdenia.dtos.entity.HtmlTemplatePage> getHtmlPages(String sectionUuid) {
        return getList("htmlPages", sectionUuid, com.evdenia.dtos.entity.HtmlTemplatePage.class);
    }

    public List<com.evdenia.dtos.entity.HtmlTemplatePage> getFavouriteHtmlPages() {
        return getLiked("htmlPages", com.evdenia.dtos.entity.HtmlTemplatePage.class);
    }

    // --- static data ---

    public List<com.evdenia.dtos.entity.StaticData> getStaticData(String sectionUuid) {
        return getList("staticData", sectionUuid, com.evdenia.dtos.entity.StaticData.class);
    }

    public List<com.evdenia.dtos.entity.StaticData> getFavouriteStaticData() {
        return getLiked("staticData", com.evdenia.dtos.entity.StaticData.class);
    }

    // --- contacts ---

    public List<com.evdenia.dtos.entity.Contact> getContacts(String sectionUuid) {
        return getList("contacts", sectionUuid, com.evdenia.dtos.entity.Contact.class);
    }

    public List<com.evdenia.dtos.entity.Contact> getFavouriteContacts() {
        return getLiked("contacts", com.evdenia.dtos.entity.Contact.class);
    }

    // --- web urls ---

    // --- media ---

    // --- app links and about us ---

    // --- photo editor ---

    // --- templates ---

    // --- branding ---
}
