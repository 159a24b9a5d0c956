package com.ixvavik.saibababhaktiringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host, as a launcher does, and prints what the screen
 * shows: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Robolectric's media player knows no track's length: it is given each one as a device reads
     * it from the file. The tracks are 16 kbps CBR mp3, two bytes a millisecond.
     */
    static void giveTrackLengths(Context context) throws IOException {
        Resources res = context.getResources();
        for (int k = 1; k <= 15; k++) {
            int id = res.getIdentifier("song" + k, "raw", context.getPackageName());
            InputStream in = res.openRawResource(id);
            int length = in.available() / 2;
            in.close();
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(length, 0));
        }
    }

    /** The package's launch intent from the manifest, started as a launcher starts it. */
    @SuppressWarnings("unchecked")
    static ActivityController<MusicActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        giveTrackLengths(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass, intent).setup();
        shadowOf(getMainLooper()).idle();
        return (ActivityController<MusicActivity>) controller;
    }

    @Test
    public void start() throws Exception {
        MusicActivity activity = launch().get();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Time: " + activity.current.getText() + " / " + activity.total.getText());
        System.out.println("Shows: " + (activity.play.getVisibility() == View.VISIBLE ? "Play" : "")
                + (activity.pause.getVisibility() == View.VISIBLE ? "Pause" : ""));
    }
}
