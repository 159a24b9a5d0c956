package com.ixvavik.saibababhaktiringtones;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MusicActivity activity;

    @Before
    public void openAtFirstTrack() throws Exception {
        SongAdapter.mPosition = 0;
        activity = Start.launch().get();
    }

    private void choose(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void wallpaperIsTheTracksPicture() {
        MusicActivity.next.performClick();
        choose(R.id.wallpaper);
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(activity));
        assertEquals(R.drawable.image2, wallpaper.resource);
        assertEquals("Set wallpaper successfully...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLink() {
        choose(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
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

    private void assertReplaced(int times, String flag) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Sai Baba Bhakti Ringtones/Song 1.mp3");
        assertArrayEquals(new String[]{"Song 1.mp3"}, file.getParentFile().list());
        byte[] track = activity.getResources().openRawResource(R.raw.song1).readAllBytes();
        assertArrayEquals(track, Files.readAllBytes(file.toPath()));

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        List<ShadowContentResolver.DeleteStatement> deletes = resolver.getDeleteStatements();
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(times, deletes.size());
        assertEquals(times, inserts.size());
        ShadowContentResolver.DeleteStatement delete = deletes.get(times - 1);
        assertEquals(MediaStore.MediaColumns.DATA + "=?", delete.getWhere());
        assertArrayEquals(new String[]{file.getAbsolutePath()}, delete.getSelectionArgs());

        ContentValues values = inserts.get(times - 1).getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Song 1", values.getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals("audio/mp3", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        for (String column : new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
                MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC}) {
            assertEquals(column, column.equals(flag), values.getAsBoolean(column));
        }
    }

    private Uri insertedUri(int number) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        return Uri.withAppendedPath(inserts.get(number - 1).getUri(), String.valueOf(number));
    }

    @Test
    public void ringtoneIsTheTracksCopyAndChoosingItAgainReplacesIt() throws Exception {
        choose(R.id.ringtone);
        assertReplaced(1, MediaStore.Audio.Media.IS_RINGTONE);
        assertEquals(insertedUri(1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set as Ringtone successfully...", ShadowToast.getTextOfLatestToast());

        choose(R.id.ringtone);
        assertReplaced(2, MediaStore.Audio.Media.IS_RINGTONE);
        assertEquals(insertedUri(2), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void notificationIsTheTracksCopyAndLeavesTheRingtone() throws Exception {
        choose(R.id.ringtone);
        choose(R.id.notification);
        assertReplaced(2, MediaStore.Audio.Media.IS_NOTIFICATION);
        assertEquals(insertedUri(2), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(insertedUri(1), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Set as Notification successfully...", ShadowToast.getTextOfLatestToast());
    }
}
