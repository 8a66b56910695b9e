/*
 * Fills DrawerMenuActivity's three view fields from a source view, then clears them. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails if a view is missing
 * or has the wrong type. unbind nulls the fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.evdenia.home.landing;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.evdenia.luxuryphotoframes.R;

public class DrawerMenuActivity_ViewBinding implements Unbinder {
    private DrawerMenuActivity target;

    public DrawerMenuActivity_ViewBinding(DrawerMenuActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        DrawerMenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so any later unbind hits the check
        // above.
        this.target = null;

        target.navigationView = null;
        target.drawer = null;
        target.toolbar = null;
    }
}
