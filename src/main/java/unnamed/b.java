package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// MIDI music player
public class b {

    private static byte songs[][];
    private static Player player;
    private static int song;
    private static int loop;

    // Music enabled
    public static boolean a_4;
    // Currently playing
    public static boolean b_2;

    private b() {
    }

    /**
     * ids passed to the other methods must be in 0..size-1. song at -1 means there is nothing to
     * resume.
     */
    public b(int size) {

        songs = new byte[size][];
        song = -1;
        loop = -1;
        a_4 = true;
        b_2 = false;

    }

    // Stores the MIDI data for a song slot
    public void a(int id, byte data[]) {
        songs[id] = data;
    }

    // Stops playback
    public final void a() {

        c();

    }

    private void reproduceSong() {

        try {
            player = Manager.createPlayer(new ByteArrayInputStream(songs[song]), "audio/midi");
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats without end.
            player.setLoopCount(loop);
            player.start();
            b_2 = true;
        } catch (Exception e) {
            // song is already set and b_2 stays false, so b() retries this song.
            if (player != null) {
                player.close();
            }
            player = null;
        }
    }


    // Plays a song with the given loop count
    public void a(int id, int l) {

        if (a_4 && songs[id] != null) {
            // The same song is already running, so it is not restarted.
            if (song == id && player != null && player.getState() == Player.STARTED) {
                return;
            }
            if (player != null) {
                c();
            }
            loop = l;
            song = id;
            reproduceSong();
        }

    }

    // Resumes the last song if it is not playing
    public void b() {
        if (song >= 0 && !b_2) {
            a(song, loop);
        }
    }

    // Stops playback, optionally remembering the song for resuming
    public void a(boolean saveParam) {
        // c() resets song to -1, so the id is restored afterwards for b() to resume.
        int s = -1;
        if (saveParam) {
            s = song;
        }
        c();
        song = s;
    }

    // Releases the player
    public void c() {
        if (player == null) {
            return;
        }
        try {

            b_2 = false;
            player.stop();
            player.deallocate();
            player.close();
            player = null;
            song = -1;

        } catch (Exception ex) {
        }
    }
}
