/*
 * Wraps the app's server reads: each request runs in the background through TaskRunner, its JSON
 * is parsed with BaseEntity.fromJson, and the outcome is posted to the main thread as (data,
 * error), where error is the exception message or null. Every list fetch goes through fetchList,
 * which stores an unfiltered list in AppDatabase and falls back to those stored rows when anything
 * in the request throws. The last two methods only read rows back from the database, using the
 * same kind and parent values fetchList stored them under, and never contact the server.
 */
package com.google.android.branddesign;

import android.content.Context;
import android.net.Uri;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.AppLink;
import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.Contact;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.PERFilesEntity;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.SocialMediaLink;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.dtos.entity.Story;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.dtos.models.ContentType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reads the app's content from the content server and caches it in the database. Results always
 * arrive on the main thread; when the server cannot be reached the cached rows are returned with
 * the error.
 */
public class ContentRepository {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ContentRepository instance;

    /**
     * error is null on success; on failure data may still hold cached rows for list calls, or is
     * null for getApp.
     */
    public interface ResultCallback<T> {
        void onResult(T data, String error);
    }

    public static ContentRepository getInstance() {
        if (instance == null) {
            instance = new ContentRepository();
        }
        return instance;
    }

    public void getApp(Context context, String appUuid, ResultCallback<App> callback) {
        TaskRunner.getInstance().runInBackground(() -> {
            App app = null;
            String error = null;
            try {
                // The uuid is percent-encoded into the path. The app is not cached, so any failure
                // yields null together with the error.
                app = BaseEntity.fromJson(new JSONObject(AppContainer.getInstance().getApiService().get("api/apps/" + Uri.encode(appUuid))), App.class);
            } catch (Exception e) {
                error = e.getMessage();
                AppContainer.getInstance().getLogger().error("ContentRepository", "getApp failed", e);
            }
            // Copied into final locals because the lambda posted to the main thread can capture
            // only effectively final variables.
            final App result = app;
            final String message = error;
            TaskRunner.getInstance().postToMain(() -> callback.onResult(result, message));
        });
    }

    public void getMenus(Context context, String appUuid, String query, ResultCallback<List<Menu>> callback) {
        fetchList("menus", "appUuid", appUuid, query, Menu.class, callback);
    }

    public void fetchSections(Context context, String menuUuid, String query, ResultCallback<List<Section>> callback) {
        fetchList("sections", "menuUuid", menuUuid, query, Section.class, callback);
    }

    /**
     * Fetches the rows of one collection whose parentField is parentUuid (and whose title holds
     * query, when given). A full list (no query) replaces the cached one under the key
     * "section_" + parentUuid for section items, or kind + "_" + parentUuid otherwise.
     */
    public <T extends BaseEntity> void fetchList(String kind, String parentField, String parentUuid, String query,
                                                 Class<T> type, ResultCallback<List<T>> callback) {
        TaskRunner.getInstance().runInBackground(() -> {
            AppDatabase database = AppContainer.getInstance().getDatabase();
            List<T> items;
            String error = null;
            try {
                // Example: kind "contacts", field "sectionUuid", parent "s1" and query "a b" give
                // api/contacts?sectionUuid=s1&q=a%20b; a null query leaves out the q parameter.
                String path = "api/" + kind + "?" + parentField + "=" + Uri.encode(parentUuid)
                        + (query == null ? "" : "&q=" + Uri.encode(query));
                items = BaseEntity.fromJson(new JSONArray(AppContainer.getInstance().getApiService().get(path)), type);
                // Only an unfiltered list is stored, so a search never replaces the cache with a
                // partial list.
                if (query == null) {
                    // Keys come out as "section_s1" for every kind listed under a section, and as,
                    // for example, "menus_" plus the app uuid for menus. The section form is what
                    // the list presenters test with isRefreshRequired.
                    String key = "sectionUuid".equals(parentField) ? "section_" + parentUuid : kind + "_" + parentUuid;
                    database.saveList(kind, parentUuid, items, key);
                    // The caller receives the rows read back from the database after saving, not
                    // the freshly parsed objects.
                    items = database.getList(kind, parentUuid, type);
                }
            } catch (Exception e) {
                error = e.getMessage();
                AppContainer.getInstance().getLogger().error("ContentRepository", "fetch " + kind + " failed", e);
                // Any failure, including one thrown by the save, falls back to every cached row of
                // this kind and parent whatever the query was; callers that search offline filter
                // this list themselves.
                items = database.getList(kind, parentUuid, type);
            }
            final List<T> result = items;
            final String message = error;
            TaskRunner.getInstance().postToMain(() -> callback.onResult(result, message));
        });
    }

