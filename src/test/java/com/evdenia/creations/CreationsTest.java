/*
 * Tests the saved creations: the grid of saved images, the pager that opens on a tapped image, the
 * pager's view, share, edit and delete buttons, the share screen with its app buttons and
 * download, and the drawer's share-app item. Images are saved through the app container's common
 * utils, so the grid counts what that save path produced. Helpers reach the grid, the pager page
 * and the share screen through the inherited Screens steps. setUp empties FileProvider's static
 * cache and grants image reading before every test.
 */
package com.evdenia.creations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.PhotoEditorActivity;
import com.evdenia.tbm.Screens;
import com.evdenia.widget.localgallery.LocalGalleryGridActivity;
import com.google.android.branddesign.*;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest extends Screens {
  /**
   * The application of the running test; the l4, l5 and l6 tests use it for the package manager,
   * strings and broadcasts.
   */
  Context app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // FileProvider keeps the folders of the first test's app; each test has its own
    Field cache = FileProvider.class.getDeclaredField("sCache");
    // sCache is a private static field, so it is made accessible before its map is emptied. If the
    // field does not exist, getDeclaredField throws NoSuchFieldException, which setUp passes on
    // and which fails the test.
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    shadowOf((Application) app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
  }

  /** Saves an image into the creations as the editors do. */
  static void save(Activity activity, String name) {
    File[] saved = new File[1];
    // The callback hands back the saved file. The one-element array carries it out of the lambda,
    // so the wait ends only once the save has finished.
    AppContainer.getInstance().getCommonUtils().saveBitmap(activity, name, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), file -> saved[0] = file);
    waitUntil(() -> saved[0] != null);
  }

  static Activity grid() throws Exception {
    Activity landing = landing();
    // Two saves before the grid opens give it exactly two cells, which the first test counts.
    save(landing, "a.png");
    save(landing, "b.png");
    click(row(landing, "Your Creations"));
    return follow(landing);
  }

  static int cells(Activity grid) {
    // Counts the adapter's items rather than the attached children, so cells outside the screen
    // still count.
    return find(decor(grid), RecyclerView.class).getAdapter().getItemCount();
  }

  static Activity detail(Activity grid, int position) throws Exception {
    // Clicks the attached child at that index. This equals the adapter position only while the
    // list shows its first row at the top.
    click(find(decor(grid), RecyclerView.class).getChildAt(position));
    return follow(grid);
  }

  /** Taps a button of the pager page on screen. */
  static void tap(Activity detail, int id) {
    click(page(detail).findViewById(id));
  }

  static View page(Activity detail) {
    ViewPager pager = detail.findViewById(R.id.HackyViewPager_pager);
    // Asks the adapter for the fragment of the current page and takes its view. requireView throws
    // if that fragment has no view yet.
    return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).requireView();
  }

  static Intent chooserTarget(Activity share, int fab) {
    click(share.findViewById(fab));
    // The started intent wraps the real target in EXTRA_INTENT. That target is returned so tests
    // can check its package, action or stream.
    return shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
  }

  static ShareItem shareApp(Activity landing) {
    // Fires the drawer's share item through the menu, without opening the drawer, and reads the
    // ShareItem that the next started screen carries under PAYLOAD.
    find(decor(landing), NavigationView.class).getMenu().performIdentifierAction(R.id.shareAppMenuBtn, 0);
    return started(landing).getParcelableExtra("PAYLOAD");
  }

  @Test
  public void l1GridShowsTheCreationsAnEditorSaved() throws Exception {
    Activity grid = grid();
    assertEquals(2, cells(grid));
    assertEquals(grid.getString(R.string.creations_gallery), title(grid));
  }

  @Test
  public void l2PagerOpensOnTheTappedCreation() throws Exception {
    Activity detail = detail(grid(), 1);
    assertEquals(1, ((ViewPager) detail.findViewById(R.id.HackyViewPager_pager)).getCurrentItem());
    ImageView photo = page(detail).findViewById(R.id.photoView);
    waitUntil(() -> photo.getDrawable() != null);
  }

  @Test
  public void l3CreationIsOpenedSharedEditedAndDeleted() throws Exception {
    Activity grid = grid();
    Activity detail = detail(grid, 0);
    // FILES holds the Uris of the creations. With position 0 tapped, entry 0 is the creation on
    // screen, and its path is used for the file checks below.
    Uri file = detail.getIntent().<Uri>getParcelableArrayListExtra("FILES").get(0);
    tap(detail, R.id.fabOpenInSystemGallery);
    Intent view = started(detail);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The viewer gets the creation itself, so what it deletes is the original.
    assertEquals(FileUriHelper.getUriForFile(detail, new File(file.getPath())), view.getData());
    tap(detail, R.id.fabShareImage);
    // Sharing puts a content Uri in the payload, not a file path.
    assertTrue(started(detail).<ShareItem>getParcelableExtra("PAYLOAD").getLocalUri().startsWith("content://"));
    tap(detail, R.id.fabEditImage);
    Intent edit = shadowOf(detail).getNextStartedActivity();
    assertEquals(PhotoEditorActivity.class.getName(), edit.getComponent().getClassName());
    // Edit passes the string form of the file Uri in BUNDLE_KEY_URL and finishes the pager.
    assertEquals(file.toString(), edit.getStringExtra("BUNDLE_KEY_URL"));
    assertTrue(detail.isFinishing());

    detail = detail(grid, 0);
    tap(detail, R.id.fabDeleteImage);
    // Delete asks first. After the positive answer the file is gone, and back on the grid the
    // count drops from 2 to 1.
    positive();
    assertFalse(new File(file.getPath()).exists());
    back(grid, detail);
    assertEquals(1, cells(grid));

    // Back from the system viewer the page closes for the grid to reload.
    detail = detail(grid, 0);
    tap(detail, R.id.fabOpenInSystemGallery);
    // A canceled result from the viewer still finishes the page.
    shadowOf(detail).receiveResult(started(detail), Activity.RESULT_CANCELED, null);
    assertTrue(detail.isFinishing());
  }

  @Test
  public void l4ShareScreenSendsToEachAppAndBackToCreations() throws Exception {
    // Each of the three packages gets a launcher activity, so the share screen finds it installed
    // and its chooser target names that package.
    for (String pkg : new String[]{"com.whatsapp", "com.facebook.katana", "com.instagram.android"}) {
      ComponentName main = new ComponentName(pkg, pkg + ".Main");
      IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
      filter.addCategory(Intent.CATEGORY_LAUNCHER);
      var pm = shadowOf(app.getPackageManager());
      pm.addActivityIfNotPresent(main);
      pm.addIntentFilterForActivity(main, filter);
    }
    Activity detail = detail(grid(), 0);
    tap(detail, R.id.fabShareImage);
    Activity share = follow(detail);
    assertEquals("com.whatsapp", chooserTarget(share, R.id.fabWhataapp).getPackage());
    assertEquals("com.facebook.katana", chooserTarget(share, R.id.fabFacebook).getPackage());
    assertEquals("com.instagram.android", chooserTarget(share, R.id.fabInstagram).getPackage());
    // The general share carries the image as EXTRA_STREAM, and Set as uses ACTION_ATTACH_DATA.
    assertNotNull(chooserTarget(share, R.id.fabShare).getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(share, R.id.fabSetAs).getAction());
    // This share is of a local file, and its download button is gone.
    assertEquals(View.GONE, share.findViewById(R.id.fabDownload).getVisibility());
    // No tint: each button shows its icon's own colour.
    assertNull(((FloatingActionButton) share.findViewById(R.id.fabWhataapp)).getSupportImageTintList());
    // Back from the share screen starts the creations grid with CLEAR_TOP, so a grid already in
    // the task is reused and the activities above it are closed.
    share.onBackPressed();
    Intent creations = started(share);
    assertEquals(LocalGalleryGridActivity.class.getName(), creations.getComponent().getClassName());
    assertTrue((creations.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void l5DrawerSharesTheAppWithItsLinkAndLogo() throws Exception {
    DrawerMenuActivity landing = landing();
    ShareItem payload = shareApp(landing);
    assertEquals(app.getString(R.string.share_app), payload.getTitle());
    // The share text must hold the store page for this app's own package name, and the logo goes
    // out as a content Uri.
    assertTrue(payload.getText(), payload.getText().contains("play.google.com/store/apps/details?id=" + app.getPackageName()));
    assertTrue(payload.getLocalUri().startsWith("content://"));
    // A share that comes back from the permission prompt shares the logo too.
    AppContainer.getInstance().getAppFlowHelper().shareApp(landing, landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP"), true);
    // Calling the flow helper with true, the path used after the permission prompt, must also give
    // a content Uri.
    assertTrue(started(landing).<ShareItem>getParcelableExtra("PAYLOAD").getLocalUri().startsWith("content://"));
  }

  @Test
  public void l6DownloadGoesToDownloadsAndAnnouncesOnlyItsOwnEnd() throws Exception {
    DrawerMenuActivity landing = landing();
    // The URL points at the test server's port, so the request is built for a live address.
    String url = "http://127.0.0.1:" + server.getPort() + "/media/images/logo.png";
    Router.getInstance().shareContent(landing, null, new ShareItem("Logo", null, null, null, null, url, null));
    Activity share = follow(landing);
    click(share.findViewById(R.id.fabDownload));
    var downloads = shadowOf((DownloadManager) share.getSystemService(Context.DOWNLOAD_SERVICE));
    var request = downloads.getRequest(0);
    assertEquals(Uri.parse(url), shadowOf(request).getUri());
    // The request's destination is the Downloads folder, named after the last segment of the URL.
    assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/logo.png"));
    ShadowToast.reset();
    // Toasts are reset, and then three completion broadcasts are sent with ids 1, 0 and 0. Exactly
    // one toast results, naming logo.png, so only one of the three broadcasts is announced.
    for (long id : new long[]{1, 0, 0}) {
      app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
      idle();
    }
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(app.getString(R.string.file_downloading_complete, "logo.png"), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void gridShowsCreationsSavedMeanwhileAndAppSharesWithoutItsLogo() throws Exception {
    DrawerMenuActivity landing = landing();
    Router.getInstance().openLocalGallery(landing, null);
    var grid = Robolectric.buildActivity(LocalGalleryGridActivity.class, started(landing)).setup();
    assertEquals(0, cells(grid.get()));
    // The grid is stopped while a new image is saved and then restarted. Its count goes from 0 to
    // 1, so it reloads when it returns, not only when it is created.
    grid.pause().stop();
    save(landing, "new.png");
    grid.restart().start().resume();
    assertEquals(1, cells(grid.get()));

    // With the broken-logo record served, sharing still gives the record's link in the text and a
    // content Uri. The finally block restarts the server so the next test gets the usual record.
    serveAppAs("APP_BROKEN_LOGO");
    try {
      Activity broken = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
      waitUntil(() -> broken.getIntent().getParcelableExtra("BUNDLE_KEY_APP") != null);
      ShareItem payload = shareApp(broken);
      assertTrue(payload.getText(), payload.getText().contains("example.test/app"));
      assertTrue(payload.getLocalUri().startsWith("content://"));
    } finally {
      server.stop();
      startServer();
    }
  }
}
