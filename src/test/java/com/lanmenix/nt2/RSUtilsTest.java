package com.lanmenix.nt2;

import static com.lanmenix.nt2.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.RSUtils.Promo20Activity;
import com.lanmenix.RSUtils.RSUtils;
import com.lanmenix.RSUtils.RSUtilsAmazonAd;
import com.lanmenix.RSUtils.RSUtilsGameHousePromotion;
import com.lanmenix.RSUtils.RSUtilsMopubBanner;
import com.lanmenix.RSUtils.RSUtilsMopubInterstitial;
import com.lanmenix.RSUtils.RSUtilsPocketChange;
import com.pocketchange.android.RewardActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RSUtilsTest {

    private MainActivity activity;
    private RSUtils rsu;

    @Before
    public void host() {
        activity = launch().get();
        rsu = new RSUtils();
        rsu.setActivity(activity);
    }

    @After
    public void noProxy() {
        // System properties are global to the JVM; if they were left set, later HTTP in the same
        // run would go through a proxy that has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private RelativeLayout gameLayout() {
        // The first child of the content view is the RelativeLayout that ad views are added to.
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns only the message texts, in logging order.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void thePromoOpensOnlineWithItsLinksOutsideAndAlertsOffline() {
        // With a null second argument no analytics session is started (see the Flurry test).
        rsu.RSUtilsPromoInit("nt2 game", null);
        rsu.RSUtilsPromoOpen("en");
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Promo20Activity.class.getName(), promo.getComponent().getClassName());
        Promo20Activity page = Robolectric.buildActivity(Promo20Activity.class, promo).setup().get();
        WebView browser = page.findViewById(com.lanmenix.RSUtils.R.id.browser);
        // The URL is built from the language and the game name, with the space form-encoded as
        // "+".
        assertEquals("http://xpromo.example/api/xpromo-2.0/android/?lang=en&game=nt2+game", shadowOf(browser).getLastLoadedUrl());

        // A link marked xpromo_target=browser is opened outside the page with the same URL.
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "http://news.example/?xpromo_target=browser");
        assertEquals("http://news.example/?xpromo_target=browser", shadowOf(page).getNextStartedActivity().getDataString());
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://play.google.com/store/apps/details?id=com.other");
        assertEquals("market://details?id=com.other", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(com.lanmenix.RSUtils.R.id.close_action).performClick();
        assertTrue(page.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline: opening the promo shows the "Uh oh!" alert and
        // starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        rsu.RSUtilsPromoOpen("en");
        assertEquals("Uh oh!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promoUpdatesComeFromTheServerAndEndWhenThePromoIsShown() throws Exception {
        // Single-element arrays let the handler lambda read a body that the test changes, and
        // count requests.
        String[] answer = { "{\"last-update\": 5}" };
        int[] hits = { 0 };
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answer[0].getBytes(StandardCharsets.UTF_8);
            // Through the proxy the request URI is absolute, and only the last-update.json URL
            // gets 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().toString().equals("http://xpromo.example/api/xpromo-2.0/android/last-update.json") ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // Counted after the response is closed, so hits reaching 3 means the third answer has
            // been sent.
            hits[0]++;
        });
        server.start();
        try {
            // Points xpromo.example at the server on this machine.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            rsu.RSUtilsPromoCheckUpdates("en");
            // The check runs in the background, so the test polls until the flag turns true.
            until(rsu::RSUtilsPromoHasUpdates);
            // Emptying the caches clears the update flag.
            rsu.RSUtilsPromoDebugEmptyCaches();
            assertFalse(rsu.RSUtilsPromoHasUpdates());

            rsu.RSUtilsPromoCheckUpdates("en");
            until(rsu::RSUtilsPromoHasUpdates);
            // Showing the promo also clears the flag.
            rsu.RSUtilsPromoOpen("en");
            assertFalse(rsu.RSUtilsPromoHasUpdates());

            // The closing brace is dropped, so this answer is not valid JSON.
            answer[0] = "{\"last-update\": 9";
            rsu.RSUtilsPromoCheckUpdates("en");
            until(() -> hits[0] == 3);
            // Gives the client time to process the answer, so the assertion is not made before the
            // answer is handled.
            Thread.sleep(200);
            assertFalse(rsu.RSUtilsPromoHasUpdates());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void flurryGetsTheSessionAndEventsOnlyWithAnId() {
        // Before an id is given, events are not logged at all.
        rsu.RSUtilsPromoLogEvent("level", "3", null);
        assertTrue(log("FlurryAgent").isEmpty());
        rsu.RSUtilsPromoInit("game", "FLURRY-ID");
        rsu.RSUtilsPromoLogEvent("level", "3", null);
        rsu.RSUtilsPromoLogEvent("shop", "gold", "5");
        rsu.RSUtilsPromoLogEvent("start", null, null);
        // Values appear as param1 and param2, and null values are left out.
        assertEquals("[session started: FLURRY-ID, event: level {param1=3}, event: shop {param1=gold, param2=5}, event: start]", log("FlurryAgent").toString());
    }

    @Test
    public void chartboostShowsAnInterstitialThatBackCloses() {
        rsu.RSUtilsChartboostInit("app", "signature");
        rsu.RSUtilsChartboostCacheInterstitial(null);
        rsu.RSUtilsChartboostShowInterstitial("level-end");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back returns true and closes the interstitial while it is shown, and returns false once
        // nothing is shown.
        assertTrue(rsu.onBackPressed());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(rsu.onBackPressed());
        rsu.RSUtilsChartboostShowMoreApps();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMopubBannerIsPresentedInTheGameLayoutAtXY() throws Exception {
        RSUtilsMopubBanner banner = rsu.getMopubBannerObject();
        banner.InitAd("unit", true);
        banner.StartAd();
        // Starting the ad reports the present callback before presentAd places it.
        engine("RSUtilsMopubBanner.nativeBannerOnPresentAd()");
        // x and y become the left and top margins unscaled, while width and height are 320 and 50
        // times the density: at density 1.5 that is 480 by 75.
        banner.presentAd(10, 20);
        View shown = gameLayout().findViewWithTag("MopubBannerTag");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shown.getLayoutParams();
        float scale = activity.getResources().getDisplayMetrics().density;
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals((int) (320 * scale), params.width);
        assertEquals((int) (50 * scale), banner.GetBannerHeight());

        ((ViewGroup) shown).getChildAt(0).performClick();
        engine("RSUtilsMopubBanner.nativeCallback(\"presented\")");
        // Stopping removes the banner view from the game layout.
        banner.StopAd();
        assertNull(gameLayout().findViewWithTag("MopubBannerTag"));
    }

    @Test
    public void theMopubInterstitialLoadsShowsAndIsDismissed() throws Exception {
        RSUtilsMopubInterstitial interstitial = rsu.getMopubInterstitialObject();
        interstitial.InitAd("unit", true);
        interstitial.LoadAd();
        engine("RSUtilsMopubInterstitial.nativeCallback(\"loaded\")");
        interstitial.ShowAd();
        engine("RSUtilsMopubInterstitial.nativeCallback(\"presented\")");
        // Dismissing the dialog is what produces the "dismissed" callback.
        ShadowDialog.getLatestDialog().dismiss();
        engine("RSUtilsMopubInterstitial.nativeCallback(\"dismissed\")");
    }

    @Test
    public void theAmazonBannerIsShownOnceAndHidden() throws Exception {
        RSUtilsAmazonAd amazon = rsu.getAmazonAdObject();
        // The engine calls from its own thread, Cache right after Init.
        Thread engineThread = new Thread(() -> {
            amazon.Init("key", true, true);
            amazon.Cache();
        });
        engineThread.start();
        // The join makes Init and Cache finish before the "loaded" callback is read.
        engineThread.join();
        engine("RSUtilsAmazonAd.nativeCallback(\"loaded\")");
        amazon.Show();
        // A second Show does not add a second view; the loop below counts views by tag to prove
        // it.
        amazon.Show();
        int shown = 0;
        for (int i = 0; i < gameLayout().getChildCount(); i++)
            if ("AmazonAdTag".equals(gameLayout().getChildAt(i).getTag()))
                shown++;
        assertEquals(1, shown);
        amazon.Hide();
        assertNull(gameLayout().findViewWithTag("AmazonAdTag"));
    }

    @Test
    public void gameHouseCachesOnceUntilAFailureAndPresents() throws Exception {
        RSUtilsGameHousePromotion promotion = rsu.getGameHousePromotionObject();
        promotion.Init("app");
        promotion.Cache();
        engine("RSUtilsGameHousePromotion.nativeCallback(\"cache\")");
        engine("RSUtilsGameHousePromotion.nativeCallback(\"receive\")");
        // Caching again while an ad is held reports "cache" but requests no new ad; idle drains
        // the queue, so find() shows that no "receive" follows.
        promotion.Cache();
        engine("RSUtilsGameHousePromotion.nativeCallback(\"cache\")");
        idle();
        assertNull(find("RSUtilsGameHousePromotion.nativeCallback(\"receive\")"));

        promotion.Present();
        engine("RSUtilsGameHousePromotion.nativeCallback(\"present\")");
        engine("RSUtilsGameHousePromotion.nativeCallback(\"open\")");
        // Dismissing the promotion dialog reports "close".
        ShadowDialog.getLatestDialog().dismiss();
        engine("RSUtilsGameHousePromotion.nativeCallback(\"close\")");

        // Requesting goes on: the next ad arrives once the first is closed.
        engine("RSUtilsGameHousePromotion.nativeCallback(\"receive\")");
        promotion.Present();
        engine("RSUtilsGameHousePromotion.nativeCallback(\"open\")");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        engine("RSUtilsGameHousePromotion.nativeCallback(\"receive\")");

        // After a failure is reported, requesting starts again and delivers a new ad.
        promotion.onInterstitialAdFail(null, new Exception("no fill"));
        engine("RSUtilsGameHousePromotion.nativeCallback(\"fail\")");
        engine("RSUtilsGameHousePromotion.nativeCallback(\"receive\")");
    }

    @Test
    public void pocketChangeShowsARewardWhenCachedAndOpensTheShop() {
        RSUtilsPocketChange pocketChange = rsu.getPocketChangeObject();
        pocketChange.Init("app", true);
        // The reward is granted before Cache, which starts RewardActivity showing "5 gold". A
        // second Cache starts nothing.
        pocketChange.GrantReward("gold", 5);
        pocketChange.Cache();
        Activity reward = Robolectric.buildActivity(RewardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("PocketChange reward: 5 gold", ((TextView) ((ViewGroup) reward.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        pocketChange.Cache();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pocketChange.OpenShop();
        // The shop is shown as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adXW3iAndTapjoyAreConnected() {
        rsu.getAdXObject().connectInstance(true);
        rsu.getAdXObject().connectEventInstance("purchase", "gold", "USD");
        // Both calls log under the AdXConnect tag, in call order.
        assertEquals("[connect upgrade=true, event: purchase gold USD]", log("AdXConnect").toString());
        rsu.RSUtilsW3iConnect("123");
        assertEquals("[app was run: 123]", log("W3iConnect").toString());
        // The getter hands back the same instance each time.
        assertSame(rsu.getTapjoyObject(), rsu.getTapjoyObject());
    }
}
