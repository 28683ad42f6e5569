/*
 * Plays the bundled tune through SoundPlayer, MusicPlayer and SongPlayer in the emulator and
 * checks play, pause, resume and stop on each. Each class keeps its current Player in a static
 * field, which current reads by reflection. startPhone starts the emulator and reads the tune once
 * for all tests.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
	private static byte[] tune;

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
		tune = Phone.tune();
	}

	private static Player current(Class type, String name) throws Exception {
		return (Player) Phone.field(type, null, name);
	}

	@Test
	public void soundPlayerPlaysPausesResumesAndStops() throws Exception {
		SoundPlayer sound = new SoundPlayer(2);
		sound.loadPlayer(0, tune);
		// Slot 1 was never loaded and id 2 lies beyond size 2, yet neither call creates a player.
		sound.play(1, -1);
		sound.play(2, -1);
		assertNull(current(SoundPlayer.class, "player"));
		sound.play(0, -1);
		Player tunePlayer = current(SoundPlayer.class, "player");
		assertEquals(Player.STARTED, tunePlayer.getState());
		// The pause leaves the media time above zero, so the paused position can be compared
		// later.
		Thread.sleep(100);
		// Playing the running tune again keeps it going; the stored loop count stays -1, not the
		// new 1.
		sound.play(0, 1);
		assertEquals(-1, ((Integer) Phone.field(SoundPlayer.class, null, "count")).intValue());
		sound.setPaused(true);
		assertSame(tunePlayer, current(SoundPlayer.class, "player"));
		long pausedAt = tunePlayer.getMediaTime();
		assertTrue(pausedAt > 0);
		sound.resume();
		assertEquals(Player.STARTED, tunePlayer.getState());
		// Resume goes on from the paused position instead of restarting.
		assertTrue(tunePlayer.getMediaTime() >= pausedAt);
		sound.stopPlayer();
		assertNull(current(SoundPlayer.class, "player"));
		// Stopping rewinds the tune to 0 and leaves it in REALIZED.
		assertEquals(0, tunePlayer.getMediaTime());
		assertEquals(Player.REALIZED, tunePlayer.getState());
	}

	@Test
	public void musicPlayerPlaysPausesResumesAndStops() throws Exception {
		MusicPlayer music = new MusicPlayer(2);
		music.loadTrack(0, tune);
		music.play(1, -1);
		assertNull(current(MusicPlayer.class, "currentMusic"));
		music.play(0, -1);
		Player tunePlayer = current(MusicPlayer.class, "currentMusic");
		assertEquals(Player.STARTED, tunePlayer.getState());
		Thread.sleep(100);
		music.play(0, 1);
		assertEquals(-1, ((Integer) Phone.field(MusicPlayer.class, null, "repeat")).intValue());
		music.setPaused(true);
		assertSame(tunePlayer, current(MusicPlayer.class, "currentMusic"));
		long pausedAt = tunePlayer.getMediaTime();
		assertTrue(pausedAt > 0);
		music.resume();
		assertEquals(Player.STARTED, tunePlayer.getState());
		assertTrue(tunePlayer.getMediaTime() >= pausedAt);
		music.stop();
		assertNull(current(MusicPlayer.class, "currentMusic"));
		assertEquals(0, tunePlayer.getMediaTime());
		assertEquals(Player.REALIZED, tunePlayer.getState());
	}

	@Test
	public void songPlayerPlaysStopsAndResumesAKeptSong() throws Exception {
		SongPlayer music = new SongPlayer(2);
		music.setSong(0, tune);
		music.play(0, -1);
		assertTrue(SongPlayer.playing);
		assertEquals(Player.STARTED, current(SongPlayer.class, "player").getState());
		music.stop();
		assertFalse(SongPlayer.playing);
		assertNull(current(SongPlayer.class, "player"));
		// stop() forgets the song, so resume has nothing to play.
		music.resume();
		assertFalse(SongPlayer.playing);
		music.play(0, -1);
		// stop(true) keeps the song id, so resume starts it again.
		music.stop(true);
		assertFalse(SongPlayer.playing);
		music.resume();
		assertTrue(SongPlayer.playing);
		assertEquals(Player.STARTED, current(SongPlayer.class, "player").getState());
		music.release();
	}
}
