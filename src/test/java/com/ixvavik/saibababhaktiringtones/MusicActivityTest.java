package com.ixvavik.saibababhaktiringtones;

import android.view.View;
import android.widget.SeekBar;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Track k is k+2 seconds of 16 kbps mp3: song1 lasts 3096 ms, song2 4104 ms, song15 17100 ms. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Before
    public void openAtFirstTrack() {
        SongAdapter.mPosition = 0;
    }

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertShows(MusicActivity activity, String title, int image, int length, String total) {
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(image, shadowOf(activity.bgImage.getBackground()).getCreatedFromResId());
        assertEquals(length, activity.seekBar.getMax());
        assertEquals(length, MusicActivity.mp.getDuration());
        assertEquals(total, activity.total.getText().toString());
    }

    private static void assertPlaying(boolean playing) {
        assertEquals(playing, MusicActivity.mp.isPlaying());
        assertEquals(playing ? View.GONE : View.VISIBLE, MusicActivity.play.getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, MusicActivity.pause.getVisibility());
    }

    @Test
    public void opensAtTheFirstTrackWithPlayShown() throws Exception {
        MusicActivity activity = Start.launch().get();

        assertShows(activity, "Song 1", R.drawable.image1, 3096, "0:03");
        assertEquals("0:00", activity.current.getText().toString());
        assertPlaying(false);
        for (int i = 0; i < 50 && !(activity.bgImage.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(activity.bgImage.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void playAndPauseSwapTheButtonsAndTheBarFollows() throws Exception {
        MusicActivity activity = Start.launch().get();

        MusicActivity.play.performClick();
        assertPlaying(true);
        idleFor(1500);
        int position = MusicActivity.mp.getCurrentPosition();
        assertTrue(position >= 1500);

        MusicActivity.pause.performClick();
        assertPlaying(false);
        idleFor(1000);
        assertEquals(position, MusicActivity.mp.getCurrentPosition());
        assertEquals(position + 1000, activity.seekBar.getProgress());
        assertEquals("0:01", activity.current.getText().toString());
    }

    @Test
    public void nextPlaysTheFollowingTrackAndWrapsAfterTheLast() throws Exception {
        MusicActivity activity = Start.launch().get();
        MusicActivity.next.performClick();
        assertShows(activity, "Song 2", R.drawable.image2, 4104, "0:04");
        assertEquals("0:00", activity.current.getText().toString());
        assertPlaying(true);

        SongAdapter.mPosition = 14;
        activity = Start.launch().get();
        MusicActivity.next.performClick();
        assertShows(activity, "Song 1", R.drawable.image1, 3096, "0:03");
        assertPlaying(true);
    }

    @Test
    public void previousPlaysTheTrackBeforeAndWrapsBeforeTheFirst() throws Exception {
        MusicActivity activity = Start.launch().get();
        MusicActivity.previous.performClick();
        assertShows(activity, "Song 15", R.drawable.image15, 17100, "0:17");
        assertPlaying(true);

        SongAdapter.mPosition = 1;
        activity = Start.launch().get();
        MusicActivity.previous.performClick();
        assertShows(activity, "Song 1", R.drawable.image1, 3096, "0:03");
        assertPlaying(true);
    }

    @Test
    public void onlyTheUsersDragSeeks() throws Exception {
        MusicActivity activity = Start.launch().get();
        MusicActivity.play.performClick();
        int position = MusicActivity.mp.getCurrentPosition();
        idleFor(1500);
        // The activity has set the bar a second ahead of the player, which goes on undisturbed.
        assertTrue(activity.seekBar.getProgress() > 1500);
        assertEquals(position + 1500, MusicActivity.mp.getCurrentPosition());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        listener.onProgressChanged(activity.seekBar, 2500, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(2500, MusicActivity.mp.getCurrentPosition());
        assertTrue(MusicActivity.mp.isPlaying());
    }

    @Test
    public void theNextTrackPlaysTwoSecondsAfterOneEndsButNotAfterTheLast() throws Exception {
        MusicActivity activity = Start.launch().get();
        MusicActivity.play.performClick();
        idleFor(3500);
        assertEquals("Song 1", activity.getSupportActionBar().getTitle());
        idleFor(2000);
        assertShows(activity, "Song 2", R.drawable.image2, 4104, "0:04");
        assertTrue(MusicActivity.mp.isPlaying());

        SongAdapter.mPosition = 14;
        activity = Start.launch().get();
        MusicActivity.play.performClick();
        idleFor(22000);
        assertEquals("Song 15", activity.getSupportActionBar().getTitle());
        assertFalse(MusicActivity.mp.isPlaying());
    }

    @Test
    public void backAndDestroyStopThePlayer() throws Exception {
        MusicActivity activity = Start.launch().get();
        MusicActivity.play.performClick();
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MusicActivity.mp).getState());

        ActivityController<MusicActivity> controller = Start.launch();
        MusicActivity.play.performClick();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MusicActivity.mp).getState());
    }

    @Test
    public void timesReadMinutesAndSecondsWithHoursFromOneHourOn() {
        Utils utils = new Utils(null);
        assertEquals("0:00", utils.milliSecondsToTimer(999));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
        assertEquals("2:03:04", utils.milliSecondsToTimer(7384000));
    }
}
