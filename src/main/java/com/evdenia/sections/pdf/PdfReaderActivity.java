package com.evdenia.sections.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.branddesign.MediaPayload;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.evdenia.luxuryphotoframes.R;

import java.io.File;
import java.io.IOException;

/**
 * Renders one PDF page at a time into a bitmap. The last viewed page is stored per title under the
 * key title + "PAGE_NUMBER" (the file name stands in for a missing title).
 */
public class PdfReaderActivity extends BaseActivity implements View.OnClickListener {
    MediaPayload payload;
    private final String logTag = "PdfReaderActivity";
    private PhotoView photoView;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer.Page currentPage;
    private PdfRenderer pdfRenderer;
    // the three buttons for pdf page navigation
    private FloatingActionButton previousButton;
    private FloatingActionButton nextButton;
    private FloatingActionButton gotoButton;


    // page number textview
    private TextView pageNumberView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    public String getScreenTitle() {
        // The document's title, once the payload is read; the app's name before that.
        if (payload != null && payload.getTitle() != null) {
            return payload.getTitle();
        }
        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    private String getPageKey() {
        String name = payload.getTitle() != null ? payload.getTitle() : new File(payload.getFilePath()).getName();
        return name + "PAGE_NUMBER";
    }

    private int savedPageIndex = 0;

    public interface PageChoiceListener {
        void onPageChosen(int value);
    }

    private void closeRenderer() throws IOException {
        // Nothing is closed without a descriptor; one whose renderer failed to open is closed
        // too. The page is closed first, and its errors are swallowed so the renderer and
        // descriptor still get closed. All three are dropped after closing, so a later start
        // never reuses a closed renderer.
        if (null != fileDescriptor) {
            if (null != currentPage) {
                try {
                    currentPage.close();
                } catch (Exception e) {

                }
            }
            currentPage = null;
            if (null != pdfRenderer) {
                pdfRenderer.close();
            }
            pdfRenderer = null;
            fileDescriptor.close();
            fileDescriptor = null;
        }
    }

    private void bindViews() {
        photoView = findViewById(R.id.image);

        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);
        gotoButton = findViewById(R.id.btnGoto);

        // page numberview
        pageNumberView = findViewById(R.id.txtPageNumber);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);

