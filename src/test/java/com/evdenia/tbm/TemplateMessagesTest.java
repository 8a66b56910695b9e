/*
 * Robolectric tests of the template-based messaging screens, reached from a hub that Router opens.
 * Fixtures write templates and parameter sets straight to the app database before a screen opens;
 * the tests then drive lists, editors and dialogs with the Screens helpers and read results from
 * shown text, sent intents or the database. Templates mark placeholders in braces, and a parameter
 * set pairs names with the values that fill them.
 */
package com.evdenia.tbm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.evdenia.dtos.entity.*;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateMessagesTest extends Screens {

  static Activity hub() throws Exception {
    DrawerMenuActivity landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
    // The hub is opened through Router from a bare landing with null as the second argument;
    // follow then starts it from the intent the landing launched.
    Router.getInstance().openTemplateMessages(landing, null);
    return follow(landing);
  }

  static Activity open(int button) throws Exception {
    Activity hub = hub();
    // The button must start a screen, since follow waits for one.
    click(hub.findViewById(button));
    return follow(hub);
  }

  static void template(String title, String body) {
    TBMTemplateEntity t = new TBMTemplateEntity();
    t.setTitle(title);
    t.setBody(body);
    // Saved directly with no screen involved, so it must run before the list meant to show it is
    // opened.
    AppContainer.getInstance().getDatabase().saveTemplate(t);
  }

  static void paramSet(String... kv) {
    AppDatabase db = AppContainer.getInstance().getDatabase();
    // The set row is saved first so its returned id can link each pair to it.
    long id = db.saveParam(new TBMParamEntity());
    // Arguments alternate name and value: paramSet("name", "Ann", "place", "Home") stores one set
    // with two pairs, and an odd count fails at kv[i + 1].
    for (int i = 0; i < kv.length; i += 2) {
      TBMParamPairEntity pair = new TBMParamPairEntity();
      pair.setParamEntityId(id);
      pair.setParamName(kv[i]);
      pair.setParamValue(kv[i + 1]);
      db.saveParamPair(pair);
    }
  }

  static void newPair(String key, String value) {
    // Fills the key and value fields of the open pair dialog and confirms it.
    type(dialog(), R.id.txtParamKey, key);
    type(dialog(), R.id.txtParamValue, value);
    positive();
  }

  static String sent(Activity activity) {
    // The started intent wraps the send intent in EXTRA_INTENT, whose EXTRA_TEXT is the message.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    return send.getStringExtra(Intent.EXTRA_TEXT);
  }

  @Test
  public void k1HubOpensFromTheTemplateMenu() throws Exception {
    DrawerMenuActivity landing = landing();
    click(row(landing, "Template Messages"));
    Activity hub = follow(landing);
    assertEquals("Template Based Messages", title(hub));
  }

  @Test
  public void k2TemplateIsWrittenWithAPlaceholderEditedAndDeleted() throws Exception {
    Activity list = open(R.id.btnMsgTemplates);
    Activity editor = follow(list); // no template yet: the editor opens at once
    type(decor(editor), R.id.txtTitle, "Greeting");
    EditText body = editor.findViewById(R.id.txtTemplate);
    body.setText("Hello ");
    // The caret goes to 6, the end of "Hello ", so the placeholder picked in the dialog lands
    // there, giving "Hello {name}".
    body.setSelection(6);
    click(editor.findViewById(R.id.addParamBtn));
    // The placeholder name is typed without braces; the editor adds them.
    find(dialog(), AutoCompleteTextView.class).setText("name");
    positive();
    menu(editor, R.id.btnSaveTextEditing);
    // The editor's result is handed to the list before its rows are checked.
    back(list, editor);
    shows(list, "Greeting", true);

    editor = tapRow(list, "Greeting", R.id.btnEditKey);
    // Reopening from the row shows the saved body with the placeholder in braces.
    assertEquals("Hello {name}", ((EditText) editor.findViewById(R.id.txtTemplate)).getText().toString());
    menu(editor, R.id.btnEditItem);
    type(decor(editor), R.id.txtTitle, "Welcome");
    menu(editor, R.id.btnSaveTextEditing);
    back(list, editor);
    // The rename replaces the old title in the list rather than adding a second row.
    shows(list, "Greeting", false);

    click(row(list, "Welcome").findViewById(R.id.btnDeleteKey));
    positive();
    shows(list, list.getString(R.string.please_tap_on_button_at_toolbar_to_add_new_template), true);
    // After the confirmed delete, the list shows its empty hint and the database holds no
    // templates.
    assertEquals(0L, (long) AppContainer.getInstance().getDatabase().getTemplateCount());
  }

  @Test
  public void k3TemplatesParameterSetsAreTheSetsThatFillIt() throws Exception {
    template("Invite", "Hi {name}, at {place}");
    paramSet("name", "Ann", "place", "Home");
    paramSet("name", "Bob");
    Activity params = tapRow(open(R.id.btnMsgTemplates), "Invite", R.id.btnAddParams);
    // Only the set filling both placeholders is listed; Bob's set has name but no place.
    shows(params, "(1) name = Ann, place = Home", true);
    shows(params, "Bob", false);
  }

  @Test
  public void k4MessageIsSentFromATemplateFilledByAPickedSet() throws Exception {
    // {name} appears twice and its value holds a dollar sign; both occurrences must be replaced
    // and the sign kept as is.
    template("Invite", "Hi {name}, at {place}. Bye {name}");
    paramSet("name", "Ann $5", "place", "Home");
    Activity share = tapRow(open(R.id.btnMsgTemplates), "Invite", R.id.btnShareAsTextKey);
    // Tapping a filled message row sends it.
    row(share, "Hi Ann $5, at Home. Bye Ann $5").performClick();
    assertEquals("Hi Ann $5, at Home. Bye Ann $5", sent(share));
  }

  @Test
  public void k5NewParameterSetIsStoredAsARowWithItsPair() throws Exception {
    Activity list = open(R.id.btnMsgtParams);
    menu(list, R.id.btnAddNewItem);
    Activity details = follow(list);
    // The new set starts empty; one pair is added through the dialog.
    click(details.findViewById(R.id.btnAddParamPair));
    newPair("city", "Paris");
    back(list, details);
    shows(list, "(1) city = Paris", true);
  }

  @Test
  public void k6PlaceholderValuesAreFilledIntoANewSet() throws Exception {
    template("Invite", "Hi {name}, at {place}");
    Activity params = tapRow(open(R.id.btnMsgTemplates), "Invite", R.id.btnAddParams);
    menu(params, R.id.btnAddNewItem);
    Activity fill = follow(params);
    LinearLayout rows = fill.findViewById(R.id.msgtParamsParentLL);
    // The fill screen shows one row per placeholder in template order, so rows 0 and 1 take the
    // name and place values.
    assertEquals("[name, place]", texts(rows).toString());
    type(rows.getChildAt(0), R.id.TextView_value, "Ann");
    type(rows.getChildAt(1), R.id.TextView_value, "Home");
    menu(fill, R.id.btnSaveTextEditing);
    back(params, fill);
    shows(params, "(1) name = Ann, place = Home", true);
  }

  @Test
  public void k7PairsAreAddedEditedAndDeletedAndTheSetIsDeleted() throws Exception {
    paramSet("name", "Ann");
    Activity list = open(R.id.btnMsgtParams);
    Activity details = tapRow(list, "(1) name = Ann", R.id.btnEditKey);
    // The pair showing Ann is edited to Eve through its dialog, then a second pair is added.
    click(row(details, "Ann").findViewById(R.id.btnEditPair));
    type(dialog(), R.id.txtParamValue, "Eve");
    positive();
    click(details.findViewById(R.id.btnAddParamPair));
    newPair("city", "Rome");
    assertTrue(shown(details), texts(decor(details)).containsAll(List.of("Eve", "city", "Rome")));
    shows(details, "Ann", false);
    click(row(details, "Rome").findViewById(R.id.btnDeletePair));
    positive();
    shows(details, "Rome", false);
    // Deleting the whole set, once confirmed, finishes the details screen; the list is then empty.
    menu(details, R.id.btnDeleteItem);
    positive();
    assertTrue(details.isFinishing());
    back(list, details);
    shows(list, list.getString(R.string.please_tap_on_button_at_toolbar_to_add_new_parameter), true);
  }

  @Test
  public void k8TutorialOpensTheTutorialVideoPage() throws Exception {
    Activity hub = hub();
    menu(hub, R.id.btnTemplateBasedMessegingTutorial);
    // peek leaves the intent queued, so follow below still starts that same page.
    assertTrue(shadowOf(hub).peekNextStartedActivity().getStringExtra("BUNDLE_KEY_WEBURL")
        .endsWith("/Toolsfairy_Mobile_Apps_Template_Based_Messaging_Tutorial.mp4"));
    Activity page = follow(hub);
    assertEquals(hub.getString(R.string.template_based_messages_tutorial), title(page));
  }

  @Test
  public void shareNeedsNoSetWithoutPlaceholdersAndNamesMissingOnes() throws Exception {
    // A template with no placeholders shares at once without a set.
    template("Plain", "See you soon");
    template("Open", "Dear {title} {name}");
    paramSet("name", "Ann");
    Activity list = open(R.id.btnMsgTemplates);
    Activity share = tapRow(list, "Plain", R.id.btnShareAsTextKey);
    click(share.findViewById(R.id.btnShareMessage));
    assertEquals("See you soon", sent(share));
    share = tapRow(list, "Open", R.id.btnShareAsTextKey);
    // The Ann set fills name but not title, so no set fits; the message lists the template's
    // placeholders braced, comma-separated and in order, and sharing is disabled.
    shows(share, share.getString(R.string.tbm_no_param_set_fits, "{title}, {name}"), true);
    assertFalse(share.findViewById(R.id.btnShareMessage).isEnabled());
  }
}
