/*
 * Runs the game on its own thread: every 50 ms, while busy is set and running is on, run polls the
 * view's keys, lets act change the screen or move the sprite, and asks the view to refresh when
 * dirty. paint then draws the centred 240-wide area and clears dirty and redraw. setScreen
 * switches between pause (screen 0, mode 0) and play (mode 2), clears the held keys and pauses or
 * starts the tune. setup must create the sound player before loadResources can load the tune, and
 * shutdown ends the loop by clearing busy.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game controller: the MIDlet and GameView drive it, the game thread runs its loop.
 * Screen 0 is the pause screen, screen 1 is play (mode 2).
 */
public class GameEngine implements Runnable {
	public static MIDlet midlet;
	public static SoundPlayer sound;
	/**
	 * busy keeps the loop alive and running gates each frame's work; dirty asks for a refresh and
	 * redraw for a full clear of the view, and paint resets both.
	 */
	public static boolean running, busy, hidden, dirty, redraw, sized;
	public static int mode, screenState, softKeyIndex, viewWidth, viewHeight;

	// The 240x320 game area, which SpriteSheet draws into; this version doesn't scroll.
	public static Graphics graphics;
	public static int[] clip = {0, 0, 240, 320};
	public static int offsetY = 0, height = 320;

	/**
	 * Each pass of run sleeps this long, so keys are polled at most about 20 times a second and a
	 * held direction moves the sprite STEP pixels per pass.
	 */
	private static final int FRAME_TIME = 50;
	private static final int STEP = 4;

	public GameView view;

	SpriteSheet sprites;
	/**
	 * With the 16x16 frames that loadResources loads, this start puts the sprite's centre at (120,
	 * 160), the middle of the 240x320 area: 112 + 8 and 152 + 8.
	 */
	int spriteX = 112, spriteY = 152;
	private boolean tuneLoaded;

	public void setup() {
		sound = new SoundPlayer(1);
		busy = true;
		setScreen(0);
	}

	public void loadResources() {
		try {
			// The sheet is built once; if loading fails, sprites stays null, and act and paint
			// both check for that.
			if (sprites == null)
				sprites = new SpriteSheet(Image.createImage("/sprites.png"), 16, 16, 1);
		} catch (Exception e) {}
		// The tune needs the player that setup creates; a later call loads it.
		if (sound != null && !tuneLoaded) {
			try {
				InputStream in = getClass().getResourceAsStream("/tune.mid");
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) data.write(b);
				in.close();
				sound.loadPlayer(0, data.toByteArray());
				// The flag is set only after loadPlayer returns, so a load that throws is tried
				// again on the next call.
				tuneLoaded = true;
			} catch (Exception e) {}
		}
	}

	public static void setScreen(int screen) {
		screenState = screen;
		// Only screen 0 is the pause screen; any other number gives play mode 2.
		mode = screen == 0 ? 0 : 2;
		// A held key must not act again on the new screen.
		GameView.keyState = 0;
		dirty = true;
		redraw = true;
		// Before setup and after shutdown sound is null, and only the screen state changes.
		if (sound == null) return;
		if (screen == 0)
			sound.setPaused(true);
		else {
			hidden = false;
			sound.play(0, -1);
		}
	}

	public void run() {
		while (busy) {
			if (running) {
				view.updateKeys();
				if (GameView.keyState != 0) act(GameView.keyState);
				if (dirty) view.refresh();
			}
			try { Thread.sleep(FRAME_TIME); } catch (InterruptedException e) {}
		}
	}

	private void act(int keys) {
		if (mode != 2) {
			// In pause, either 65536 (fire, -5 in the tests) or 131072 (left soft key, -6) starts
			// play.
			if ((keys & (65536 | 131072)) != 0) setScreen(1);
			return;
		}
		if ((keys & 131072) != 0) {
			setScreen(0);
			return;
		}
		if (sprites == null) return;
		// Working copies take every direction bit first, then one clamp keeps the sprite inside
		// the area; at x = 0 with left held, x becomes -4 and is clamped back to 0.
		int x = spriteX, y = spriteY;
		if ((keys & 1) != 0) y -= STEP;
		if ((keys & 2) != 0) y += STEP;
		if ((keys & 4) != 0) x -= STEP;
		if ((keys & 8) != 0) x += STEP;
		// The right limit is 240 minus the frame width, 224 for 16-pixel frames; the bottom limit
		// uses height the same way.
		spriteX = Math.max(0, Math.min(240 - sprites.frameWidth, x));
		spriteY = Math.max(0, Math.min(height - sprites.frameHeight, y));
		// These calls update the sheet's frame field, wrapping at both ends, as SpriteSheetTest
		// checks.
		if ((keys & 32) != 0) sprites.previousFrame(sprites.frame);
		if ((keys & 128) != 0) sprites.nextFrame(sprites.frame);
		dirty = true;
	}

	public void paint(Graphics g) {
		graphics = g;
		int w = view.width, h = view.height;
		// A full clear runs only on redraw; the background is the portrait image for orientation
		// 1, the landscape image for 2, and none otherwise.
		if (redraw) {
			g.setClip(0, 0, w, h);
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			Image back = view.orientation == 1 ? GameView.portraitImage
				: view.orientation == 2 ? GameView.landscapeImage : null;
			if (back != null) g.drawImage(back, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
		// When the view is not 240 wide, the area is centred on both axes; for a 176x208 view, x =
		// (176 - 240) / 2 = -32 and y = (208 - 320) / 2 = -56, so the area's edges fall off
		// screen.
		int x = w == 240 ? 0 : (w - 240) / 2;
		int y = w == 240 ? 0 : (h - height) / 2;
		// The translation lets drawClipped work in area coordinates through graphics; undoing it
		// afterwards leaves the Graphics as it came.
		g.translate(x, y);
		g.setClip(0, 0, 240, height);
		g.setColor(0);
		g.fillRect(0, 0, 240, height);
		if (sprites != null) sprites.drawClipped(spriteX, spriteY, sprites.frame, 0);
		g.translate(-x, -y);
		dirty = false;
		redraw = false;
	}

	public void shutdown() {
		// Clearing busy lets run leave its loop within one frame time.
		busy = false;
		running = false;
		if (sound != null) sound.setPaused(false);
		sound = null;
		sprites = null;
		graphics = null;
	}

	// For GameCanvas, which another version of the game shows instead of GameView
	public void onShow() { view.showNotify(); }
	public void onHide() { view.hideNotify(); }
	public void keyDown(int key) { view.keyPressed(key); }
	public void keyUp(int key) { view.keyReleased(key); }
}
