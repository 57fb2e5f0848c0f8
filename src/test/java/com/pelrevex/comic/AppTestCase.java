/*
 * Base class for the Robolectric tests. Before each test it starts ComicSite, clears the mInstance
 * fields of the database and manager singletons, tears Glide down and re-enables ButterKnife's
 * click debouncing; after each test it drains the main looper and destroys Glide's request
 * managers. The static helpers drive the main looper while background work finishes, run a local
 * HTTP server for extra pages, and inspect started intents, row texts and the drawn screen.
 */
package com.pelrevex.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelrevex.comic.db.AppDatabase;
import com.pelrevex.comic.db.manager.CollectComicManager;
import com.pelrevex.comic.db.manager.HistoryComicManager;
import com.pelrevex.comic.db.manager.HistorySearchManager;
import com.pelrevex.comic.db.manager.ReadRecordManager;
import com.pelrevex.comic.site.ComicSite;
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the app's Robolectric tests: the comic website stand-in answers every request, and each
 * test starts from an empty database. Singletons outlive a test's Application, so they are reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startSiteAndResetSingletons() throws Exception {
        ComicSite.start();
        // The managers keep the database they were built with.
        for (Class<?> owner : new Class<?>[]{AppDatabase.class, CollectComicManager.class,
                HistoryComicManager.class, HistorySearchManager.class, ReadRecordManager.class}) {
            // Every owner must have a static field of exactly this name; a renamed field makes
            // getDeclaredField throw and fails every test at setup. Setting it to null drops the
            // instance kept from an earlier test.
            Field instance = owner.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Loads still running from an earlier test would never reach this test's main looper.
        Glide.tearDown();
        // ButterKnife takes one click at a time, until a post to the main looper re-enables it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, shared by every debouncing listener, so one reset covers all views.
        enabled.set(null, true);
    }

    @After
    public void runPendingPostsAndClearLoads() throws Exception {
        // Whatever the test left queued on the main looper runs first, while the test's objects
        // still exist.
        shadowOf(Looper.getMainLooper()).idle();
        // A picture load still running would answer on the next test's main looper and lay this
        // test's views out again, with the executors that Glide.tearDown has stopped.
        Field instance = Glide.class.getDeclaredField("glide");
        instance.setAccessible(true);
        Glide glide = (Glide) instance.get(null);
        if (glide != null) {
            Field managers = Glide.class.getDeclaredField("managers");
            managers.setAccessible(true);
            // The list is copied first because onDestroy can take a manager out of Glide's list,
            // which would break iteration over the live list.
            for (RequestManager manager : new ArrayList<>((List<RequestManager>) managers.get(glide))) {
                manager.onDestroy();
            }
        }
    }

    /**
     * Runs the main looper until the condition holds; use cases and Glide go on in their own
     * threads meanwhile.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 60 second limit on wall-clock time; at the limit fail throws, so the loop never ends
        // without either the condition holding or an error.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Idling before each check runs main-thread callbacks, so a result posted by another
            // thread can make the condition true; the 20 ms sleep leaves those threads time to
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        // The condition ignores app state and only keeps the looper running until the deadline.
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * A server of the test's own on 127.0.0.1, for pages the site stand-in never serves; the proxy
     * setting leaves that address alone. Its URLs start with {@link #urlOf}.
     */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, which urlOf reads back; backlog 0 takes the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String urlOf(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers 200 with the body, under the Content-Type when one is given. */
    public static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        // The length must equal the bytes written; an empty body sends 0, which HttpServer treats
        // as a chunked body that closing the stream then ends.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The activity the last startActivity asked for. */
    public static Intent nextStartedActivity(Activity activity) {
        // The intent returned is taken off Robolectric's record, so a second call sees a different
        // one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts that the last startActivity opened the detail screen of this comic. */
    public static void assertOpensDetail(Activity activity, String title, String url) {
        // With nothing started, started is null and getComponent throws before any assertion runs.
        Intent started = nextStartedActivity(activity);
        assertEquals(ComicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("comicTitle"));
        assertEquals(url, started.getStringExtra("comicLinkUrl"));
    }

    /** The text of the TextView with this id in the row. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Draws the activity's whole window into a PNG file. */
    public static void saveScreen(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must have been laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The mkdirs result is ignored; if the folder can't be made, opening the stream fails
        // instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
