/*
 * Drives the main screen through the AppTest helpers: each test launches the main activity, reads
 * the intents it starts from the application's shadow, and clicks views on its three pager pages.
 * Started activities do not run by themselves: the tests pull their intents with nextActivity and
 * bring one up with show only where its content is checked. Each nextActivity call consumes one
 * queued intent. A test that clicks an info entry therefore first pops the help intent from the
 * first start, so the next read returns the click's intent.
 */
package com.gallafen.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTest {

    /**
     * Returns the oldest start intent not read yet and removes it from the queue, or returns null
     * when none is queued.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensHelpWhoseLastButtonClosesIt() {
        launch();
        Intent help = nextActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = show(HelpActivity.class, help);
        ViewPager pager = helpActivity.findViewById(R.id.help_viewPager);
        // The help pager has six pages, so index 5 is the last one, the only page where the start
        // button is expected to close help.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        helpActivity.findViewById(R.id.help_start_button).performClick();
        assertTrue(helpActivity.isFinishing());

        // A second launch in the same test queues no help intent, which shows that the first-start
        // state is kept after help finishes.
        launch();
        assertNull(nextActivity());
    }

    @Test
    public void pagesStartConfigInfoAndASettledSwipeRestartsTheLight() {
        launch();
        ViewPager pager = main.findViewById(R.id.viewPager);
        StartActivity start = StartActivity.getInstance();
        assertEquals(3, pager.getAdapter().getCount());
        // Pages 0 and 1 are the decor views of child activities, so each page is the same object
        // as the child's window view, not a copy.
        assertSame(start.getWindow().getDecorView(), page(0));
        assertSame(ConfigActivity.getInstance().getWindow().getDecorView(), page(1));
        assertNotNull(page(2).findViewById(R.id.info_about_essay));

        tapStart(start);
        // Clears the animation that tapStart left running, so the check below can only pass if the
        // swipe starts it again.
        start.lightImage.clearAnimation();
        pager.setCurrentItem(1, true);
        // Idling the main looper for one second lets the smooth scroll to page 1 run; the two
        // computeScroll calls let the pager reach its settled state, which is when the light
        // restarts.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
        assertSame(start.lightAnimation, start.lightImage.getAnimation());
    }

    @Test
    public void infoHelpOpensHelp() {
        launch();
        // Discards the help intent from the first start.
        nextActivity();
        page(2).findViewById(R.id.info_help_text).performClick();
        assertEquals(HelpActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void infoAppStoreLoadsTheStorePageWithJavaScript() {
        launch();
        nextActivity();
        page(2).findViewById(R.id.info_recommend_text).performClick();
        Intent store = nextActivity();
        assertEquals(AppStoreActivity.class.getName(), store.getComponent().getClassName());
        WebView web = show(AppStoreActivity.class, store).findViewById(R.id.appstore_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://use.la/m/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void infoCoderAndDesignerOpenTheirWeiboPages() {
        launch();
        nextActivity();
        page(2).findViewById(R.id.info_about_coder).performClick();
        Intent coder = nextActivity();
        assertEquals(Intent.ACTION_VIEW, coder.getAction());
        assertEquals("http://weibo.com/example_author", coder.getDataString());
        page(2).findViewById(R.id.info_about_designer).performClick();
        assertEquals("http://weibo.com/example_coauthor", nextActivity().getDataString());
    }

    @Test
    public void destroyingTheMainActivityDestroysItsPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The instance is taken while the controller's activity is alive, because the check after
        // destroy still needs it.
        StartActivity start = StartActivity.getInstance();
        controller.pause().stop().destroy();
        assertTrue(start.isDestroyed());
    }

    @Test
    public void resumesAndPausesAreReportedToAnalytics() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        // The analytics data is written off the main thread, so the test polls the shared
        // preferences until the activity name appears.
        await(() -> app.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE)
                .getString("activities", "").contains(MainActivity.class.getName()));
        assertTrue(app.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getLong("session_start_time", 0) > 0);
    }
}
