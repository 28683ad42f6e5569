/*
 * Keeps a fixed-size table of realized MIDI players and plays one of them at a time. The
 * constructor allocates the static table, so an instance must be built before loadTrack or play.
 * play stops a different current track, stores the loop count and starts the new one.
 * setPaused(true) stops playback but keeps the track and its position, so resume can restart it,
 * while a stop outside pause rewinds, frees and forgets the track.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/* MIDI music playback */
public class MusicPlayer {
    
    private static Player [] playList;
    private static Player currentMusic;
    
    private static int currentCode = 0;
    private static int repeat = 0;
    
    public static boolean midiAvailable;
    public static boolean soundPaused;
    
    private MusicPlayer() { }
    
    public MusicPlayer(int listSize) {
    	playList = new Player[listSize];
        currentCode  = -1;
        repeat = -1;
        midiAvailable = true;
        soundPaused   = false;
    }
    
    // Loads an SMF MIDI track
    public void loadTrack(int index, byte[] song) {
        Player p = null;
        try {
            // A track that fails to be created or realized leaves its slot null, and play then
            // skips it.
            p = Manager.createPlayer(new ByteArrayInputStream(song), "audio/midi");
            p.realize();
            playList[index] = p;
        } catch(Exception e) {
            // track could not be loaded; slot stays empty
            if (p != null) p.close();
        }
    }
    
    // Starts the current track with the stored loop count
    private void startPlayback() {
        // A failed start drops the current track instead of retrying.
        if (currentMusic == null || currentMusic.getState() == Player.STARTED) return;
        try {
            currentMusic.prefetch();
            currentMusic.setLoopCount(repeat);
            soundPaused = false;
            currentMusic.start();
        } catch (Exception e) {
            currentMusic = null;
        }
    }
    
    //Resume midi file
    public void resume() {
        if (!midiAvailable) return;
        if(currentMusic != null && soundPaused) startPlayback();
    }
    
    // Plays a loaded midi track
    public void play(int midi, int times) {
        if(!midiAvailable) return;
        if(playList[midi] != null) {
            // A request for the track that is already playing is ignored; the same track in a
            // stopped state is restarted without calling stop.
            if( playList[midi] == currentMusic && currentMusic.getState() == Player.STARTED) return;
            else if(playList[midi] != currentMusic) this.stop();
            repeat = times;
            currentMusic = playList[midi];
            startPlayback();
        }
    }

    public void setPaused(boolean state) {
        soundPaused = state;
        this.stop();
    }
    
    public void stop() {
    	if(currentMusic == null) return;
        try {
            if(currentMusic.getState() == Player.STARTED) {
                currentMusic.stop();
                // Rewinding happens only on a full stop, so a pause keeps the media position.
                if (!soundPaused) currentMusic.setMediaTime ( 0 );
            }
        } catch (Exception e) { }
        if (!soundPaused) {
            repeat = 1;
            if (currentMusic.getState() == Player.PREFETCHED) currentMusic.deallocate();
            currentMusic = null;
        }
    }
}
