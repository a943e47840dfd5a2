/*
 * Keeps one static MediaPlayer per music mode in a map, so every screen shares the same playback
 * state. start plays the mode's player and creates it on first use. pause pauses every player and
 * remembers the last mode in previousMusic. release stops, frees and removes all players, so a
 * later start creates fresh ones, and currentMusic is -1 whenever nothing is meant to be playing.
 */
package com.zero.flag.baby.puzzles.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.zero.flag.baby.puzzles.R;

import java.util.Collection;
import java.util.HashMap;

public class MusicManager {
    private static final String TAG = "MusicManager";

    /**
     * The playback can be paused and resumed
     */
    private static final HashMap<Integer, MediaPlayer> players = new HashMap<>();

    /**
     * -1 means stopped. While this holds a mode, the public start returns at once, so calling
     * start twice does not restart or double the playback.
     */
    private static int currentMusic = -1;
    private static int previousMusic = -1;
    public static final int MUSIC_MENU = 0;
    private static final int MUSIC_PREVIOUS = -1;

    public MusicManager() {
    }

    /**
     * Starts music.
     */
    public static void start(Context context, int mode) {
        start(context, mode, false);
    }

    /**
     * Starts music.
     */
    private static void start(Context context, int mode, boolean force) {
        if (!force && currentMusic > -1)
            return;

        // MUSIC_PREVIOUS (-1) resumes the mode saved by pause or release. For example, after
        // pausing MUSIC_MENU, previousMusic is 0 and that player is started again.
        if (mode == MUSIC_PREVIOUS)
            mode = previousMusic;

        if (currentMusic == mode) return;
        if (currentMusic != -1) {
            previousMusic = currentMusic;
            pause();
        }

        currentMusic = mode;
        MediaPlayer currentPlayer = players.get(mode);
        // A paused player is resumed in place, keeping its position; only a mode with no stored
        // player gets a new MediaPlayer.
        if (currentPlayer != null) {
            if (!currentPlayer.isPlaying()) currentPlayer.start();
        } else {
            MediaPlayer player;
            switch (mode) {
                case MUSIC_MENU:
                    // The menu track plays at 0.3 volume on both channels and loops, and it is
                    // stored under MUSIC_MENU so pause and release can reach it.
                    player = MediaPlayer.create(context, R.raw.song_main_menu);
                    player.setVolume(0.3f, 0.3f);
                    players.put(MUSIC_MENU, player);
                    try {
                        player.setLooping(true);
                        player.start();
                    } catch (Exception o) {
                        Log.e(TAG, o.getMessage(), o);
                    }
                    break;
                default:
                    player = MediaPlayer.create(context, R.raw.song_main_menu);
                    player.setVolume(1f, 1f);
                    break;
            }
        }
    }

    /**
     * Pauses the currently playing music.
     */
    public static void pause() {
        for (MediaPlayer player : players.values()) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        // Saving the mode before clearing it lets start(context, MUSIC_PREVIOUS) resume the same
        // music later.
        if (currentMusic != -1) {
            previousMusic = currentMusic;
        }
        currentMusic = -1;
    }

    /**
     * Releases all music
     */
    public static void release() {
        Collection<MediaPlayer> allPlayers = players.values();
        for (MediaPlayer player : allPlayers) {
            if (player != null)
                try {
                    if (player.isPlaying())
                        player.stop();
                    player.release();
                } catch (Exception ignored) {}
        }
        // Clearing the values view removes the entries from players itself, so no released player
        // is looked up again.
        allPlayers.clear();
        if (currentMusic != -1) {
            previousMusic = currentMusic;
        }
        currentMusic = -1;
    }
}
