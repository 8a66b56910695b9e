/*
 * End-to-end user flows for branding, driven through the UserSteps helpers. One test fills in and
 * saves the profile from Settings, including a picked logo. Another presets a profile, opens the
 * editor on an image and expects the saved design's file path as its result. The third starts from
 * the Branding menu: the editor refuses to save without a background, and then prompts for a
 * missing profile with Cancel and Settings buttons.
 */
package com.evdenia.branding;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdenia.collage.UserSteps;
import com.evdenia.dtos.entity.BrandingEntity;
import com.evdenia.features.branding.editor.AddBrandingActivity;
import com.evdenia.features.branding.profile.EditBrandingActivity;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.settings.SettingsActivity;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandingTest extends UserSteps {

    /**
     * Reads the repository anew on every call, so waits and assertions see what the screens have
     * stored.
     */
    static BrandingEntity profile() {
        return AppContainer.getInstance().getBrandingRepository().getBranding();
    }

    /**
     * Robolectric records started intents without launching them, so the editor is built from the
     * intent the landing screen started. The controller is returned so a test can drive the
     * editor's lifecycle.
     */
    static ActivityController<AddBrandingActivity> fromBrandingMenu(String type) {
        DrawerMenuActivity landing = landing();
        tapRow(landing, "Branding");
        choose(type);
        return Robolectric.buildActivity(AddBrandingActivity.class, nextStarted(landing)).setup();
    }

    /**
     * For the current position, instantiateItem hands back the pager's existing page fragment, so
     * the view is the page on screen.
     */
    static View design(AddBrandingActivity editor) {
        ViewPager pager = editor.findViewById(R.id.pagerBrandingDesigns);
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static void type(Activity activity, int input, String text) {
        ((EditText) activity.findViewById(input)).setText(text);
    }

    /** Taps Done on the design and, when the profile prompt comes up, one of its buttons. */
    static void done(AddBrandingActivity editor, Integer promptButton) {
        design(editor).findViewById(R.id.fabDone).performClick();
        // With a button given, the test waits for the latest dialog to show and then clicks that
        // DialogInterface button.
        if (promptButton != null) {
            waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(promptButton).performClick();
        }
        // The condition holds at once, so waitUntil only idles the main looper once more, running
        // the work the click posted.
        waitUntil(() -> true);
    }

    @Test
    public void profileFromSettingsIsFilledWithALogoAndSaved() throws Exception {
        DrawerMenuActivity landing = landing();
        tapRow(landing, "Settings");
        SettingsActivity settings = follow(landing, SettingsActivity.class);
        settings.findViewById(R.id.btnUpdateBrandingProfile).performClick();
        EditBrandingActivity profile = follow(settings, EditBrandingActivity.class);
        type(profile, R.id.edtBusinessName, "Acme Frames");
        type(profile, R.id.edtBusinessMobile, "555 0100");
        profile.findViewById(R.id.imgBusinessLogo).performClick();
        pickFromGallery(profile, photo(Color.RED));
        // The logo is stored asynchronously; the test waits for it in the repository before moving
        // on.
        waitUntil(() -> profile() != null && profile().getBusinessLogo() != null);
        profile.findViewById(R.id.bottomNavBtnPersonalProfile).performClick();
        // The personal tab's fields appear only after the switch, so the test waits for the name
        // input to exist.
        waitUntil(() -> profile.findViewById(R.id.edtPersonalName) != null);
        type(profile, R.id.edtPersonalName, "Jane Doe");
        // Going back saves the profile; the toast and the stored fields confirm it.
        profile.onBackPressed();

        assertEquals(profile.getString(R.string.profile_saved), ShadowToast.getTextOfLatestToast());
        BrandingEntity saved = profile();
        assertEquals(List.of("Acme Frames", "555 0100", "Jane Doe"), List.of(saved.getBusinessName(), saved.getBusinessMobile(), saved.getPersonalName()));
        // Decoding the stored logo file and finding red shows that the picked photo's content was
        // copied and saved.
        assertEquals(Color.RED, BitmapFactory.decodeFile(Uri.parse(saved.getBusinessLogo()).getPath()).getPixel(1, 1));
    }

    @Test
    public void designOfAnImageIsSavedAndItsPathReturned() throws Exception {
        // A profile with personal details is saved first, so the design has something to show.
        BrandingEntity branding = new BrandingEntity();
        branding.setPersonalName("Jane Doe");
        branding.setPersonalDesignation("Designer");
        branding.setPersonalMobile("555 0101");
        branding.setPersonalEmailId("jane@example.com");
        branding.setPersonalLogo(Uri.fromFile(photo(Color.RED)).toString());
        AppContainer.getInstance().getBrandingRepository().saveBranding(branding);

        DrawerMenuActivity landing = landing();
        Router.getInstance().openBrandingEditor(landing, landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP"), photo(Color.GREEN).getAbsolutePath(), 2, false, landing.resultLauncher);
        AddBrandingActivity editor = follow(landing, AddBrandingActivity.class);
        // The design is ready only once it shows the profile name and the green background has
        // loaded as a bitmap.
        waitUntil(() -> texts(design(editor)).contains("Jane Doe")
                && ((ImageView) design(editor).findViewById(R.id.srcImage)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) design(editor).findViewById(R.id.srcImage)).getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);
        // No prompt button is passed, since the profile is already filled in.
        done(editor, null);

        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent's BUNDLE_KEY_URL is a file path; a green pixel there shows the design
        // was rendered from the chosen image.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(Color.GREEN, saved.getPixel(1, 1));
    }

    @Test
    public void brandingMenuNeedsABackgroundAndAProfileBeforeSaving() throws Exception {
        ActivityController<AddBrandingActivity> screen = fromBrandingMenu("Business templates");
        AddBrandingActivity editor = screen.get();
        ShadowDialog.getLatestDialog().dismiss(); // no background picked
        done(editor, null);
        // Done with no background picked gives this toast and saves nothing.
        assertEquals("Please select image.", ShadowToast.getTextOfLatestToast());
        shadowOf(editor).clickMenuItem(R.id.btnChangeBackground);
        pickFromGallery(editor, photo(Color.GREEN));
        // The tap-to-add placeholder hides once the picked background is in place.
        waitUntil(() -> design(editor).findViewById(R.id.tapToAddPhoto).getVisibility() == View.GONE);
        // With no profile stored, the design shows the brand name hint instead of a name.
        assertTrue(texts(design(editor)).contains(editor.getString(R.string.branding_hint_brand_name)));
        done(editor, BUTTON_NEGATIVE); // Cancel
        // Cancel closes the prompt without starting any screen.
        assertNull(shadowOf(editor).getNextStartedActivity());

        done(editor, BUTTON_POSITIVE); // Settings
        // Settings opens the profile editor with item 101 selected.
        Intent intent = nextStarted(editor);
        assertEquals(101, intent.getIntExtra("BUNDLE_KEY_SELECTED_ITEM", 0));
        EditBrandingActivity profile = Robolectric.buildActivity(EditBrandingActivity.class, intent).setup().get();
        type(profile, R.id.edtBusinessName, "Acme Frames");
        profile.onBackPressed();
        // Cycling the editor's lifecycle makes it show the newly saved business name, as the next
        // wait confirms.
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> texts(design(editor)).containsAll(List.of("Acme Frames", editor.getString(R.string.branding_hint_brand_email))));
        // The profile is still incomplete, so Done prompts again; with Cancel the editor stays
        // open.
        done(editor, BUTTON_NEGATIVE); // the other details are still missing
        assertFalse(editor.isFinishing());
    }
}