    public void fetchQuotes(Context context, String sectionUuid, String query, ResultCallback<List<Quote>> callback) {
        fetchList(AppDatabase.KIND_QUOTES, "sectionUuid", sectionUuid, query, Quote.class, callback);
    }

    public void fetchStories(Context context, String sectionUuid, String query, ResultCallback<List<Story>> callback) {
        fetchList("stories", "sectionUuid", sectionUuid, query, Story.class, callback);
    }

    public void fetchHtmlPages(Context context, String sectionUuid, String query, ResultCallback<List<HtmlTemplatePage>> callback) {
        fetchList("htmlPages", "sectionUuid", sectionUuid, query, HtmlTemplatePage.class, callback);
    }

    public void fetchStaticData(Context context, String sectionUuid, String query, ResultCallback<List<StaticData>> callback) {
        fetchList("staticData", "sectionUuid", sectionUuid, query, StaticData.class, callback);
    }

    public void fetchContacts(Context context, String sectionUuid, String query, ResultCallback<List<Contact>> callback) {
        fetchList("contacts", "sectionUuid", sectionUuid, query, Contact.class, callback);
    }

    public void fetchWebUrls(Context context, String sectionUuid, String query, ResultCallback<List<WebUrl>> callback) {
        fetchList(AppDatabase.KIND_WEB_URL, "sectionUuid", sectionUuid, query, WebUrl.class, callback);
    }

    public void fetchMediaFiles(Context context, String sectionUuid, String query, ResultCallback<List<MediaFile>> callback) {
        fetchList(AppDatabase.KIND_MEDIA_FILES, "sectionUuid", sectionUuid, query, MediaFile.class, callback);
    }

    public void fetchAppLinks(Context context, String pageType, ResultCallback<List<AppLink>> callback) {
        // The page type fills the parent slot, so links are cached per page type, and with no
        // query each call refreshes that cache.
        fetchList(AppDatabase.KIND_APP_LINK, "type", pageType, null, AppLink.class, callback);
    }

    public void fetchSocialLinks(Context context, String appUuid, ResultCallback<List<SocialMediaLink>> callback) {
        fetchList(AppDatabase.KIND_SOCIAL_LINK, "appUuid", appUuid, null, SocialMediaLink.class, callback);
    }

    /**
     * Fetches the file groups of one type (background categories, sticker packs; server collection
     * "perFiles") and caches them under the type's name. query filters by title and may be null.
     */
    public void refreshEntities(Context context, String query, ContentType type,
                                ResultCallback<List<PERFilesEntity>> callback) {
        // type.name() is called on the caller's thread, so type must not be null. It becomes the
        // parent value, giving the cache key "perFiles_" plus the type's name, the same value
        // loadEntities reads by.
        fetchList("perFiles", "contentType", type.name(), query, PERFilesEntity.class, callback);
    }

    /**
     * The cached file groups of one type, read off the main thread (an empty list when none).
     */
    public void loadEntities(Context context, ContentType type,
                             Consumer<List<PERFilesEntity>> callback) {
        // Returns only what refreshEntities last stored for this type.
        TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase()
                .getList("perFiles", type.name(), PERFilesEntity.class), callback);
    }

    /**
     * The file paths of one cached group, read off the main thread (empty when it is not cached).
     */
    public void loadFileUrls(Context context, String uuid, Consumer<List<String>> callback) {
        TaskRunner.getInstance().execute(() -> {
            PERFilesEntity group = AppContainer.getInstance().getDatabase()
                    .find("perFiles", uuid, PERFilesEntity.class);
            // A group that is not cached and a group without files both give a new empty list, so
            // callers need no null check.
            return group == null || group.getFiles() == null ? new ArrayList<String>() : group.getFiles();
        }, callback);
    }
}
