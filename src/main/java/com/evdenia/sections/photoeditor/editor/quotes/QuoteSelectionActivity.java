/*
 * Lists the quotes of a quote section so the user can pick one for the photo editor. loadQuotes
 * first finds a section uuid, from the local database and otherwise from the server's menus, then
 * asks ContentRepository for that section's quotes. showQuotes then fills the list and the empty
 * message. A tap turns the quote's HTML into plain text, returns it as the result and closes the
 * screen.
 */
package com.evdenia.sections.photoeditor.editor.quotes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.PhotoEditorActivity;
import com.evdenia.services.flow.SectionType;
import com.google.android.branddesign.ApiService;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.TaskRunner;

import org.json.JSONArray;

import java.util.List;

/**
 * The quotes of the app's quote section; tapping one returns its plain text under
 * PhotoEditorActivity.BUNDLE_KEY_QUOTE.
 */
public class QuoteSelectionActivity extends BaseActivity {
    /**
     * Tag used when logging a failed section lookup.
     */
    private static final String TAG = "QuoteSelectionActivity";

    private QuoteAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_selection);
        setupToolbar(findViewById(R.id.toolbar));
        emptyText = findViewById(R.id.emptyText);
        RecyclerView recyclerView = findViewById(R.id.quotesRecyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter = new QuoteAdapter(this));
        loadQuotes();
    }

    @Override
    public String getScreenTitle() {
        // A "SCREEN_TITLE" extra from the caller replaces the default title.
        String title = getIntent().getStringExtra("SCREEN_TITLE");
        return title != null ? title : getString(R.string.select_quote);
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    /**
     * The first quote section: from the cache when the user has seen one, else the first of the
     * app's menus on the server that has one.
     */
    private static String findQuoteSectionUuid(App app) {
        // Sections already stored locally win, and no network request is made in that case.
        List<Section> cached = AppContainer.getInstance().getDatabase().getSectionsByType(SectionType.SECTION_QUOTE.getId());
        if (!cached.isEmpty()) {
            return cached.get(0).getUuid();
        }
        try {
            ApiService api = AppContainer.getInstance().getApiService();
            // Makes one request for the menus, then one request per menu until a menu has a quote
            // section. For example, three menus where only the third has one cost four requests.
            JSONArray menus = new JSONArray(api.get("api/menus?appUuid=" + Uri.encode(app.getUuid())));
            for (int i = 0; i < menus.length(); i++) {
                JSONArray sections = new JSONArray(api.get("api/sections?menuUuid=" + Uri.encode(menus.getJSONObject(i).optString("uuid"))
                        + "&sectionType=" + SectionType.SECTION_QUOTE.getId()));
                if (sections.length() > 0) {
                    // optString with a null fallback means a section without a uuid counts as not
                    // found, so the error message is shown.
                    return sections.getJSONObject(0).optString("uuid", null);
                }
            }
            return null;
        } catch (Exception e) {
            AppContainer.getInstance().getLogger().error(TAG, "no quote section", e);
            return null;
        }
    }

    private void loadQuotes() {
        showLoading();
        // Only read when no quote section is cached; a missing extra ends up as the error message
        // through the catch in findQuoteSectionUuid.
        App app = getIntent().getParcelableExtra("BUNDLE_KEY_APP");
        // findQuoteSectionUuid makes blocking server calls, so it is handed to TaskRunner as the
        // work step, and its result feeds the second lambda.
        TaskRunner.getInstance().execute(() -> findQuoteSectionUuid(app), sectionUuid -> {
            if (sectionUuid == null) {
                showQuotes(null, getString(R.string.something_went_wrong));
                return;
            }
            ContentRepository.getInstance().fetchQuotes(this, sectionUuid, null,
                    (quotes, error) -> showQuotes(quotes, error == null ? getString(R.string.no_records_found) : getString(R.string.something_went_wrong)));
        });
    }

    private void showQuotes(List<Quote> quotes, String emptyMessage) {
        // Ends the showLoading started in loadQuotes; both the null-uuid branch and the fetch
        // callback come through here.
        hideLoading();
        adapter.setItems(quotes);
        adapter.notifyDataSetChanged();
        emptyText.setText(emptyMessage);
        // Follows the adapter's own count after the list is set, not the list argument, so it
        // matches what is drawn.
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static String plainText(Quote quote) {
        // fromHtml removes tags and decodes entities, and trim drops the line breaks that
        // paragraph tags leave. For example, "<p>Hi &amp; bye</p>" becomes "Hi & bye". Null
        // content gives "".
        return quote.getContent() == null ? "" : Html.fromHtml(quote.getContent()).toString().trim();
    }

    private void onQuoteSelected(Quote quote) {
        Intent data = new Intent();
        // The list row and the returned value both use plainText, so the caller gets exactly the
        // text the user saw.
        data.putExtra(PhotoEditorActivity.BUNDLE_KEY_QUOTE, plainText(quote));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * An inner class rather than a static one, so a row's click can call onQuoteSelected on this
     * activity.
     */
    private class QuoteAdapter extends BaseListAdapter<Quote, QuoteViewHolder> {
        QuoteAdapter(BaseActivity activity) {
            super(activity, false, null);
        }

        @Override
        public QuoteViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new QuoteViewHolder(inflater.inflate(R.layout.row_quote_selection, parent, false));
        }

        @Override
        public void onBindItem(QuoteViewHolder holder, Quote quote, int position) {
            holder.text.setText(plainText(quote));
            holder.itemView.setOnClickListener(v -> onQuoteSelected(quote));
        }
    }

    static class QuoteViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        QuoteViewHolder(View view) {
            super(view);
            // The row layout's root view must be the TextView itself, or this cast throws.
            text = (TextView) view;
        }
    }
}
