/*
 * Caches server content in one SQLite table, content, keyed by kind and uuid; each row holds the
 * entity JSON, its parent, its list position and a liked flag. A refresh table stores when each
 * list was last saved. Callers check isRefreshRequired, fetch, and pass the list to saveList;
 * reads go through query, which rebuilds entities from JSON and merges in the liked flag. The
 * typed wrappers fix the kind string for each entity. A separate set of tables for templates,
 * parameter sets and their pairs is created lazily by getTemplatesDatabase, which every template
 * method uses.
 */
package com.google.android.branddesign;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.dtos.entity.Story;
import com.evdenia.dtos.entity.TBMParamEntity;
import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.dtos.entity.TBMTemplateEntity;
import com.evdenia.dtos.entity.WebUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The app's database: a cache of the server's rows (one table for every kind, keyed by kind and
 * uuid, with the user's likes) and the time each list was last fetched.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /** Lists older than this are fetched again. */
    private static final long REFRESH_INTERVAL_MS = 60 * 60 * 1000L;

    /**
     * Values of the kind column. Other kinds ("stories", "htmlPages", ...) are written inline, so
     * reads and writes of a kind must use the same string.
     */
    public static final String KIND_MENU = "menus";
    public static final String KIND_SECTION = "sections";

    public AppDatabase(Context context) {
        // Database file "app.db" at version 1; onCreate runs the first time getReadableDatabase or
        // getWritableDatabase opens a new file.
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the key is (kind, uuid), a uuid exists at most once per kind whatever its
        // parent; find, setLiked and saveList rely on this.
        db.execSQL("CREATE TABLE content (kind TEXT NOT NULL, uuid TEXT NOT NULL, parent TEXT, position INTEGER,"
                + " json TEXT NOT NULL, liked INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (kind, uuid))");
        // The key is whatever string the caller passes to saveList and isRefreshRequired; both
        // must use the same one.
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
            // The interval is 3,600,000 ms, so a list saved 59 minutes ago is fresh and one saved
            // 61 minutes ago, or never saved, needs a refresh.
            return !c.moveToFirst() || System.currentTimeMillis() - c.getLong(0) > REFRESH_INTERVAL_MS;
        }
    }

    /**
     * Replaces the cached rows of one parent with the fetched ones, keeping the likes, and marks
     * the key as fresh.
     */
    public void saveList(String kind, String parent, List<? extends BaseEntity> items, String refreshKey) {
        SQLiteDatabase db = getWritableDatabase();
        // Inside a transaction, readers never see a half-replaced list. If an insert throws,
        // endTransaction without setTransactionSuccessful rolls back, so the old rows and the old
        // refresh time stay.
        db.beginTransaction();
        try {
            List<String> liked = new ArrayList<>();
            // The liked uuids are read before the delete, because the delete removes the flags
            // along with the rows.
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
                // Positions follow the order of items from 0, and query sorts by them, so lists
                // read back in the order they were fetched.
                values.put("position", position++);
                values.put("json", json.toString());
                values.put("liked", liked.contains(uuid) ? 1 : 0);
                // REPLACE means a duplicate uuid in items keeps only its later copy. A row of the
                // same kind under another parent is replaced as well and moves to this parent.
                db.insertWithOnConflict("content", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            ContentValues refresh = new ContentValues();
            refresh.put("key", refreshKey);
            refresh.put("time", System.currentTimeMillis());
            // The fetch time is written in the same transaction as the rows, so it is recorded
            // only when the whole list was stored.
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
        // With a null parent the filter is on kind alone, which returns rows from every parent.
        String where = parent == null ? "kind = ?" : "kind = ? AND parent = ?";
        String[] args = parent == null ? new String[]{kind} : new String[]{kind, parent};
        return query(where, args, type);
    }

    public <T extends BaseEntity> List<T> getLiked(String kind, Class<T> type) {
        return query("kind = ? AND liked = 1", new String[]{kind}, type);
    }

    public <T extends BaseEntity> T find(String kind, String uuid, Class<T> type) {
        // The primary key allows at most one match, so the first element is the only one.
        List<T> list = query("kind = ? AND uuid = ?", new String[]{kind, uuid}, type);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isLiked(String kind, String uuid) {
        // An uncached row reads as not liked.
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
        // update returns the number of rows changed; 0 means the row is not cached, so the full
        // row is inserted. Its position of 0 sorts it first in its parent until the next saveList
        // for that parent replaces it.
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
        // Rows are ordered by position, and the liked column is read next to the JSON because the
        // JSON text does not keep it.
        try (Cursor c = getReadableDatabase().query("content", new String[]{"json", "liked"}, where, args, null, null, "position")) {
            while (c.moveToNext()) {
                try {
                    // The column's value overwrites any "liked" key stored in the JSON, so the
                    // entity always reflects the current flag.
                    JSONObject json = new JSONObject(c.getString(0)).put("liked", c.getInt(1) == 1);
                    list.add(BaseEntity.fromJson(json, type));
                } catch (JSONException e) {
                    // An unparsable row is logged and skipped; the rest of the list is still
                    // returned.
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
        // Only the json column of an existing row changes, so its like and position stay; a menu
        // that is not cached is not inserted.
        getWritableDatabase().update("content", values, "kind = ? AND uuid = ?", new String[]{KIND_MENU, menu.getUuid()});
    }

    public Section getSectionByUuid(String uuid) {
        return find(KIND_SECTION, uuid, Section.class);
    }

    public List<Section> getSectionsByType(Long typeId) {
        List<Section> list = new ArrayList<>();
        // Every cached section is loaded and filtered here rather than in SQL. typeId must not be
        // null, because equals is called on it.
        for (Section section : getList(KIND_SECTION, null, Section.class)) {
            if (typeId.equals(section.getSectionType())) {
                list.add(section);
            }
        }
        return list;
    }

    // --- quotes ---
    public static final String KIND_QUOTES = "quotes";

    public List<Quote> getQuotes(String sectionUuid) {
        return getList(KIND_QUOTES, sectionUuid, Quote.class);
    }

    public List<Quote> getFavouriteQuotes() {
        return getLiked(KIND_QUOTES, Quote.class);
    }

    public Quote getQuote(String uuid) {
        return find(KIND_QUOTES, uuid, Quote.class);
    }

    public void setQuoteLiked(Quote quote, boolean liked) {
        // The quote's section is passed as parent so that an inserted row is found by a later
        // getQuotes for that section.
        setLiked(KIND_QUOTES, quote.getSectionUuid(), quote, liked);
    }

    // --- stories ---

    public List<Story> getStories(String sectionUuid) {
        return getList("stories", sectionUuid, Story.class);
    }

    public List<Story> getFavouriteStories() {
        return getLiked("stories", Story.class);
    }

    // --- html pages ---

    public List<HtmlTemplatePage> getHtmlPages(String sectionUuid) {
        return getList("htmlPages", sectionUuid, HtmlTemplatePage.class);
    }

    public List<HtmlTemplatePage> getFavouriteHtmlPages() {
        return getLiked("htmlPages", HtmlTemplatePage.class);
    }

    // --- static data ---

    public List<StaticData> getStaticData(String sectionUuid) {
        return getList("staticData", sectionUuid, StaticData.class);
    }

    public List<StaticData> getFavouriteStaticData() {
        return getLiked("staticData", StaticData.class);
    }

    // --- contacts ---

    public List<Contact> getContacts(String sectionUuid) {
        return getList("contacts", sectionUuid, Contact.class);
    }

    public List<Contact> getFavouriteContacts() {
        return getLiked("contacts", Contact.class);
    }

    // --- web urls ---
    public static final String KIND_WEB_URL = "webUrls";

    public List<WebUrl> getWebUrls(String sectionUuid) {
        return getList(KIND_WEB_URL, sectionUuid, WebUrl.class);
    }

    public List<WebUrl> getFavouriteWebUrls() {
        return getLiked(KIND_WEB_URL, WebUrl.class);
    }

    public void setWebUrlLiked(WebUrl webUrl, boolean liked) {
        setLiked(KIND_WEB_URL, webUrl.getSectionUuid(), webUrl, liked);
    }

    // --- media ---
    public static final String KIND_MEDIA_FILES = "mediaFiles";

    public List<MediaFile> getMediaFiles(String sectionUuid) {
        return getList(KIND_MEDIA_FILES, sectionUuid, MediaFile.class);
    }

    public List<MediaFile> getFavouriteMediaFiles() {
        return getLiked(KIND_MEDIA_FILES, MediaFile.class);
    }

    // --- app links and about us ---
    public static final String KIND_APP_LINK = "appLinks";
    public static final String KIND_SOCIAL_LINK = "socialLinks";

    // --- templates ---

    /**
     * The template-message tables (local data, not server rows), created on first use: templates,
     * parameter sets, and the key/value pairs of each set.
     */
    private SQLiteDatabase getTemplatesDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        // The flag is kept per instance, so the CREATE statements run once per database object. IF
        // NOT EXISTS makes them harmless on a file that already has the tables.
        if (!templateTablesReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tbm_template (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " body TEXT, created_on TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbm_param (id INTEGER PRIMARY KEY AUTOINCREMENT, created_on TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tbm_param_pair (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " param_entity_id INTEGER NOT NULL, param_name TEXT, param_value TEXT)");
            templateTablesReady = true;
        }
        return db;
    }

    /**
     * Set only by getTemplatesDatabase.
     */
    private boolean templateTablesReady;

    private static String now() {
        // Locale.US keeps ASCII digits under any device locale, and the fixed, zero-padded fields
        // make the text sort in time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static String[] idArg(Long id) {
        // A null id becomes "0". AUTOINCREMENT ids start at 1, so this matches no row, and
        // lookups, updates and deletes find nothing.
        return new String[]{String.valueOf(id == null ? 0L : id)};
    }

    /**
     * Column indexes assume the SELECT order id, title, body, created_on that both template
     * queries use.
     */
    private TBMTemplateEntity readTemplate(Cursor c) {
        TBMTemplateEntity template = new TBMTemplateEntity();
        template.setId(c.getLong(0));
        template.setTitle(c.getString(1));
        template.setBody(c.getString(2));
        template.setCreatedOn(c.getString(3));
        return template;
    }

    public List<TBMTemplateEntity> getAllTemplates() {
        List<TBMTemplateEntity> list = new ArrayList<>();
        try (Cursor c = getTemplatesDatabase().rawQuery("SELECT id, title, body, created_on FROM tbm_template ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(readTemplate(c));
            }
        }
        return list;
    }

    public Long getTemplateCount() {
        // queryNumEntries counts the rows with SELECT COUNT(*); the long is boxed to Long.
        return DatabaseUtils.queryNumEntries(getTemplatesDatabase(), "tbm_template");
    }

    /**
     * The template with this id, or null (also for a null or 0 id).
     */
    public TBMTemplateEntity getTemplateById(Long id) {
        try (Cursor c = getTemplatesDatabase().rawQuery("SELECT id, title, body, created_on FROM tbm_template WHERE id = ?", idArg(id))) {
            return c.moveToFirst() ? readTemplate(c) : null;
        }
    }

    /**
     * Inserts a new template (id null or 0) or updates a stored one; returns its id.
     */
    public Long saveTemplate(TBMTemplateEntity template) {
        ContentValues values = new ContentValues();
        values.put("title", template.getTitle());
        values.put("body", template.getBody());
        // An update leaves created_on as it was, so a template keeps its first save time.
        if (template.getId() != null && template.getId() > 0) {
            getTemplatesDatabase().update("tbm_template", values, "id = ?", idArg(template.getId()));
        } else {
            template.setCreatedOn(now());
            values.put("created_on", template.getCreatedOn());
            // insert returns the new row id, or -1 if the insert fails, and that value becomes the
            // template's id.
            template.setId(getTemplatesDatabase().insert("tbm_template", null, values));
        }
        return template.getId();
    }

    public boolean deleteTemplate(TBMTemplateEntity template) {
        return getTemplatesDatabase().delete("tbm_template", "id = ?", idArg(template.getId())) > 0;
    }

    /**
     * Every parameter set, each with a one-line summary of its pairs.
     */
    public List<TBMParamEntity> getAllParams() {
        List<TBMParamEntity> list = new ArrayList<>();
        try (Cursor c = getTemplatesDatabase().rawQuery("SELECT id FROM tbm_param ORDER BY id", null)) {
            while (c.moveToNext()) {
                // Each set is loaded through getParamById, which runs its own query plus a query
                // for its pairs.
                list.add(getParamById(c.getLong(0)));
            }
        }
        return list;
    }

    public TBMParamEntity getParamById(Long id) {
        TBMParamEntity param = null;
        try (Cursor c = getTemplatesDatabase().rawQuery("SELECT id, created_on FROM tbm_param WHERE id = ?", idArg(id))) {
            if (c.moveToFirst()) {
                param = new TBMParamEntity();
                param.setId(c.getLong(0));
                param.setCreatedOn(c.getString(1));
            }
        }
        if (param != null) {
            StringBuilder summary = new StringBuilder();
            // Pairs come in id order and are joined as "name = value", so pairs (city, Paris) and
            // (name, Ann) give "city = Paris, name = Ann"; a set without pairs gets an empty
            // string.
            for (TBMParamPairEntity pair : getPairsByParamId(id)) {
                summary.append(summary.length() > 0 ? ", " : "").append(pair.getParamName()).append(" = ").append(pair.getParamValue());
            }
            param.setKeyValueMapStr(summary.toString());
        }
        return param;
    }

    /**
     * Stores a new parameter set and returns its id; its pairs are saved under that id.
     */
    public Long saveParam(TBMParamEntity param) {
        // Always inserts a new row, even when the set already has an id, and stamps the current
        // time.
        param.setCreatedOn(now());
        ContentValues values = new ContentValues();
        values.put("created_on", param.getCreatedOn());
        param.setId(getTemplatesDatabase().insert("tbm_param", null, values));
        return param.getId();
    }

    /**
     * Deletes the set together with its pairs.
     */
    public boolean deleteParam(TBMParamEntity param) {
        // The pairs are deleted first, so none are left behind under the set's id. The result
        // reports only whether the set row existed.
        getTemplatesDatabase().delete("tbm_param_pair", "param_entity_id = ?", idArg(param.getId()));
        return getTemplatesDatabase().delete("tbm_param", "id = ?", idArg(param.getId())) > 0;
    }

    public List<TBMParamPairEntity> getPairsByParamId(Long paramId) {
        List<TBMParamPairEntity> list = new ArrayList<>();
        try (Cursor c = getTemplatesDatabase().rawQuery("SELECT id, param_entity_id, param_name, param_value FROM tbm_param_pair"
                + " WHERE param_entity_id = ? ORDER BY id", idArg(paramId))) {
            while (c.moveToNext()) {
                TBMParamPairEntity pair = new TBMParamPairEntity();
                pair.setId(c.getLong(0));
                pair.setParamEntityId(c.getLong(1));
                pair.setParamName(c.getString(2));
                pair.setParamValue(c.getString(3));
                list.add(pair);
            }
        }
        return list;
    }

    /**
     * The keys a set can still take: the placeholders of every template and the keys of every
     * other set, less the keys this set already has. Never null.
     */
    public String[] getParamKeys(Long paramId) {
        // TreeSet removes duplicates and keeps the keys in alphabetical order.
        Set<String> keys = new TreeSet<>();
        for (TBMTemplateEntity template : getAllTemplates()) {
            keys.addAll(TemplateUtils.extractParamNames(template.getBody()));
        }
        // NULL names are excluded because a TreeSet with natural ordering rejects null.
        try (Cursor c = getTemplatesDatabase().rawQuery("SELECT DISTINCT param_name FROM tbm_param_pair WHERE param_name IS NOT NULL", null)) {
            while (c.moveToNext()) {
                keys.add(c.getString(0));
            }
        }
        for (TBMParamPairEntity pair : getPairsByParamId(paramId)) {
            keys.remove(pair.getParamName());
        }
        // Templates yielding name and city, other sets adding date, and this set holding name give
        // ["city", "date"]; with no templates and no pairs the result is an empty array.
        return keys.toArray(new String[0]);
    }

    /**
     * Inserts a new pair (id null or 0) or updates a stored one; returns its id.
     */
    public Long saveParamPair(TBMParamPairEntity pair) {
        ContentValues values = new ContentValues();
        // A missing set id is stored as 0, which matches no set.
        values.put("param_entity_id", pair.getParamEntityId() == null ? 0L : pair.getParamEntityId());
        values.put("param_name", pair.getParamName());
        values.put("param_value", pair.getParamValue());
        if (pair.getId() != null && pair.getId() > 0) {
            getTemplatesDatabase().update("tbm_param_pair", values, "id = ?", idArg(pair.getId()));
        } else {
            pair.setId(getTemplatesDatabase().insert("tbm_param_pair", null, values));
        }
        return pair.getId();
    }

    public boolean deletePair(TBMParamPairEntity pair) {
        // True only when a row with that id was removed.
        return getTemplatesDatabase().delete("tbm_param_pair", "id = ?", idArg(pair.getId())) > 0;
    }
}
