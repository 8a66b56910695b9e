/*
 * Binds the activity's toolbar and bottom navigation fields to their views by id, failing when
 * either view is missing or has the wrong type; unbind clears both fields again.
 */
package com.evdenia.features.branding.profile;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class EditBrandingActivity_ViewBinding implements Unbinder {
    private EditBrandingActivity target;

    public EditBrandingActivity_ViewBinding(EditBrandingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        EditBrandingActivity target = this.target;
        if (target == null) {
            // A second unbind is an error, because the first one clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.bottomNavigationView = null;
    }
}
