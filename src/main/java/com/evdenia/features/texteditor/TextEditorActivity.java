/*
 * Turns typed text into a shareable image: the user types into an EditText on a gradient-backed
 * card view, and Done captures that view as a bitmap, saves it through CommonUtils and passes the
 * saved file's Uri to the share flow. onCreate reads the intent extras before anything else uses
 * payload or screenTitle, and only pre-fills the text on a fresh start. saveCard refuses blank
 * text, removes focus, cursor and keyboard, then defers the capture by one post so those changes
 * apply first. Saving is asynchronous: the result and share happen only in the save callback, and
 * only once a Uri is obtained.
 */
package com.evdenia.features.texteditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;
import com.fxn.ariana.Ariana;
import com.fxn.ariana.GradientAngle;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.CommonUtils;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.ShareItem;
import com.google.android.branddesign.TextPayload;

/**
 * Text card editor (Router.openTextEditor): the user writes on a gradient card (empty for type
 * 101, the quote's text for 102); Done saves the card as a PNG in the creations folder and opens
 * the share screen with it. The result is RESULT_OK with the image Uri under "DATA" once saved.
 */
public class TextEditorActivity extends BaseActivity {
    private final String tag = "TextEditorActivity";

    /**
     * The view captured as the card image in saveCard; its background is the gradient set in
     * onCreate.
     */
    private View textCard;
    private EditText editText;

    /**
     * All three stay null when the intent has no extras; getScreenTitle then uses the default
     * string and onCreate leaves the text empty.
     */
    private App app = null;
    private String screenTitle = null;
    private TextPayload payload = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        textCard = findViewById(R.id.textCard);
        editText = findViewById(R.id.editText);
        // Extras are read first so that payload and screenTitle are set before the toolbar setup
        // and the text pre-fill below.
        readExtras();
        setupToolbar(findViewById(R.id.toolbar));

        // The gradient's colors come from ShareHelper and run from the bottom-left corner to the
        // top-right one.
        textCard.setBackground(Ariana.drawable(ShareHelper.getGradientColors(this), GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP));
        // A restored screen keeps the user's text (EditText saves its own state).
        if (savedInstanceState == null && payload != null && payload.getType() == TextPayload.TYPE_TEXT
                && payload.getText() != null) {
            editText.setText(payload.getText().trim());
        }
        // Puts the caret after the last character; for example, a 12-character quote gives
        // selection 12, and an empty field gives 0.
        editText.setSelection(editText.getText().length());
    }

    private void readExtras() {
        // A missing intent and a missing extras bundle both lead to the log-and-return path.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = extras.getParcelable("BUNDLE_KEY_APP");
        screenTitle = extras.getString("BUNDLE_KEY_SCREEN_TITLE");
        payload = extras.getParcelable("PAYLOAD");
    }

    @Override
    public String getScreenTitle() {
        return screenTitle != null ? screenTitle : getString(R.string.text_editor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving, so no result is set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.btnDoneTextEditing) {
            saveCard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the card without cursor or keyboard, saves it and shares it.
     */
    private void saveCard() {
        // Whitespace-only text counts as empty: "   " trims to "", so a message is shown and
        // nothing is captured.
        if (editText.getText().toString().trim().isEmpty()) {
            showMessage(getString(R.string.text_editor_empty_text));
            return;
        }
        // Focus, cursor and keyboard are cleared before the capture so the caret is not drawn into
        // the saved image.
        editText.clearFocus();
        editText.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Fetched once and reused by both the capture step and the save callback.
        final CommonUtils utils = AppContainer.getInstance().getCommonUtils();
        // Running the capture in a later UI-thread message lets the cleared focus and hidden
        // cursor take effect first.
        textCard.post(() -> {
            Bitmap bitmap = utils.getBitmapFromView(this, textCard);
            // The cursor comes back right after the capture, whether or not a bitmap was produced.
            editText.setCursorVisible(true);
            if (bitmap == null) {
                AppContainer.getInstance().getLogger().log(tag, "bitmap of the card is null");
                showMessage(getString(R.string.failed_to_save_image));
                return;
            }
            // Shown only around the save; the callback hides it before checking the outcome.
            showLoading();
            utils.saveBitmap(this, utils.generateImageName(), bitmap, file -> {
                hideLoading();
                // A null file and a null Uri both end in the same failure message.
                Uri uri = file != null ? FileUriHelper.getUriForFile(this, file) : null;
                if (uri == null) {
                    showMessage(getString(R.string.failed_to_save_image));
                    return;
                }
                // Set before sharing starts, so it is already in place whenever this screen later
                // finishes.
                setResult(Activity.RESULT_OK, new Intent().putExtra("DATA", uri.toString()));
                ShareItem item = new ShareItem(getString(R.string.text_editor_share_title), getScreenTitle(),
                        null, uri.toString(), "image/*", null, null);
                utils.share(this, app, item);
            });
        });
    }
}
