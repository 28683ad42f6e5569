/*
 * Holds one shared set of MIDI players, all in static fields that each constructor call resets,
 * and plays at most one at a time. play switches tracks and starts the chosen one. setPaused stops
 * it but keeps its position for resume, while stopPlayer otherwise rewinds and releases it.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer {
	private static Player player;
	private static Player players[];
	private static int current;
	private static int count;
	public static boolean enabled, paused;
	
	private SoundPlayer() {}

	public SoundPlayer(int size) {
		players = new Player[size];
		// A loop count of -1 makes MMAPI loop without end.
		current = -1;
		count = -1;
		enabled = true;
		paused = false;
	}
	
	public void loadPlayer(int n, byte[] data) {
		Player loaded = null;
		try {
			loaded = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
			loaded.realize();
			players[n] = loaded;
		} catch (Exception e) {
			if (loaded != null) loaded.close();
		}
	}
	private void startPlayer() {
		if (player == null || player.getState() == Player.STARTED) return;
		try {
			player.prefetch();
			player.setLoopCount(count);
			player.start();
		} catch (Exception e) {
			player = null;
		}
	}
	
	public void resume() {
		if (enabled && player != null && paused) {
			startPlayer();
			paused = false;
		}
	}
	
	public void play(int n, int loops) {
		if (!enabled || n >= players.length || players[n] == null) return;
		// Asking for the track already playing does nothing, so it does not restart.
		if (players[n] == player && player.getState() == Player.STARTED) return;
		if (players[n] != player) {
			paused = false;
			stopPlayer();
		}
		count = loops;
		player = players[n];
		startPlayer();
	}
	
	public void setPaused(boolean p) {
		paused = p;
		stopPlayer();
	}
	
	public void stopPlayer() {
		if (player == null) return;
		try {
			if (player.getState() == Player.STARTED) {
				player.stop();
				// A paused player keeps its position, so resume continues where it stopped.
				if (!paused)
					player.setMediaTime(0);
			}
		} catch (Exception e) {}
		if (!paused) {
			count = 1;
			if (player.getState() == Player.PREFETCHED) 
				player.deallocate();
			player = null;
		}
	}
}
