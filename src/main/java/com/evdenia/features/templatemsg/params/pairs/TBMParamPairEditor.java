/*
 * Shows a dialog for one key/value pair. A spinner offers the edited pair's key, the given keys
 * and a last new-key entry that reveals a free-text field, and an edit box holds the value. Save
 * reads the chosen or typed key and rejects an empty one with a toast. Otherwise it writes both
 * values into the pair, closes the dialog and hands the pair to OnSaveListener. Nothing is stored
 * here; the listener decides what happens to the pair.
 */
package com.evdenia.features.templatemsg.params.pairs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evdenia.dtos.entity.TBMParamPairEntity;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that adds or edits one key/value pair: the key is picked from the offered keys, or typed
 * when DEFAULT_KEY ("new key") is picked.
 */
public class TBMParamPairEditor {
    /**
     * Marks the entry that shows the typed-key field. An offered key with exactly this text is
     * treated as that entry, not as a real key.
     */
    public static final String DEFAULT_KEY = "New key...";

    public interface OnSaveListener {
        void onSave(TBMParamPairEntity edited);
    }

    /**
     * item null adds a new pair; otherwise item is edited in place and keeps its id.
     */
    public static void open(Activity host, OnSaveListener listener, TBMParamPairEntity item, Object[] keys) {
        View view = LayoutInflater.from(host).inflate(R.layout.tbm_param_pair_editor, null);
        Spinner keySpinner = view.findViewById(R.id.spinnerParamKey);
        EditText keyText = view.findViewById(R.id.txtParamKey);
        EditText valueText = view.findViewById(R.id.txtParamValue);

        // Choices are built in order: the edited pair's own key first so it is preselected, then
        // the offered keys without repeats (compared by toString, nulls skipped), then DEFAULT_KEY
        // once. Editing "name" with keys [name, city] gives [name, city, New key...], and adding
        // with no keys gives only [New key...]. The keys array itself must not be null.
        List<String> choices = new ArrayList<>();
        if (item != null && item.getParamName() != null) {
            choices.add(item.getParamName());
        }
        for (Object key : keys) {
            if (key != null && !choices.contains(key.toString())) {
                choices.add(key.toString());
            }
        }
        if (!choices.contains(DEFAULT_KEY)) {
            choices.add(DEFAULT_KEY);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(host, android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        keySpinner.setAdapter(adapter);
        keySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                keyText.setVisibility(DEFAULT_KEY.equals(choices.get(position)) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        keySpinner.setSelection(0);
        // Sets the field's visibility directly so it starts right without waiting for the spinner
        // callback; with only DEFAULT_KEY offered, the text field shows at once.
        keyText.setVisibility(DEFAULT_KEY.equals(choices.get(0)) ? View.VISIBLE : View.GONE);
        if (item != null) {
            valueText.setText(item.getParamValue());
        }

        // The positive button gets a null handler here and its real one after show, because a
        // handler set on the builder closes the dialog on every tap, and getButton returns the
        // button only once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(host)
                .setTitle(item == null ? R.string.tbm_add_pair : R.string.tbm_edit_pair)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, null)
                .create();
        dialog.show();
        // Checked before closing, so a pair without a key is never saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The key comes from the spinner's current position in choices, and is replaced by the
            // trimmed typed text only when DEFAULT_KEY is selected.
            String key = choices.get(keySpinner.getSelectedItemPosition());
            if (DEFAULT_KEY.equals(key)) {
                key = keyText.getText().toString().trim();
            }
            if (key.isEmpty()) {
                Toast.makeText(host, R.string.tbm_enter_key, Toast.LENGTH_SHORT).show();
                return;
            }
            // Editing changes the passed item object itself, so it keeps its id, while an add
            // starts from a fresh entity.
            TBMParamPairEntity edited = item != null ? item : new TBMParamPairEntity();
            edited.setParamName(key);
            // The value is trimmed and may be empty; only the key is required.
            edited.setParamValue(valueText.getText().toString().trim());
            dialog.dismiss();
            // listener must be non-null. It is called after the dialog is dismissed, with the same
            // entity that was edited or created.
            listener.onSave(edited);
        });
    }
}
