/*
 * Robolectric tests that drive MainActivity as a user would and check the screens it leads to: the
 * menu's back stack, home's folder and storage readouts, the settings folder feeding home and the
 * grid, the browser's loading and download enqueuing, and the downloads list's live percent. Files
 * are written under the shadow external storage, and Robolectric shadows supply network, download
 * manager and storage statistics so each expectation is exact. The downloads test uses a
 * DownloadManager shadow that keeps its first cursor, and polls the main looper while the
 * background tasks run.
 */
package telmelix.hdvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adclient.android.sdk.view.AdClientInterstitial;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import telmelix.hdvideodownloader.Fragment.BrowserFragment;
import telmelix.hdvideodownloader.Fragment.DownloadManagerFragment;
import telmelix.hdvideodownloader.Fragment.HomeFragment;
import telmelix.hdvideodownloader.Fragment.VideoListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume and makes the activity visible, so its views can be
     * looked up.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The menu is inflated into a RoboMenu so findItem yields the real item; commit only schedules
     * the transaction, so it is executed before the caller checks the container.
     */
    private static FragmentManager open(MainActivity activity, int item) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The same default as BrowserFragment's download folder, under the shadow external storage.
     */
    private static File defaultFolder() {
        return new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
    }

    /**
     * setLength gives the file its size without writing data, enough for size-based listings.
     */
    private static void writeFile(File file, int length) throws Exception {
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(length);
        out.close();
    }

    @Test
    public void startsOnHomeAndMenuOpensGridAndDownloads() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        FragmentManager fragments = open(activity, R.id.action_videos);
        assertTrue(fragments.findFragmentById(R.id.container) instanceof VideoListFragment);
        fragments = open(activity, R.id.action_downloads);
        assertTrue(fragments.findFragmentById(R.id.container) instanceof DownloadManagerFragment);
        // Each menu pick added one back stack entry.
        assertEquals(2, fragments.getBackStackEntryCount());

        // home's interstitial never loads an ad, and pauses, resumes and goes with the activity
        fragments.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The inclusive pop leaves home showing, so the lifecycle calls here reach it.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void homeShowsFolderAndStorageReadouts() {
        // 1000000 blocks of 4096 bytes, 412345 of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 412345, 412345);
        MainActivity activity = start();
        assertEquals(defaultFolder().getPath(), text(activity.findViewById(R.id.folder)));
        // 412345 blocks of 4096 bytes are 1,688,965,120 bytes, about 1.57 × 2^30, and 412345 of
        // 1000000 blocks is 41%.
        assertEquals("1.57 Gb  (41%)", text(activity.findViewById(R.id.internalSpace)));
        ProgressBar internal = (ProgressBar) activity.findViewById(R.id.progressInternalSpace);
        assertEquals(381, internal.getMax());
        assertEquals(224, internal.getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.externalSpace).getVisibility());

        // With external storage mounted the external readout and its bar appear; the regex fixes
        // the format without depending on the host's sizes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressExternalSpace).getVisibility());
        assertTrue(text(activity.findViewById(R.id.externalSpace)).matches("\\d+\\.\\d+ Gb \\(\\d+%\\)"));

        // A directory that does not exist gives the no-card message even while mounted.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/no/such/partition"));
        activity = start();
        assertEquals("No SD Card available", text(activity.findViewById(R.id.externalSpace)));
    }

    @Test
    public void folderSetInSettingsIsWhatHomeShowsAndGridReads() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.fab_settings).performClick();
        // getNextStartedActivity returns the intent the settings button started, which then builds
        // the real PreferencesActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();

        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        // One 1 KB video in the new folder; the grid must list exactly it.
        writeFile(new File(folder, "clip.mp4"), 1024);
        ((EditTextPreference) settings.findPreference("downloadFolder")).setText(folder.getPath());

        // A new activity reads the stored preference from scratch.
        activity = start();
        assertEquals(folder.getPath(), text(activity.findViewById(R.id.folder)));
        open(activity, R.id.action_videos);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.video_list);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void gridShowsTheVideoFilesOfTheDownloadFolder() throws Exception {
        File folder = defaultFolder();
        // A subfolder and a non-video file sit beside the two videos; neither may become a cell.
        new File(folder, "sub").mkdirs();
        writeFile(new File(folder, "a.mp4"), 524288);
        writeFile(new File(folder, "b.mp4"), 1048576);
        writeFile(new File(folder, "index.fvh"), 10);

        MainActivity activity = start();
        open(activity, R.id.action_videos);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.video_list);
        // RecyclerView makes no child views until measured and laid out, so without these
        // getChildCount would be 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(2, grid.getChildCount());
        String cells = "";
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            cells += text(cell.findViewById(R.id.name)) + "=" + text(cell.findViewById(R.id.size)) + ";";
        }
        // contains keeps the check independent of cell order; 524288 bytes is 0.50 MB and 1048576
        // bytes 1.00 MB in 1024-based units. The message shows the actual cells on failure.
        assertTrue(cells, cells.contains("a.mp4=0.50 MB;") && cells.contains("b.mp4=1.00 MB;"));
    }

    @Test
    public void browserLoadsTypedAddressOnlyWithANetwork() throws Exception {
        MainActivity activity = start();
        // The first HomeFragment's private interstitial is read by reflection so the end of the
        // test can still reach it.
        Field ad = HomeFragment.class.getDeclaredField("interstitial");
        ad.setAccessible(true);
        AdClientInterstitial firstAd = (AdClientInterstitial) ad.get(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        activity.findViewById(R.id.fab_browser).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("BROWSER") instanceof BrowserFragment);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        View go = activity.findViewById(R.id.go);

        // An empty address loads nothing.
        go.performClick();
        assertNull(shadowOf(web).getLastLoadedUrl());

        ((EditText) activity.findViewById(R.id.address)).setText("example.com");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the go button is expected to toast instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        go.performClick();
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        // reset restores the default connected network.
        ShadowConnectivityManager.reset();
        go.performClick();
        assertEquals("http://example.com/", shadowOf(web).getLastLoadedUrl());

        // back on home, the ad built for its earlier view is released
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLog.clear();
        // load calls onFailedToReceiveAd on every listener still added; an empty TestApp log shows
        // no listener reacted.
        firstAd.load();
        assertTrue(ShadowLog.getLogsForTag("TestApp").isEmpty());
    }

    @Test
    public void browserEnqueuesVideoLinksIntoTheDownloadFolder() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab_browser).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The HTML page is left to the WebView, the .mp4 link is taken as a download, and the
        // page-started download below names its file from the header.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.com/page.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/media/clip.mp4"));
        shadowOf(web).getDownloadListener().onDownloadStart("http://example.com/get?id=7", "", "attachment; filename=\"talk.mp4\"", "video/mp4", 10);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Both paths enqueue, the link first.
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest clip = shadowOf(downloads.getRequest(0));
        assertEquals("clip.mp4", clip.getTitle().toString());
        // The destination is the default folder, which download created.
        assertEquals(Uri.fromFile(new File(defaultFolder(), "clip.mp4")), clip.getDestination());
        assertEquals("talk.mp4", shadowOf(downloads.getRequest(1)).getTitle().toString());
        assertTrue(defaultFolder().isDirectory());
    }

    /**
     * Returns the normal shadow results but remembers the first cursor any query handed out, so
     * the test can check it was closed.
     */
    @Implements(DownloadManager.class)
    public static class FirstQueryKept extends ShadowDownloadManager {
        static Cursor first;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            Cursor cursor = super.query(query);
            if (first == null) {
                first = cursor;
            }
            return cursor;
        }
    }

    @Test
    @Config(shadows = FirstQueryKept.class)
    public void downloadsScreenListsRunningDownloadsWithLiveProgress() throws Exception {
        // The field is static and outlives a test, so it is cleared first.
        FirstQueryKept.first = null;
        MainActivity activity = start();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        String[] names = {"first.mp4", "second.mp4"};
        for (String name : names) {
            long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://example.com/" + name))
                    .setTitle(name).setDestinationUri(Uri.fromFile(new File(defaultFolder(), name))));
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            // Running with 100 of 1000 bytes, so each row should read 10%.
            request.setStatus(DownloadManager.STATUS_RUNNING);
            request.setBytesSoFar(100);
            request.setTotalSize(1000);
        }

        open(activity, R.id.action_downloads);
        ListView list = (ListView) activity.findViewById(R.id.id_list_download);
        assertEquals(2, list.getAdapter().getCount());
        // The first cursor handed out, whichever code asked for it, must already be closed.
        assertTrue(FirstQueryKept.first.isClosed());
        assertEquals("second.mp4", text(list.getAdapter().getView(1, null, list).findViewById(R.id.name)));
        // The first row is polled until it reads 10%.
        awaitPercent(list, "10%");

        // Raising the first request to 700 bytes should show 100 × 700 / 1000 = 70% on a later
        // poll.
        shadowOf(downloads.getRequest(0)).setBytesSoFar(700);
        awaitPercent(list, "70%");
        // Marking both successful makes every polling task see a non-running status and end its
        // loop.
        for (int id = 0; id < 2; id++) {
            shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
    }

    /**
     * Retries up to 100 times 50 ms, about 5 s. Idling the main looper runs the progress callbacks
     * the tasks posted, and a fresh row is built each time so it reflects the cells' current
     * values.
     */
    private static void awaitPercent(ListView list, String percent) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 100 && !shown.startsWith(percent); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getAdapter().getView(0, null, list);
            shown = text(row.findViewById(R.id.percent));
        }
        assertTrue(shown, shown.startsWith(percent));
    }
}
