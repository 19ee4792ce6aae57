/*
 * Exercises the clip list screen against a local HTTP server started on a free port for each test.
 * A config path serves the catalogue JSON, thumbnail paths serve PNGs as wide as the clip's name
 * is long, and one clip path serves fixed bytes. Volatile fields change the server's replies
 * mid-test and are read on the server's threads. The shadow media player records every source it
 * prepares and succeeds or fails according to playable. Tests click through the screen, poll the
 * main looper for work done on other threads, and check the files written under the app's files
 * directory.
 */
package com.prinelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The clip list: catalogue, thumbnails, download, preview, selection; and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class ClipListTest {

    private HttpServer server;
    private String base;
    /**
     * Status of the config reply; set to 500 to make a fetch fail.
     */
    private volatile int configCode = 200;
    /**
     * Catalogue text placed, quoted as a JSON string, under audioData in the config reply.
     */
    private volatile String audioData;
    /**
     * Status of the clip download; set to 404 to make it fail.
     */
    private volatile int clipCode = 200;
    /**
     * When false, the media info provider returns null, so preparing a source fails.
     */
    private volatile boolean playable = true;
    /**
     * Holds the Slow thumbnail's reply until counted down; slowAsked counts the requests for it.
     */
    private final CountDownLatch slowThumb = new CountDownLatch(1);
    private final AtomicInteger slowAsked = new AtomicInteger();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final byte[] clip = "a short clip".getBytes();
    /**
     * Every data source the shadow player was asked to prepare, in order.
     */
    private final List<DataSource> played = new ArrayList<>();
    private File files;

    @Before
    public void setUp() throws Exception {
        // Catalogue and download state live in static fields of Constant and are cleared so
        // nothing from an earlier test carries over.
        Constant.fetchedJsonArray = null;
        Constant.currentModel = null;
        Constant.isDownloadingStart = false;
        Constant.isDownloadComplete = false;
        files = RuntimeEnvironment.getApplication().getFilesDir();
        // Port 0 lets the system choose a free port, and base is built from the bound one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/config", ex -> reply(ex, configCode, ("{\"audioData\":" + JSONObject.quote(audioData) + "}").getBytes()));
        // each clip's thumbnail is as many pixels wide as its name has letters
        server.createContext("/thumb/", ex -> reply(ex, 200, png(ex.getRequestURI().getPath().length() - "/thumb/.png".length())));
        // The longer contexts take priority over /thumb/, so Gone.png replies 404 with an empty
        // body, and Slow.png blocks on the latch.
        server.createContext("/thumb/Gone.png", ex -> reply(ex, 404, new byte[0]));
        server.createContext("/thumb/Slow.png", ex -> {
            slowAsked.incrementAndGet();
            try {
                slowThumb.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            reply(ex, 200, png(4));
        });
        server.createContext("/clip.mp4", ex -> reply(ex, clipCode, clip));
        // A cached pool keeps the blocked Slow request from holding up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The config address is passed through this system property and cleared again in tearDown.
        System.setProperty("remoteconfig.url", base + "/config");
        // Santa is unlocked ("0") and Boss is locked ("1").
        audioData = new JSONArray().put(entry("Santa", "0")).put(entry("Boss", "1")).toString();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return playable ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("remoteconfig.url");
    }

    @Test
    public void downloadPreviewAndSelectClipInAudioAndVideoMode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView clipLabel = main.findViewById(R.id.audioVideoTextView);
        clipLabel.performClick();
        // Tapping the clip label starts audio_listing for a result, and the list is built from
        // that same intent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        audio_listing list = Robolectric.buildActivity(audio_listing.class, open).setup().get();
        // The loading dialog closes after the catalogue arrives from a background thread, so
        // waitFor polls for it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = list.findViewById(R.id.audioListRecyclerView);
        assertEquals(2, rows.getChildCount());
        assertEquals("Boss", ((TextView) rows.getChildAt(1).findViewById(R.id.raw_item_audio_name_text_view)).getText().toString());
        // Each saved thumbnail is as wide as its name: Santa 5 px, Boss 4 px.
        for (String name : new String[]{"Santa", "Boss"}) {
            assertEquals(name.length(), BitmapFactory.decodeFile(new File(files, "images/" + name + ".png").getPath()).getWidth());
        }

        // The first tap on a row whose clip is missing downloads it. A progress dialog shows until
        // the bytes are written to videos/Santa.mp4.
        View play = rows.getChildAt(0).findViewById(R.id.raw_item_audio_play_imageview);
        play.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        File video = new File(files, "videos/Santa.mp4");
        assertArrayEquals(clip, Files.readAllBytes(video.toPath()));

        // Once the clip is saved, the same button previews it. The prepared source is the remote
        // clip URL.
        play.performClick();
        idle();
        assertEquals(DataSource.toDataSource(base + "/clip.mp4"), played.get(0));
        assertTrue(play.isSelected());
        // A second tap stops the preview, deselects the button and ends the player. A third tap
        // prepares a new player, the second recorded source.
        play.performClick();
        idle();
        assertFalse(play.isSelected());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        play.performClick();
        idle();
        assertTrue(play.isSelected());
        assertEquals(2, played.size());
        // played to its end: released, and the row no longer shows it playing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(play.isSelected());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // a clip that can't be prepared plays nothing
        playable = false;
        // Preparing fails, so the button is not left selected.
        play.performClick();
        idle();
        assertFalse(play.isSelected());
        playable = true;

        // Tapping a downloaded row finishes the list with RESULT_OK. The saved audio model points
        // at the downloaded file.
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(video.getPath(), Constant.getAudioModelFromPref(list).getSongSavedFilePath());
        // The result is delivered to the main screen by hand, and the label then shows the clip's
        // name.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Santa", clipLabel.getText().toString());

        // Selection id 1 switches to video mode. The label is cleared so the new result's text can
        // be told apart.
        Constant.saveAudioVideoChecBoxSelectionId(main, 1);
        clipLabel.setText("");
        clipLabel.performClick();
        open = shadowOf(main).getNextStartedActivityForResult().intent;
        list = Robolectric.buildActivity(audio_listing.class, open).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        rows = list.findViewById(R.id.audioListRecyclerView);
        // In video mode the play button shows the clip's frame, holding a VideoView.
        rows.getChildAt(0).findViewById(R.id.raw_item_audio_play_imageview).performClick();
        idle();
        View frame = list.findViewById(R.id.frame_layout_videoPlay);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertNotNull(frame.findViewById(R.id.videoView_Fragment));

        rows.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // In video mode the choice is saved as the video model.
        assertEquals(video.getPath(), Constant.getModelFromPref(list).getSongSavedFilePath());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Santa", clipLabel.getText().toString());
    }

    @Test
    public void fetchDownloadLockAndSelectionErrors() throws Exception {
        // The first fetch gets 500 and shows Network Error!. The status is restored before OK, and
        // both rows then appear.
        configCode = 500;
        audio_listing list = Robolectric.buildActivity(audio_listing.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        configCode = 200;
        clickOk("Network Error!");
        RecyclerView rows = list.findViewById(R.id.audioListRecyclerView);
        waitFor(() -> rows.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());

        // A row whose clip is not downloaded cannot be chosen.
        rows.getChildAt(0).performClick();
        assertEquals("Please download the audio to select it.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Boss is locked, so its play button offers Get Premium, and OK opens payment.
        rows.getChildAt(1).findViewById(R.id.raw_item_audio_play_imageview).performClick();
        clickOk("Get Premium");
        assertEquals(payment.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A 404 download shows Download Error! and leaves no file behind.
        clipCode = 404;
        View download = rows.getChildAt(0).findViewById(R.id.raw_item_audio_play_imageview);
        download.performClick();
        waitFor(() -> "Download Error!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        clickOk("Download Error!");
        assertFalse(new File(files, "videos/Santa.mp4").exists());

        // With no active network, the tap shows a new Download Error! dialog at once, with no
        // waiting and no file.
        shadowOf(list.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        download.performClick();
        assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
        clickOk("Download Error!");
        assertFalse(new File(files, "videos/Santa.mp4").exists());

        // Text that is not a JSON array shows No data found, and OK closes the screen.
        audioData = "no list here";
        list = Robolectric.buildActivity(audio_listing.class).setup().get();
        waitFor(() -> "No data found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        clickOk("No data found");
        assertTrue(list.isFinishing());
    }

    @Test
    public void eachRowShowsItsOwnThumbnailSavedOrFetchedAtEveryOpening() throws Exception {
        Constant.saveAudioVideoChecBoxSelectionId(RuntimeEnvironment.getApplication(), 1);
        // A and Ccc have thumbnails saved beforehand at their names' widths, while Bb and Dddd
        // must be fetched.
        new File(files, "images").mkdirs();
        for (String name : new String[]{"A", "Ccc"}) {
            Files.write(new File(files, "images/" + name + ".png").toPath(), png(name.length()));
        }
        audioData = new JSONArray().put(entry("A", "0")).put(entry("Bb", "1")).put(entry("Ccc", "0")).put(entry("Dddd", "0")).toString();
        assertRowThumbnails(Robolectric.buildActivity(audio_listing.class).setup(), 4);
        // a thumbnail that can't be fetched leaves its row's placeholder and the rest go on
        audioData = new JSONArray().put(entry("A", "0")).put(entry("Gone", "0")).put(entry("Eeeee", "0")).toString();
        assertRowThumbnails(Robolectric.buildActivity(audio_listing.class).setup(), 3);
        // the screen resumes while a thumbnail is being fetched: the list is rebuilt and each row still gets its own
        audioData = new JSONArray().put(entry("A", "0")).put(entry("Slow", "0")).put(entry("Hhhhhh", "0")).toString();
        ActivityController<audio_listing> screen = Robolectric.buildActivity(audio_listing.class).setup();
        // The first request for Slow is blocked. Pausing and resuming rebuilds the list and asks
        // for Slow a second time.
        waitFor(() -> slowAsked.get() == 1);
        screen.pause().resume();
        waitFor(() -> slowAsked.get() == 2);
        // Releasing the latch answers both waiting requests, and the sleep gives their replies
        // time to arrive before the rows are checked.
        slowThumb.countDown();
        Thread.sleep(300);
        assertRowThumbnails(screen, 3);
    }

    /**
     * Waits for count rows and a closed loading dialog. It then waits until each row's image is a
     * bitmap as wide as that row's own name, so a thumbnail placed on another row fails. Gone is
     * checked only for having no saved file.
     */
    private void assertRowThumbnails(ActivityController<audio_listing> screen, int count) throws InterruptedException {
        RecyclerView rows = screen.get().findViewById(R.id.audioListRecyclerView);
        waitFor(() -> rows.getChildCount() == count && !ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < count; i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.raw_item_audio_name_text_view)).getText().toString();
            ImageView image = rows.getChildAt(i).findViewById(R.id.raw_item_audio_image_view);
            if (name.equals("Gone")) {
                assertFalse(new File(files, "images/Gone.png").exists());
                continue;
            }
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == name.length());
        }
    }

    /**
     * Builds one catalogue entry. isLocked is the string "0" or "1", and every entry shares the
     * same clip URL.
     */
    private JSONObject entry(String name, String locked) throws Exception {
        return new JSONObject().put("name", name).put("video_url", base + "/clip.mp4")
                .put("isLocked", locked).put("thumbnail_url", base + "/thumb/" + name + ".png");
    }

    /**
     * Encodes a blank bitmap, width pixels wide and 6 tall, as PNG, so the decoded width shows
     * which name it was served for.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Sends the status with the body's length, writes the body and closes the exchange.
     */
    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Checks the latest alert's title, presses its positive button and runs the tasks that click
     * posted.
     */
    private static void clickOk(String title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Runs the main looper's tasks that are already due, without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks up to 500 times, 20 ms apart (about ten seconds). Main-looper tasks run before each
     * check so that results posted from background threads are seen.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        idle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
