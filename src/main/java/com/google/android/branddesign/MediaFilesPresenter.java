package com.google.android.branddesign;

import android.view.View;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Section;
import com.evdenia.services.flow.SectionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads a media section's files (from the cache while it is fresh, else from the server) or the
 * liked ones, searches them, and opens a tapped one. Answers always reach the view on the main
 * thread.
 */
public class MediaFilesPresenter {
    private final String tag = "MediaFilesPresenter";
    private final BaseActivity activity;
    private final App app;
    private final Section section;
    private final MediaFilesView view;
    private final boolean isFavSection;
    /** The last full load, in natural order; searches filter it and gallery taps hand it on. */
    private List<MediaFile> allItems = new ArrayList<>();

    public MediaFilesPresenter(BaseActivity activity, App app, Section section, MediaFilesView view, boolean isFavSection) {
        this.activity = activity;
        this.app = app;
        this.section = section;
        this.view = view;
        this.isFavSection = isFavSection;
    }

    public void loadMediaFiles() {
        AppDatabase database = AppContainer.getInstance().getDatabase();
        if (isFavSection) {
            TaskRunner.getInstance().execute(database::getFavouriteMediaFiles, items -> onLoaded(items, true));
            return;
        }
        if (section == null) {
            AppContainer.getInstance().getLogger().warn(tag, "no section to load");
            view.onMediaFilesLoaded(null, false);
            return;
        }
        String uuid = section.getUuid();
        TaskRunner.getInstance().execute(() -> database.isRefreshRequired("section_" + uuid) ? null : database.getMediaFiles(uuid),
                cached -> {
                    if (cached != null && !cached.isEmpty()) {
                        onLoaded(cached, true);
                    } else {
                        ContentRepository.getInstance().fetchMediaFiles(activity, uuid, null, (items, message) -> onLoaded(items, message == null));
                    }
                });
    }

    /**
     * loaded tells the view whether the list is the server's answer (an empty one means "no
     * records") or what is left after a failed request ("something went wrong").
     */
    private void onLoaded(List<MediaFile> items, boolean loaded) {
        allItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        Collections.sort(allItems);
        view.onMediaFilesLoaded(items == null ? null : new ArrayList<>(allItems), loaded);
    }

    /**
     * Filters the loaded files by title (case-insensitive); a blank query gives them all.
     */
    public void search(String query) {
        String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<MediaFile> result = new ArrayList<>();
        for (MediaFile file : allItems) {
            if (text.isEmpty() || (file.getTitle() != null && file.getTitle().toLowerCase(Locale.ROOT).contains(text))) {
                result.add(file);
            }
        }
        view.onMediaFilesLoaded(result, true);
    }

    public List<MediaFile> getMediaFiles() {
        return allItems;
    }

    /**
     * Opens the file in the screen of its section's type (Router.openMediaSection). Gallery images
     * open the pager over the whole loaded list (not the search results), at the file's index.
     */
    public void onMediaFileClick(View itemView, Section itemSection, MediaFile mediaFile) {
        if (itemView != null) {
            AppContainer.getInstance().getCommonUtils().performClickEffect(itemView, 5);
        }
        if (itemSection == null) {
            AppContainer.getInstance().getLogger().warn(tag, "no section for " + mediaFile.getUuid());
            return;
        }
        openMediaFile(itemSection, mediaFile);
    }

    private void openMediaFile(Section itemSection, MediaFile mediaFile) {
        if (SectionType.SECTION_IMAGEGALLERY.getId().equals(itemSection.getSectionType())) {
            ArrayList<MediaFile> list = new ArrayList<>(allItems);
            int index = list.indexOf(mediaFile);
            if (index < 0) {
                list.add(mediaFile);
                index = list.size() - 1;
            }
            // Router takes the position from source; when that is not the index here (favourites
            // of several sections, gaps in the numbering) the pager is opened at the index itself.
            if (mediaFile.getPosition() != index) {
                Router.getInstance().openImageGallery(activity, app, itemSection, list, index, isFavSection);
                return;
            }
            Router.getInstance().openMediaSection(activity, app, mediaFile, itemSection, isFavSection, null, list);
            return;
        }
        Router.getInstance().openMediaSection(activity, app, mediaFile, itemSection, isFavSection, null);
    }
}
