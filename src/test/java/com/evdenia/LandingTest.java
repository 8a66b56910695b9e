/*
 * Checks the landing screen in two cases. With the content server running, the menu list fragment
 * must show the server's menu titles. With the server stopped, the screen must still open the menu
 * list, using the app record whose uuid is YOUR_APP_UUID.
 */
package com.evdenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.home.landing.verticalmenu.MenuListFragment;
import com.evdenia.luxuryphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LandingTest extends AppTestSupport {

    @Test
    public void landingListsTheServersMenus() {
        DrawerMenuActivity activity = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        View list = activity.findViewById(R.id.fragment_container);
        // The menus arrive asynchronously, so the test waits for one title and only then checks
        // the whole set.
        waitUntil(() -> texts(list).contains("Collage Maker"));
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Collage Maker", "Text Editor", "Your Creations", "Branding")));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MenuListFragment);
    }

    @Test
    public void landingOpensOnTheBuiltInRecordWhenTheServerIsDown() {
        // This stops the server shared by the class. The finally block starts a new one, which
        // also resets content.server.url to the new port, so later tests still have a server.
        server.stop();
        try {
            DrawerMenuActivity activity = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
            waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MenuListFragment);
            // With no server, the app handed to the landing screen still has the built-in record's
            // uuid.
            assertEquals("YOUR_APP_UUID", ((com.evdenia.dtos.entity.App) activity.getIntent().getParcelableExtra("BUNDLE_KEY_APP")).getUuid());
        } finally {
            startServer();
        }
    }
}
