/*
 * Plays one of fifteen bundled raw audio tracks, chosen by an index copied from
 * SongAdapter.mPosition, and lets the user step forward and back through them in a ring while a
 * seek bar follows playback. onCreate finds the views, creates the shared static MediaPlayer for
 * that index, fills in the time labels and starts a one-second refresh loop on seekHandler. The
 * next and previous buttons and the end-of-track handler each release the old player, load a new
 * one through nextSong or previousSong, and then repeat the same view setup. The position field is
 * the shared state: it picks the track, the title from song_array, the background image, and the
 * resource used by the wallpaper, ringtone and notification menu actions. The ringtone and
 * notification actions copy the current raw track to a file on external storage, record it in
 * MediaStore through saveRow, and make its Uri the system default.
 */
package com.ixvavik.saibababhaktiringtones;

import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicActivity extends AppCompatActivity {
    /**
     * Static, so the player is shared across instances of this activity; it is stopped in
     * onBackPressed and onDestroy, and released in onDestroy.
     */
    public static MediaPlayer mp;
    /**
     * The max is set to the track duration in milliseconds, so a progress value is a playback
     * position that seekTo can take as it is.
     */
    SeekBar seekBar;
    public ImageButton pause, play, next, previous;
    TextView current, total;
    /**
     * Index 0 to 14 into song_array and every track table here; read once when the activity is
     * constructed, and changed after that only by nextSong and previousSong.
     */
    int position = SongAdapter.mPosition;
    String[] songName;
    ImageView bgImage;
    Utils utils;
    /**
     * Holds both the repeating run callback and the delayed end-of-track move, so
     * removeCallbacksAndMessages(null) cancels both at once.
     */
    Handler seekHandler;
    /**
     * updateSeekBar reposts this each time it runs, so the two form a loop that lasts until
     * seekHandler's queue is cleared.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        // The titles must be loaded before the next line indexes them with position.
        songName = getResources().getStringArray(R.array.song_array);
        getSupportActionBar().setTitle(songName[position]);
        // Posting delays ad setup until onCreate has returned, by which time setContentView has
        // run and the adView can be found.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(getApplicationContext());
                AdView mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });

        // init must come first, because the later calls use the views and utils it sets up.
        // createMediaPlayer must come before setDefaults, which reads the duration from mp.
        init();
        setListeners();
        createMediaPlayer();
        setDefaults();
        seekBarListener();
        // Runs after init, whose updateImage call also targets bgImage.
        Glide.with(this).load(R.drawable.flowers).asGif().into(bgImage);

    }

    private void init() {
        seekBar= findViewById(R.id.seek);
        pause = findViewById(R.id.pause);
        play = findViewById(R.id.play);
        next = findViewById(R.id.next);
        previous = findViewById(R.id.previous);
        bgImage = findViewById(R.id.bgImg);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        seekHandler = new Handler();

        utils = new Utils(this);
        utils.showAd();
        utils.updateImage(bgImage, position);
    }

    private  void setListeners() {
        // Only one of play and pause is shown at a time, and the screen opens with play showing.
        pause.setVisibility(View.GONE);

        // The seek bar loop needs no restart here, since updateSeekBar keeps reposting itself
        // while paused.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.pause();
                pause.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A move on that is still due is dropped. The old player is stopped, reset and
                // released before the reference is dropped. The lines after nextSong depend on it
                // having assigned a new mp.
                seekHandler.removeCallbacksAndMessages(null);
                mp.stop();
                mp.reset();
                mp.release();
                mp = null;
                nextSong(true);
                // Runs after nextSong, so the image and the title follow the position it has
                // already advanced.
                utils.updateImage(bgImage, position);
                getSupportActionBar().setTitle(songName[position]);
                seekBar.setProgress(0);
                // The max is reset to the new track's duration before updateSeekBar sets the
                // progress, so the new value is not clamped to the old track's length.
                seekBar.setMax(mp.getDuration());
                // Restarts the one-second loop that removeCallbacksAndMessages cleared above.
                updateSeekBar();
                current.setText(utils.milliSecondsToTimer(mp.getCurrentPosition()));
                total.setText(utils.milliSecondsToTimer(mp.getDuration()));
                // A new track always starts playing, even if the old one was paused, so the
                // buttons switch to show pause.
                mp.start();
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);

                System.gc();
                Runtime.getRuntime().gc();
            }
        });

        // Does the same steps as the next handler, but moves one place back through previousSong.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the refresh loop and any pending end-of-track move, so neither touches mp
                // while it is being replaced.
                seekHandler.removeCallbacksAndMessages(null);
                mp.stop();
                mp.reset();
                mp.release();
                mp = null;
                previousSong();
                utils.updateImage(bgImage, position);
                getSupportActionBar().setTitle(songName[position]);
                seekBar.setProgress(0);
                seekBar.setMax(mp.getDuration());
                updateSeekBar();

                current.setText(utils.milliSecondsToTimer(mp.getCurrentPosition()));
                total.setText(utils.milliSecondsToTimer(mp.getDuration()));
                mp.start();
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);

                System.gc();
                Runtime.getRuntime().gc();
            }
        });

    }

    /**
     * Maps position 0 to 14 onto song1 to song15. For any other index no case matches and mp keeps
     * its earlier value. MediaPlayer.create returns a player that is already prepared, so
     * setDefaults can read its duration at once.
     */
    private  void createMediaPlayer() {
        switch (position) {
            case 0:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song1);
                break;
            case 1:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song2);
                break;
            case 2:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song3);
                break;
            case 3:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song4);
                break;
            case 4:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song5);
                break;
            case 5:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song6);
                break;
            case 6:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song7);
                break;
            case 7:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song8);
                break;
            case 8:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song9);
                break;
            case 9:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song10);
                break;
            case 10:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song11);
                break;
            case 11:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song12);
                break;
            case 12:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song13);
                break;
            case 13:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song14);
                break;
            case 14:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song15);
                break;
        }
    }

    /**
     * Creates the player for the track after position, then advances position. With isNext true,
     * position 3 loads song5 and becomes 4, and position 14 wraps to song1 and becomes 0.
     */
    private void nextSong(boolean isNext) {
        if(isNext) {
            switch (position) {
                case 0:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song2);
                    break;
                case 1:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song3);
                    break;
                case 2:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song4);
                    break;
                case 3:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song5);
                    break;
                case 4:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song6);
                    break;
                case 5:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song7);
                    break;
                case 6:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song8);
                    break;
                case 7:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song9);
                    break;
                case 8:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song10);
                    break;
                case 9:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song11);
                    break;
                case 10:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song12);
                    break;
                case 11:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song13);
                    break;
                case 12:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song14);
                    break;
                case 13:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song15);
                    break;
                case 14:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song1);
                    break;

            }
        }else {

            // For positions 0 to 13 this branch loads the same track as the branch above.
            switch (position) {
                case 0:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song2);
                    break;
                case 1:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song3);
                    break;
                case 2:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song4);
                    break;
                case 3:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song5);
                    break;
                case 4:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song6);
                    break;
                case 5:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song7);
                    break;
                case 6:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song8);
                    break;
                case 7:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song9);
                    break;
                case 8:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song10);
                    break;
                case 9:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song11);
                    break;
                case 10:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song12);
                    break;
                case 11:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song13);
                    break;
                case 12:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song14);
                    break;
                case 13:
                    mp = MediaPlayer.create(getBaseContext(), R.raw.song15);
                    break;
                case 14:
                    mp.stop();
                    mp.reset();
                    mp = null;
                    pause.setVisibility(View.GONE);
                    play.setVisibility(View.VISIBLE);
                    break;

            }
        }
        // The index changes only after the switch, because the switch must read the old position;
        // 14 wraps to 0.
        if(position == 14)
            position = 0;
        else position++;
    }

    /**
     * Loads the track before position, then steps position back, wrapping 0 to 14. For example,
     * position 0 loads song15 and becomes 14, and position 5 loads song5, which is index 4, and
     * becomes 4.
     */
    private void previousSong() {
        switch (position) {
            case 0:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song15);
                break;
            case 1:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song1);
                break;
            case 2:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song2);
                break;
            case 3:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song3);
                break;
            case 4:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song4);
                break;
            case 5:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song5);
                break;
            case 6:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song6);
                break;
            case 7:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song7);
                break;
            case 8:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song8);
                break;
            case 9:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song9);
                break;
            case 10:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song10);
                break;
            case 11:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song11);
                break;
            case 12:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song12);
                break;
            case 13:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song13);
                break;
            case 14:
                mp = MediaPlayer.create(getBaseContext(), R.raw.song14);
                break;

        }
        if(position == 0)
            position = 14;
        else position--;
    }

    /**
     * Sets up the seek bar and both time labels for the player that createMediaPlayer made, and
     * starts the refresh loop; mp must already be assigned.
     */
    private void setDefaults() {
        seekBar.setProgress(0);
        seekBar.setMax(mp.getDuration());
        updateSeekBar();
        current.setText(utils.milliSecondsToTimer(mp.getCurrentPosition()));
        total.setText(utils.milliSecondsToTimer(mp.getDuration()));
    }

    /**
     * Handles drags that seek the player, and also watches the progress to start the move to the
     * next track.
     */
    private void seekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if(mp.isPlaying() || mp != null) {

                        // fromUser is true only for user drags, so the setProgress calls from
                        // updateSeekBar never seek the player back.
                        if(fromUser) {
                            mp.seekTo(progress);
                        }
                    }
                    else {

                        if (mp == null) {
                            Toast.makeText(getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
                            seekBar.setProgress(0);
                        }
                    }

                }
                catch (Exception e) {

                    // Any exception in the block above disables the bar, and nothing in this class
                    // enables it again.
                    seekBar.setEnabled(false);
                }

                // Move on to the next song shortly after the current one ends (except after the last one)
                if(position != 14) {
                    // setProgress clamps values above max, so updateSeekBar's position plus 1000
                    // lands exactly on the duration in the last second. For example, with a
                    // duration of 180000 and a position of 179500, the bar is set to 180000. The
                    // listener fires only when the value changes, so staying at max posts the move
                    // once.
                    if(progress == mp.getDuration()) {
                        // Waits 2000 ms, then repeats the next button's steps through
                        // nextSong(false). Unlike the button, it leaves the play and pause
                        // visibility as it is.
                        seekHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mp.stop();
                                mp.reset();
                                mp.release();
                                mp = null;
                                nextSong(false);
                                utils.updateImage(bgImage, position);
                                getSupportActionBar().setTitle(songName[position]);
                                seekBar.setProgress(0);
                                seekBar.setMax(mp.getDuration());
                                updateSeekBar();
                                current.setText(utils.milliSecondsToTimer(mp.getCurrentPosition()));
                                total.setText(utils.milliSecondsToTimer(mp.getDuration()));
                                mp.start();
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sets the system wallpaper to the image for position. Index 0 gives image1 and index 14 gives
     * image15. The work is posted to the main looper.
     */
    private void mSetWallpaper() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    int[] wallpaperName = {R.drawable.image1, R.drawable.image2,
                            R.drawable.image3, R.drawable.image4,
                            R.drawable.image5, R.drawable.image6,
                            R.drawable.image7, R.drawable.image8,
                            R.drawable.image9, R.drawable.image10,
                            R.drawable.image11, R.drawable.image12,
                            R.drawable.image13, R.drawable.image14,
                            R.drawable.image15};
                    WallpaperManager wpm = WallpaperManager.getInstance(MusicActivity.this);
                    // setResource can throw IOException; the handler below only prints the trace,
                    // and the user gets no message.
                    wpm.setResource(wallpaperName[position]);
                    Toast.makeText(MusicActivity.this, "Set wallpaper successfully...", Toast.LENGTH_SHORT).show();
                }catch (IOException e) {

                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Copies the raw track for position to a file on external storage, records it in MediaStore as
     * a ringtone, and sets it as the default ringtone.
     */
    private void setRingtone() {

        Resources res = getBaseContext().getResources();
        InputStream fIn = null;
        int[] ringtoneName = {R.raw.song1, R.raw.song2, R.raw.song3, R.raw.song4, R.raw.song5, R.raw.song6,
                R.raw.song7, R.raw.song8, R.raw.song9, R.raw.song10, R.raw.song11, R.raw.song12,
                R.raw.song13, R.raw.song14, R.raw.song15};
        // The table index matches createMediaPlayer's mapping, so the saved track is the one that
        // is loaded now.
        fIn = res.openRawResource(ringtoneName[position]);
        byte[] ringtoneBuff = null;
        try {

            // Sizes the buffer with available() and fills it with one read call, so the whole
            // track is held in memory before it is written.
            ringtoneBuff = new byte[fIn.available()];
            fIn.read(ringtoneBuff);
            fIn.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

        // The folder sits at the root of external storage, and the name of the file inside it
        // comes from the title.
        String sdCard = Environment.getExternalStorageDirectory() + "/Sai Baba Bhakti Ringtones/";
        // The file name is the title plus .mp3, so choosing the same track again writes to the
        // same path.
        String ringtoneName1 = songName[position] + ".mp3";

        // mkdirs also creates any missing parent folders.
        if(!new File(sdCard).exists()) {

            new File(sdCard).mkdirs();
        }
        try {

            // FileOutputStream truncates an existing file, so a second save replaces the old
            // contents instead of appending to them.
            FileOutputStream save = new FileOutputStream(sdCard + ringtoneName1);
            save.write(ringtoneBuff);
            save.flush();
            save.close();
        } catch (IOException e) {

            e.printStackTrace();
            // On a write failure the method returns before MediaStore or the default ringtone is
            // touched, so neither changes.
            Toast.makeText(this, "Set as Ringtone failed...", Toast.LENGTH_SHORT).show();
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sdCard + ringtoneName1)));
        File k = new File(sdCard, ringtoneName1);
        ContentValues values = new ContentValues();
        // saveRow matches rows on this DATA path, so it must be the same absolute path that is
        // passed to it below.
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, songName[position]);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "SaiBabaBhaktiRingtones");
        // The flags mark the row as a ringtone only; setNotification writes the opposite pair.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // getContentUriForPath chooses the internal or external audio table from the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // Updates any existing MediaStore row for this path instead of inserting, so repeated
        // choices do not pile up duplicate entries and a notification default that points to the
        // row stays valid.
        Uri newUri = saveRow(uri, values, k.getAbsolutePath());

        // The row's Uri becomes the system default ringtone.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(this, "Set as Ringtone successfully...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Follows the same steps as setRingtone, but flags the row as a notification sound and sets
     * the default notification. Both methods write the same file name for a given position, so
     * they share one file and one MediaStore row.
     */
    private void setNotification() {

        Resources res = getBaseContext().getResources();
        InputStream fIn = null;
        int[] ringtoneName = {R.raw.song1, R.raw.song2, R.raw.song3, R.raw.song4, R.raw.song5, R.raw.song6,
                R.raw.song7, R.raw.song8, R.raw.song9, R.raw.song10, R.raw.song11, R.raw.song12,
                R.raw.song13, R.raw.song14, R.raw.song15};

        // Uses the same index-to-track table as setRingtone.
        fIn = res.openRawResource(ringtoneName[position]);

        byte[] ringtoneBuff = null;
        try {

            ringtoneBuff = new byte[fIn.available()];
            fIn.read(ringtoneBuff);
            fIn.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

        String sdCard = Environment.getExternalStorageDirectory() + "/Sai Baba Bhakti Ringtones/";
        String ringtoneName1 = songName[position] + ".mp3";

        if(!new File(sdCard).exists()) {

            new File(sdCard).mkdirs();
        }
        try {

            FileOutputStream save = new FileOutputStream(sdCard + ringtoneName1);
            save.write(ringtoneBuff);
            save.flush();
            save.close();
        } catch (IOException e) {

            e.printStackTrace();
            // As in setRingtone, a failed write returns early and leaves MediaStore and the
            // default notification as they were.
            Toast.makeText(this, "Set as Notification failed...", Toast.LENGTH_SHORT).show();
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sdCard + ringtoneName1)));
        File k = new File(sdCard, ringtoneName1);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, songName[position]);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "SaiBabaBhaktiRingtones");
        // The flags are the reverse of setRingtone's, so the last choice decides which flag the
        // shared row carries.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // Updates the row that setRingtone may have made for this file, so the ringtone flag is
        // replaced by the notification flag while the ringtone default still points to the row.
        Uri newUri = saveRow(uri, values, k.getAbsolutePath());

        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
        Toast.makeText(this, "Set as Notification successfully...", Toast.LENGTH_SHORT).show();
    }

    /** Writes values into the MediaStore row for path, inserting one if it has none; returns its Uri. */
    private Uri saveRow(Uri uri, ContentValues values, String path) {
        // Asks only for _ID, filtered by an exact DATA match, and uses only the first matching
        // row.
        Cursor row = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        Uri rowUri = null;
        if (row != null && row.moveToFirst())
            rowUri = ContentUris.withAppendedId(uri, row.getLong(0));
        if (row != null)
            row.close();
        // A null cursor or no match both lead to an insert, and insert returns null if the
        // provider adds no row.
        if (rowUri == null)
            return getContentResolver().insert(uri, values);
        // The number of updated rows is not checked, so the row Uri is returned either way.
        getContentResolver().update(rowUri, values, null, null);
        return rowUri;
    }

    /**
     * Sets the progress one second ahead of the playback position, refreshes the elapsed label,
     * and reposts run after 1000 ms. At 61000 ms the bar is set to 62000. Each call queues another
     * run, so the click handlers clear the queue before calling it.
     */
    private void updateSeekBar() {

        seekBar.setProgress(mp.getCurrentPosition() + 1000);
        current.setText(utils.milliSecondsToTimer(mp.getCurrentPosition()));
        seekHandler.postDelayed(run, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the wallpaper, ringtone, notification, share, rate and privacy items handled below.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The wallpaper, ringtone and notification work is posted to a Handler on the main thread,
        // so it runs after this callback returns.
        switch (item.getItemId()) {
            case R.id.wallpaper:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSetWallpaper();
                    }
                });

                break;

            case R.id.ringtone:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setRingtone();
                    }
                });

                break;

            case R.id.notification:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setNotification();
                    }
                });

                break;

            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text ends with a store link built from this app's package name.
                String extra = "Try out the app \"Sai Baba Bhakti Ringtones \"" + "\n\n Download from below:-" + "\n\nhttps://play.google.com/store/apps" +
                        "/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app link");
                sendIntent.putExtra(Intent.EXTRA_TEXT, extra);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;

            case R.id.rate:
                // The market scheme asks a store app to open this package's page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
                break;

            case R.id.privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-publisher.example/privacy")));
                break;

        }
        // Every branch falls through to the superclass, so the result reports the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


            mp.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bar's refresh and any move on that is still due.
        seekHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.release();
    }
}