        savedPageIndex = 0;
        // A value of -1 means nothing was saved, so the reader starts at page 0.
        int savedIndex = AppContainer.getInstance().getPreferences().getInt(this, getPageKey());
        if (savedIndex != -1) {
            savedPageIndex = savedIndex;
        }
    }

    private void openPdfFile(Context context) throws IOException {
        File file = new File(payload.getFilePath());
        if (!file.exists()) {
            AppContainer.getInstance().getLogger().log(logTag, "Source file not exist:" + payload.getFilePath());
        } else {
            // If the file is missing or the descriptor is null, pdfRenderer stays null, showPage
            // does nothing and the permission message is shown.
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            if (null != fileDescriptor) {
                pdfRenderer = new PdfRenderer(fileDescriptor);
                return;
            }
        }
        showMessage(Gravity.CENTER, getString(R.string.please_provide_file_read_write_permission_and_reopen_the_file));
    }

    private void showPage(int index) {
        if (null != pdfRenderer && null != fileDescriptor) {
            // An index past the end (a saved page of a longer document with the same title)
            // shows the last page; one below 0 shows the first.
            if (pdfRenderer.getPageCount() <= index) {
                index = pdfRenderer.getPageCount() - 1;
            }
            if (index < 0) {
                index = 0;
            }
            // PdfRenderer allows just one open page at a time, so the previous page is closed
            // before openPage.
            if (null != currentPage) {
                try {
                    currentPage.close();
                } catch (Exception e) {

                }
            }
            currentPage = pdfRenderer.openPage(index);
            // Page size is given in points (1/72 inch)
            Bitmap bitmap = Bitmap.createBitmap(
                    getResources().getDisplayMetrics().densityDpi * currentPage.getWidth() / 72,
                    getResources().getDisplayMetrics().densityDpi * currentPage.getHeight() / 72,
                    Bitmap.Config.ARGB_8888
            );
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            photoView.setImageBitmap(bitmap);
            updatePageControls();
        }
    }

    private void setPageNumberText(String text) {
        pageNumberView.setText(text);
    }

    private void updatePageControls() {
        if (null != pdfRenderer && null != currentPage && null != fileDescriptor) {
            int index = currentPage.getIndex();
            int pageCount = pdfRenderer.getPageCount();
            if (index != 0) {
                previousButton.setVisibility(View.VISIBLE);
            } else {
                previousButton.setVisibility(View.GONE);
            }
            // ++index turns the page index 1-based for both the next check and the label, so index
            // 0 of 5 shows "1/5" with Next visible.
            if (++index < pageCount) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }

            setPageNumberText(index + "/" + pageCount);
        }
    }

    public void showPageNumberPicker(int initialValue, String displayedValueTitle, int minValue, int maxValue, final PageChoiceListener mListener) {

        final NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setWrapSelectorWheel(true);

        // The picker values are 1-based page numbers, from minValue to maxValue inclusive.
        picker.setValue(initialValue);


        final FrameLayout layout = new FrameLayout(this);
        layout.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout).setTitle(displayedValueTitle).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onPageChosen(picker.getValue());
                }
            }
        }).setNegativeButton(android.R.string.cancel, null);
        // The dialog is not shown while the activity is finishing or destroyed.
        if (!(isFinishing() || isDestroyed())) {
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                if (null != currentPage) {
                    showPage(currentPage.getIndex() + 1);
                }
                break;
            case R.id.btnPrevious:
                if (null != currentPage) {
                    showPage(currentPage.getIndex() - 1);
                }
                break;
            case R.id.btnGoto:
                if (null != pdfRenderer && null != currentPage) {
                    int count = pdfRenderer.getPageCount();
                    // A single-page document gets a toast instead of the picker.
                    if (count > 1) {
                        showPageNumberPicker(currentPage.getIndex() + 1, getString(R.string.go_to_page_number), 1, count, new PageChoiceListener() {

                            @Override
                            public void onPageChosen(int pageNumber) {
                                // The picker's 1-based page number is converted to the 0-based
                                // index that showPage expects.
                                navigateToPage(PdfReaderActivity.this, pageNumber - 1);
                            }
                        });
                    } else {
                        Toast.makeText(this, getString(R.string.there_is_not_more_pages_to_navigate), Toast.LENGTH_SHORT).show();
                    }
                    break;
                } else {
                    break;
                }
        }
    }

    static void navigateToPage(PdfReaderActivity activity, int index) {
        activity.showPage(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied (BaseActivity.onCreate) before the layout is inflated so that the
        // inflated views use it.

        //---By nature the super call must be called before calling the setContentView()------------------
        super.onCreate(savedInstanceState);

        //-------SetContentView start-------------------
        setContentView(R.layout.activity_pdf_reader);

        //-------ButterKnife.bind(this) start-------------------
        ButterKnife.bind(this);

        // payload must be set before bindViews, which builds the saved-page key from its title.
        payload = getIntent().getParcelableExtra("PAYLOAD");

        //-------Toolbar setup start-------------------
        setupToolbar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_button));
        setSupportActionBar(toolbar);

        //Find all views
        bindViews();

        // The title stays here until showPage replaces it with the "n/count" label.
        setPageNumberText(payload.getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation icon acts as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // onStop has kept the page last shown in savedPageIndex.
        AppContainer.getInstance().getPreferences().putString(this, getPageKey(), String.valueOf(savedPageIndex));
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The file is reopened on every start and closed in onStop, which keeps the page shown in
        // savedPageIndex, so each restart shows the page the user was reading.
        super.onStart();
        try {
            openPdfFile(this);
            // display the saved page
            showPage(savedPageIndex);
        } catch (IOException | RuntimeException | LinkageError e) {
            // A damaged file, or a system without a working PdfRenderer (such as a Robolectric
            // host), ends here too: the reader shows the error instead of closing.
            AppContainer.getInstance().getLogger().log(logTag, "Exception::" + e.getMessage() + ", " + e.getCause());
            Toast.makeText(this, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        if (null != currentPage) {
            savedPageIndex = currentPage.getIndex();
        }
        // Release the PdfRenderer and the FileDescriptor
        try {
            closeRenderer();
        } catch (IOException e) {
            AppContainer.getInstance().getLogger().log(logTag, "Exception::" + e.getMessage() + ", " + e.getCause());
        }
        super.onStop();
    }

    @Override
    public int getAdContainerId() {
        return R.id.LinearLayout_adViewContainer;
    }

    @Override
    public AdSize getBannerAdSize() {
        return AdSize.BANNER;
    }
}
