/*
 * Tests MusicActivity's options menu under Robolectric. Before each test, the player opens at the
 * first track and a fresh in-memory media store is registered under the MediaStore authority. A
 * test picks an item through the activity's shadow and drains the main looper before checking.
 * Wallpaper, share, rate and privacy are checked through the recorded wallpaper resource, started
 * intents and toasts. Ringtone and notification are checked through the copied file on external
 * storage, its single media store row and the system default Uris, with the shared checks in
 * assertSaved.
 */
package com.ixvavik.saibababhaktiringtones;

import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MusicActivity activity;
    MediaStoreProvider mediaStore;

    @Before
    public void openAtFirstTrack() throws Exception {
        // mPosition is static and outlives each activity, so a value left by another test would
        // open the player on another track; 0 means Song 1.
        SongAdapter.mPosition = 0;
        // The provider must be registered before launch so that the activity's content resolver
        // calls on MediaStore Uris reach the in-memory audio table.
        mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
        activity = Start.launch().get();
    }

    @After
    public void closeMediaStore() {
        // Each test builds its own in-memory database in openAtFirstTrack, so the one from this
        // test is closed here.
        mediaStore.db.close();
    }

    private void choose(int id) {
        shadowOf(activity).clickMenuItem(id);
        // Idling runs the work the menu choice posts to the main looper, so toasts and started
        // activities exist before the asserts read them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void wallpaperIsTheTracksPicture() {
        // Next moves to position 1, so the wallpaper is expected to be image2, which is position
        // plus one.
        activity.next.performClick();
        choose(R.id.wallpaper);
        // Extracting the shadow gives the ShadowWallpaperManager that kept the argument of
        // setResource.
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(activity));
        assertEquals(R.drawable.image2, wallpaper.resource);
        assertEquals("Set wallpaper successfully...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLink() {
        choose(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith("/details?id=com.ixvavik.saibababhaktiringtones"));
    }

    @Test
    public void rateAndPrivacyOpenTheirPages() {
        choose(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.ixvavik.saibababhaktiringtones"), rate.getData());

        choose(R.id.privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://app-publisher.example/privacy"), privacy.getData());
    }

    /** The track's copy and its one MediaStore row, flagged as flag alone; returns the row's Uri. */
    private Uri assertSaved(String flag) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Sai Baba Bhakti Ringtones/Song 1.mp3");
        // The folder must hold exactly this one file, so a second copy left by choosing twice
        // would fail here.
        assertArrayEquals(new String[]{"Song 1.mp3"}, file.getParentFile().list());
        byte[] track = activity.getResources().openRawResource(R.raw.song1).readAllBytes();
        assertArrayEquals(track, Files.readAllBytes(file.toPath()));

        Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // The test provider ignores the Uri on query, so this reads every row in the table and the
        // count of 1 covers the whole store.
        Cursor row = activity.getContentResolver().query(table, null, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(file.getAbsolutePath(), row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        assertEquals("Song 1", row.getString(row.getColumnIndex(MediaStore.MediaColumns.TITLE)));
        assertEquals("audio/mp3", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        for (String column : new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
                MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC}) {
            // The column name is the failure message; only the column passed as flag must be 1.
            // For example, with IS_NOTIFICATION, is_ringtone must read 0.
            assertEquals(column, column.equals(flag) ? 1 : 0, row.getInt(row.getColumnIndex(column)));
        }
        // This is the Uri form that the provider's insert returns: the table Uri with the row's id
        // appended.
        Uri saved = ContentUris.withAppendedId(table, row.getLong(row.getColumnIndex(MediaStore.MediaColumns._ID)));
        row.close();
        return saved;
    }

    private Uri defaultUri(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
    }

    @Test
    public void ringtoneIsTheTracksCopyAndChoosingItAgainReplacesIt() throws Exception {
        choose(R.id.ringtone);
        assertEquals(assertSaved(MediaStore.Audio.Media.IS_RINGTONE), defaultUri(RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set as Ringtone successfully...", ShadowToast.getTextOfLatestToast());

        choose(R.id.ringtone);
        // After the second choice there is still one file and one row, and the default ringtone
        // must name that row.
        assertEquals(assertSaved(MediaStore.Audio.Media.IS_RINGTONE), defaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void notificationIsTheTracksCopyAndKeepsTheRingtonesRow() throws Exception {
        choose(R.id.ringtone);
        Uri ringtone = defaultUri(RingtoneManager.TYPE_RINGTONE);
        choose(R.id.notification);
        // After the notification choice, the one row is flagged as notification only.
        assertEquals(assertSaved(MediaStore.Audio.Media.IS_NOTIFICATION), defaultUri(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(ringtone, defaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Both defaults equal the Uri recorded after the ringtone choice, so the notification took
        // over that same row rather than adding one.
        assertEquals(ringtone, defaultUri(RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set as Notification successfully...", ShadowToast.getTextOfLatestToast());

        // And the other way round: the ringtone now takes the notification sound's row.
        choose(R.id.ringtone);
        // The notification default still names the row, which now carries only is_ringtone.
        assertEquals(assertSaved(MediaStore.Audio.Media.IS_RINGTONE), defaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void aCopyThatCannotBeWrittenBecomesNoDefault() throws Exception {
        // A file stands where the folder goes, so the copy can't be written.
        new File(Environment.getExternalStorageDirectory(), "Sai Baba Bhakti Ringtones").createNewFile();
        choose(R.id.ringtone);
        assertEquals("Set as Ringtone failed...", ShadowToast.getTextOfLatestToast());
        choose(R.id.notification);
        assertEquals("Set as Notification failed...", ShadowToast.getTextOfLatestToast());
        // Neither failed choice may leave a default behind, so both lookups return null.
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
        assertNull(defaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }
}
