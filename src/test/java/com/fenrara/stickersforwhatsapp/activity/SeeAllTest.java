/*
 * Checks the two see-all screens reached from the Explore tab: one through a category's see-all
 * link and one through a banner. It also checks what a category shows when it carries no
 * sub-category list. assertGridOpensFirstPack is shared by both screens. It checks the grid, then
 * clicks the first cell, which must start the pack details screen with the first pack's id and
 * title.
 */
package com.fenrara.stickersforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stickers.ui.LiveFragment;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** See all of a category and a banner's packs: four-column grids whose cells open the pack. */
@RunWith(RobolectricTestRunner.class)
public class SeeAllTest {

    @After
    public void stop() {
        AppRun.stopServer();
    }

    static void assertGridOpensFirstPack(android.app.Activity screen, RecyclerView grid, int packs) {
        // The grid must have four columns and the given number of packs: 6 for Animals and 3 for
        // the banner.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(packs, grid.getAdapter().getItemCount());
        AppRun.row(grid, 0).itemView.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the pack through the id and title extras; in both lists the
        // first pack is Funny Cats, with id 101.
        assertEquals("101", details.getStringExtra("id"));
        assertEquals("Funny Cats", details.getStringExtra("title"));
    }

    @Test
    public void seeAllShowsTheCategorysPacksAndShares() throws Exception {
        AppRun.startServer("add_status", "off");
        // A text/plain send handler lets the share menu item start an activity.
        AppRun.installHandler(Intent.ACTION_SEND, null, "text/plain");
        MainActivity main = AppRun.launchToMain();
        RecyclerView categories = AppRun.tab(main, LiveFragment.class).getView().findViewById(R.id.recycleCategory);
        AppRun.row(categories, 0).itemView.findViewById(R.id.txt_see_all).performClick();

        SeeAllPackagesActivity all = AppRun.follow(main, SeeAllPackagesActivity.class);
        assertEquals("Animals", all.toolbar.getTitle().toString());
        assertGridOpensFirstPack(all, all.recyclerView, 6);

        shadowOf(all).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(all).getNextStartedActivity().getAction());
    }

    @Test
    public void aCategoryWithoutItsSubCategoryListShowsNoPacks() throws Exception {
        AppRun.startServer("add_status", "off");
        MainActivity main = AppRun.launchToMain();
        RecyclerView categories = AppRun.tab(main, LiveFragment.class).getView().findViewById(R.id.recycleCategory);
        // Removes the Animals sub-category list after loading and rebinds its row; the see-all
        // screen must then open with an empty grid.
        Constants.mainCategoryLists.get(0).setSubCategoryLists(null);
        categories.getAdapter().notifyItemChanged(0);
        AppRun.row(categories, 0).itemView.findViewById(R.id.txt_see_all).performClick();

        SeeAllPackagesActivity all = AppRun.follow(main, SeeAllPackagesActivity.class);
        assertEquals(0, all.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aBannerShowsItsPacks() throws Exception {
        AppRun.startServer("add_status", "off");
        MainActivity main = AppRun.launchToMain();
        LiveFragment explore = AppRun.tab(main, LiveFragment.class);
        // The banner pager fills later than the categories, so the test waits for its adapter
        // before clicking the first banner.
        AppRun.until(() -> explore.pagerView.getAdapter() != null);
        AppRun.row(explore.pagerView, 0).itemView.performClick();

        SeeAllBannerPackActivity banner = AppRun.follow(main, SeeAllBannerPackActivity.class);
        assertGridOpensFirstPack(banner, banner.recyclerView, 3);
    }
}
