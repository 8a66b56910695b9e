/*
 * Shared helpers for screen-flow tests: clicks, menu items and returned results each end by
 * running the main looper's queued work, so the next check sees the updated screen. started takes
 * an intent an activity launched and follow turns it into a running activity, while back hands a
 * finished child's result to its parent, letting a test walk forward and back through a chain of
 * screens. The other helpers read shown text, dialogs and list rows from window decor views.
 */
package com.evdenia.tbm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;

import androidx.appcompat.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.AppTestSupport;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public abstract class Screens extends AppTestSupport {

  public static void idle() {
    // Runs the tasks queued on the main looper; each UI action below calls it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the activity that `from` started last. */
  public static Activity follow(Activity from) throws Exception {
    Intent intent = started(from);
    // The class is loaded from the intent's component name, so follow needs an explicit intent,
    // and asSubclass fails for anything that is not an Activity.
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
  }

  public static Intent started(Activity activity) {
    // peek waits without consuming; the get after it removes the intent from the queue.
    waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Hands a child's result to its parent. */
  public static void back(Activity parent, Activity child) {
    // Replays the child's result into the parent, with the child's own intent as the request, as
    // if the start had returned; idle lets the parent react.
    shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    idle();
  }

  public static void click(View view) {
    view.performClick();
    idle();
  }

  public static void menu(Activity activity, int id) {
    shadowOf(activity).clickMenuItem(id);
    idle();
  }

  public static void positive() {
    // The cast means this works only for an AlertDialog.
    click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
  }

  public static View dialog() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  public static View decor(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  public static String shown(Activity activity) {
    // Flattens every text under the window into one string, used both for contains checks and as a
    // failure message.
    return texts(decor(activity)).toString();
  }

  public static void shows(Activity activity, String text, boolean shown) {
    // The first argument is the message, so a failed check prints everything on screen; passing
    // false asserts the text is absent.
    assertTrue(shown(activity), shown(activity).contains(text) == shown);
  }

  public static CharSequence title(Activity activity) {
    return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
  }

  public static void type(View root, int id, String text) {
    ((EditText) root.findViewById(id)).setText(text);
  }

  public static <T extends View> T find(View view, Class<T> cls) {
    // Returns the view itself when it matches, otherwise the first match among its descendants in
    // depth-first order, or null.
    if (cls.isInstance(view)) {
      return cls.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), cls);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The list row showing the text, scrolled into view. */
  public static View row(Activity activity, String text) {
    RecyclerView list = find(decor(activity), RecyclerView.class);
    // A RecyclerView only holds views for rows near the screen, so each adapter position is
    // scrolled to in turn and the attached children searched after the layout runs.
    for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
      list.scrollToPosition(p);
      idle();
      for (int i = 0; i < list.getChildCount(); i++) {
        // contains on the list of texts needs one whole string to equal the text, so "(1) name =
        // Ann" would not match a row reading "(1) name = Ann, place = Home".
        if (texts(list.getChildAt(i)).contains(text)) {
          return list.getChildAt(i);
        }
      }
    }
    // Reached only after every position was tried; the message lists what the list last showed.
    throw new AssertionError(text + " not in " + texts(list));
  }

  /** Taps a row's button, starts what it opened. */
  public static Activity tapRow(Activity list, String text, int id) throws Exception {
    // The button must start an activity, since follow waits for a started intent.
    row(list, text).findViewById(id).performClick();
    return follow(list);
  }

  public static DrawerMenuActivity landing() {
    DrawerMenuActivity landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
    // Returns only once the landing's fragment shows "Your Creations", so callers can look up its
    // rows at once.
    waitUntil(() -> texts(landing.findViewById(R.id.fragment_container)).contains("Your Creations"));
    return landing;
  }
}
