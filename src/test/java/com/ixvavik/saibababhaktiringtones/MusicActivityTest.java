/*
 * Tests MusicActivity's player screen. It checks the title, background image, seek bar and times
 * shown for a track, and that play and pause swap the buttons. It also covers next and previous
 * wrapping over fifteen tracks, seeking only on a user's drag, the automatic move two seconds
 * after a track ends, and cleanup on back and destroy. Each test launches through Start.launch,
 * which gives Robolectric's player the track lengths. idleFor advances the paused main looper,
 * which also moves the shadow player's clock, so positions and posted callbacks advance in virtual
 * time.
 */
package com.ixvavik.saibababhaktiringtones;

import android.media.MediaPlayer;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Track k is k+2 seconds of 16 kbps mp3: song1 lasts 3096 ms, song2 4104 ms, song15 17100 ms. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Before
    public void openAtFirstTrack() {
        // mPosition is static, so each test resets it; some tests set it to 14 or 1 before a later
        // launch.
        SongAdapter.mPosition = 0;
    }

    private static void idleFor(long ms) {
        // Virtual time passes only here, so both scheduled callbacks and the shadow player's
        // position stand still between calls.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The length is in milliseconds and total is its timer text, for example 3096 gives "0:03"
     * because the seconds are truncated.
     */
    private static void assertShows(MusicActivity activity, String title, int image, int length, String total) {
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(image, shadowOf(activity.bgImage.getBackground()).getCreatedFromResId());
        assertEquals(length, activity.seekBar.getMax());
        assertEquals(length, MusicActivity.mp.getDuration());
        assertEquals(total, activity.total.getText().toString());
    }

    private static void assertPlaying(MusicActivity activity, boolean playing) {
        assertEquals(playing, MusicActivity.mp.isPlaying());
        // Exactly one of play and pause is visible at a time: pause while playing, play otherwise.
        assertEquals(playing ? View.GONE : View.VISIBLE, activity.play.getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, activity.pause.getVisibility());
    }

    @Test
    public void opensAtTheFirstTrackWithPlayShown() throws Exception {
        MusicActivity activity = Start.launch().get();

        assertShows(activity, "Song 1", R.drawable.image1, 3096, "0:03");
        assertEquals("0:00", activity.current.getText().toString());
        assertPlaying(activity, false);
        // The gif is decoded off the main thread, so this waits in real time, up to 50 × 100 ms =
        // 5 s, idling the looper each time to deliver the result.
        for (int i = 0; i < 50 && !(activity.bgImage.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(activity.bgImage.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void playAndPauseSwapTheButtonsAndTheBarFollows() throws Exception {
        MusicActivity activity = Start.launch().get();

        activity.play.performClick();
        assertPlaying(activity, true);
        idleFor(1500);
        int position = MusicActivity.mp.getCurrentPosition();
        assertTrue(position >= 1500);

        activity.pause.performClick();
        assertPlaying(activity, false);
        idleFor(1000);
        // The paused player's position stays fixed while the bar is expected to keep moving. After
        // 1000 ms, progress is position + 1000, and current still reads the 1.5 s position as
        // "0:01".
        assertEquals(position, MusicActivity.mp.getCurrentPosition());
        assertEquals(position + 1000, activity.seekBar.getProgress());
        assertEquals("0:01", activity.current.getText().toString());
    }

    @Test
    public void nextPlaysTheFollowingTrackAndWrapsAfterTheLast() throws Exception {
        MusicActivity activity = Start.launch().get();
        MediaPlayer first = MusicActivity.mp;
        activity.next.performClick();
        // Pressing next must release the old player, which puts it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertShows(activity, "Song 2", R.drawable.image2, 4104, "0:04");
        assertEquals("0:00", activity.current.getText().toString());
        assertPlaying(activity, true);

        // Position 14 is Song 15, the last track, so next wraps to Song 1.
        SongAdapter.mPosition = 14;
        activity = Start.launch().get();
        activity.next.performClick();
        assertShows(activity, "Song 1", R.drawable.image1, 3096, "0:03");
        assertPlaying(activity, true);
    }

    @Test
    public void previousPlaysTheTrackBeforeAndWrapsBeforeTheFirst() throws Exception {
        MusicActivity activity = Start.launch().get();
        MediaPlayer first = MusicActivity.mp;
        activity.previous.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertShows(activity, "Song 15", R.drawable.image15, 17100, "0:17");
        assertPlaying(activity, true);

        // From position 1, previous reaches Song 1 without wrapping, unlike from position 0, where
        // it wraps to Song 15.
        SongAdapter.mPosition = 1;
        activity = Start.launch().get();
        activity.previous.performClick();
        assertShows(activity, "Song 1", R.drawable.image1, 3096, "0:03");
        assertPlaying(activity, true);
    }

    @Test
    public void onlyTheUsersDragSeeks() throws Exception {
        MusicActivity activity = Start.launch().get();
        activity.play.performClick();
        int position = MusicActivity.mp.getCurrentPosition();
        idleFor(1500);
        // The activity has set the bar a second ahead of the player, which goes on undisturbed.
        assertTrue(activity.seekBar.getProgress() > 1500);
        // Position was read right after play, so after 1500 ms the player has moved exactly 1500
        // ms, with no seek from the bar's own updates.
        assertEquals(position + 1500, MusicActivity.mp.getCurrentPosition());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        // Passing fromUser as true makes this count as a drag; the idle lets any posted work run
        // before the player is checked at 2500 ms.
        listener.onProgressChanged(activity.seekBar, 2500, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(2500, MusicActivity.mp.getCurrentPosition());
        assertTrue(MusicActivity.mp.isPlaying());
    }

    @Test
    public void theNextTrackPlaysTwoSecondsAfterOneEndsButNotAfterTheLast() throws Exception {
        MusicActivity activity = Start.launch().get();
        activity.play.performClick();
        // Song 1 lasts 3096 ms, so at 3500 ms it has ended but the title is still Song 1. The next
        // track is due at 3096 + 2000 = 5096 ms, which the further 2000 ms passes.
        idleFor(3500);
        assertEquals("Song 1", activity.getSupportActionBar().getTitle());
        MediaPlayer first = MusicActivity.mp;
        idleFor(2000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertShows(activity, "Song 2", R.drawable.image2, 4104, "0:04");
        assertTrue(MusicActivity.mp.isPlaying());

        // Next, tapped before the 2 s are up, is the only move.
        ActivityController<MusicActivity> controller = Start.launch();
        activity = controller.get();
        activity.play.performClick();
        idleFor(3500);
        activity.next.performClick();
        idleFor(2000);
        // Had the pending automatic move also fired, the screen would show Song 3, so only one
        // move happened.
        assertShows(activity, "Song 2", R.drawable.image2, 4104, "0:04");
        // Destroying this activity keeps its player and callbacks from acting on the launches that
        // follow.
        controller.pause().stop().destroy();

        SongAdapter.mPosition = 14;
        activity = Start.launch().get();
        activity.play.performClick();
        // Song 15 lasts 17100 ms, so 22000 ms passes its end plus the two seconds, yet the title
        // stays and the player is stopped.
        idleFor(22000);
        assertEquals("Song 15", activity.getSupportActionBar().getTitle());
        assertFalse(MusicActivity.mp.isPlaying());
    }

    @Test
    public void backAndDestroyStopThePlayerAndWhatIsDue() throws Exception {
        ActivityController<MusicActivity> controller = Start.launch();
        MusicActivity activity = controller.get();
        activity.play.performClick();
        activity.onBackPressed();
        // Back must stop the player, leaving it in the STOPPED state rather than released.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MusicActivity.mp).getState());
        controller.pause().stop().destroy();

        controller = Start.launch();
        activity = controller.get();
        activity.play.performClick();
        // The track has ended and the next one is due in 2 s.
        idleFor(3500);
        MediaPlayer player = MusicActivity.mp;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Destroy must remove the pending next-track runnable from seekHandler. The later idle
        // then shows that no new player replaced the released one.
        assertFalse(activity.seekHandler.hasCallbacks(activity.run));
        idleFor(2000);
        assertSame(player, MusicActivity.mp);
    }

    @Test
    public void timesReadMinutesAndSecondsWithHoursFromOneHourOn() {
        // milliSecondsToTimer reads no field of the activity, so a null activity is enough.
        Utils utils = new Utils(null);
        assertEquals("0:00", utils.milliSecondsToTimer(999));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        // 3599999 ms is just under an hour, so the result stays m:ss. For 7384000 ms, 7200000
        // makes two hours and the remaining 184000 ms reads 3 min 4 s.
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
        assertEquals("2:03:04", utils.milliSecondsToTimer(7384000));
    }
}
