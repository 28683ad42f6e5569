package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// MIDI music player
public class SongPlayer {

    private static byte songs[][];
    private static Player player;
    private static int song;
    private static int loop;

    // Music enabled
    public static boolean enabled;
    // Currently playing
    public static boolean playing;

    private SongPlayer() {
    }

    /**
     * ids passed to the other methods must be in 0..size-1. song at -1 means there is nothing to
     * resume.
     */
    public SongPlayer(int size) {

        songs = new byte[size][];
        song = -1;
        loop = -1;
        enabled = true;
        playing = false;

    }

    // Stores the MIDI data for a song slot
    public void setSong(int id, byte data[]) {
        songs[id] = data;
    }

    // Stops playback
    public final void stop() {

        release();

    }

    private void reproduceSong() {

        try {
            player = Manager.createPlayer(new ByteArrayInputStream(songs[song]), "audio/midi");
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats without end.
            player.setLoopCount(loop);
            player.start();
            playing = true;
        } catch (Exception e) {
            // song is already set and playing stays false, so resume() retries this song.
            if (player != null) {
                player.close();
            }
            player = null;
        }
    }


    // Plays a song with the given loop count
    public void play(int id, int loops) {

        if (enabled && songs[id] != null) {
            // The same song is already running, so it is not restarted.
            if (song == id && player != null && player.getState() == Player.STARTED) {
                return;
            }
            if (player != null) {
                release();
            }
            loop = loops;
            song = id;
            reproduceSong();
        }

    }

    // Resumes the last song if it is not playing
    public void resume() {
        if (song >= 0 && !playing) {
            play(song, loop);
        }
    }

    // Stops playback, optionally remembering the song for resuming
    public void stop(boolean saveParam) {
        // release() resets song to -1, so the id is restored afterwards for resume().
        int s = -1;
        if (saveParam) {
            s = song;
        }
        release();
        song = s;
    }

    // Releases the player
    public void release() {
        if (player == null) {
            return;
        }
        try {

            playing = false;
            player.stop();
            player.deallocate();
            player.close();
            player = null;
            song = -1;

        } catch (Exception ex) {
        }
    }
}
