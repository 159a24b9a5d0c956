package com.ixvavik.saibababhaktiringtones;

public class SongAdapter {
    /**
     * Position of the track that MusicActivity opens at; 0, the first track, when the player is
     * opened from the launcher.
     */
    public static int mPosition = 0;
}
