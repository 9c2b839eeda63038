/*
 * Runs the app against a local AppRun server whose ad settings choose AdMob, which is the default,
 * Facebook or no ads. Each test waits for the banner and the gift, then taps "see all" on the
 * first category to check that the interstitial holds the screen back. It ends with the native ad
 * in the exit dialog.
 */
package app.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.ui.LiveFragment;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.activity.SeeAllPackagesActivity;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ads on the network that the ad settings choose: banner, gift, interstitial before a tap opens, native ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void stop() {
        // The server stops after each test, so the next test starts it with its own settings.
        AppRun.stopServer();
    }

    static View seeAll(MainActivity main) {
        // This finds the "see all" link of the first row in the Explore tab's category list.
        RecyclerView categories = AppRun.tab(main, LiveFragment.class).getView().findViewById(R.id.recycleCategory);
        return AppRun.row(categories, 0).itemView.findViewById(R.id.txt_see_all);
    }

    /** The exit dialog's native ad container. */
    static LinearLayout exitDialogAd(MainActivity main) {
        // Pressing Back on the main screen opens the exit dialog, whose ad container this returns.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        return exit.findViewById(R.id.linearAdsBanner);
    }

    @Test
    public void adMobShowsTheBannerTheGiftTheInterstitialBeforeATapOpensAndTheNativeAd() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.launchToMain();
        AppRun.until(() -> main.adMobBannerView != null && main.adMobBannerView.getChildCount() > 0);
        AppRun.until(() -> main.giftLayout.getVisibility() == View.VISIBLE);
        assertTrue("the gift is on screen", main.giftLayout.isShown());
        main.giftLayout.performClick();
        // Tapping the gift leaves two children in the banner layout.
        assertEquals("the gift reloads the ads after the interstitial", 2, main.adsBannerLayout.getChildCount());

        LiveFragment explore = AppRun.tab(main, LiveFragment.class);
        AppRun.until(() -> explore.adMobInterstitial != null);
        seeAll(main).performClick();
        // Nothing has started yet while the interstitial is on screen.
        assertNull("opens once the ad is dismissed", shadowOf(main).getNextStartedActivity());
        AppRun.follow(main, SeeAllPackagesActivity.class);
        // The shown interstitial is used up and its field cleared.
        assertNull(explore.adMobInterstitial);

        // The second and third taps open at once without an ad.
        seeAll(main).performClick();
        seeAll(main).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        seeAll(main).performClick();
        // The fourth tap since the ad resets the counter to 0 and starts loading the next
        // interstitial.
        assertEquals("the fourth tap loads the next interstitial", 0, explore.currentIndex);
        AppRun.until(() -> explore.adMobInterstitial != null);

        NativeAdView nativeAd = (NativeAdView) exitDialogAd(main).getChildAt(0);
        assertEquals("Test Ad", ((TextView) nativeAd.getHeadlineView()).getText().toString());
    }

    @Test
    public void facebookShowsTheBannerTheGiftTheInterstitialBeforeATapOpensAndTheNativeAd() throws Exception {
        // These server arguments switch the ad network to Facebook.
        AppRun.startServer("add_status", "facebook");
        MainActivity main = AppRun.launchToMain();
        AppRun.until(() -> main.facebookBannerView != null && main.facebookBannerView.getChildCount() > 0);
        AppRun.until(() -> main.giftLayout.getVisibility() == View.VISIBLE);

        LiveFragment explore = AppRun.tab(main, LiveFragment.class);
        AppRun.until(() -> explore.facebookInterstitial.isAdLoaded());
        seeAll(main).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AppRun.follow(main, SeeAllPackagesActivity.class);

        LinearLayout nativeAd = exitDialogAd(main);
        assertEquals(NativeAdLayout.class, nativeAd.getChildAt(0).getClass());
        AppRun.idle(50);
        // The current ad is kept so that a new object after the CTA tap shows a reload.
        Object reloaded = Constants.facebookAd;
        nativeAd.findViewById(R.id.btnCTA).performClick();
        AppRun.until(() -> Constants.facebookAd != reloaded);
    }

    @Test
    public void withAdsOffNoAdShowsAndTapsOpenAtOnce() throws Exception {
        AppRun.startServer("add_status", "off");
        MainActivity main = AppRun.launchToMain();
        // This gives any ad load time to run before checking that nothing appeared.
        AppRun.idle(200);
        assertEquals(0, main.adsBannerLayout.getChildCount());
        assertEquals(View.INVISIBLE, main.giftLayout.getVisibility());
        seeAll(main).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // The exit dialog's ad container stays empty as well.
        assertEquals(0, exitDialogAd(main).getChildCount());
    }
}
