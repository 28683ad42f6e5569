/*
 * Tests GameView's key mapping and its per-frame key state on a MIDlet with no game thread,
 * calling updateKeys by hand as a frame would. frames presses a key, releases it at once if asked,
 * then runs count frames and sets bit i of its result when the key counts as on in frame i. It
 * then releases the key and runs one more frame, so the next call starts with no keys down.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mellato.IncaStory;

public class GameViewTest {
	private IncaStory midlet;
	private GameView view;

	@Before
	public void build() throws Exception {
		midlet = Phone.midlet();
		view = midlet.game.view;
	}

	@After
	public void end() {
		midlet.destroyApp(true);
	}

	private int frames(int key, boolean release, int count) {
		view.keyPressed(key);
		if (release) view.keyReleased(key);
		int states = 0;
		for (int i = 0; i < count; i++) {
			view.updateKeys();
			if ((GameView.keyState & GameView.currentKey) != 0 || (release && GameView.keyState != 0)) states |= 1 << i;
		}
		view.keyReleased(key);
		view.updateKeys();
		return states;
	}

	@Test
	public void keyPressedAndReleasedWithinAFrameIsOnForThatFrameOnly() {
		// A key released before its first frame still counts in that frame only, giving 1.
		assertEquals(1, frames(-1, true, 2));
	}

	@Test
	public void modeTwoMapsGameKeysOnlyAndRepeatsAllButFireOneAndThree() {
		GameEngine.mode = 2;
		int[] keys = {-1, -2, -3, -4, -5, Canvas.KEY_NUM1, Canvas.KEY_NUM3, -7, -6, Canvas.KEY_POUND, Canvas.KEY_STAR, Canvas.KEY_NUM5};
		// Each key maps to the bit at the same index; in mode 2, KEY_NUM5 maps to nothing.
		int[] bits = {1, 2, 4, 8, 65536, 32, 128, 262144, 131072, 32768, 16384, 0};
		for (int i = 0; i < keys.length; i++) {
			view.keyPressed(keys[i]);
			assertEquals(bits[i], GameView.currentKey);
			view.keyReleased(keys[i]);
			view.updateKeys();
		}
		// Binary 11001: held right is on in frame 0, off in frames 1 and 2, then on in every later
		// frame.
		assertEquals(Integer.parseInt("11001", 2), frames(-4, false, 5));
		// Fire, 1 and 3 are on only in the first frame they are held.
		assertEquals(1, frames(-5, false, 5));
		assertEquals(1, frames(Canvas.KEY_NUM1, false, 5));
		assertEquals(1, frames(Canvas.KEY_NUM3, false, 5));
	}

	@Test
	public void otherModesMapEveryDigit() {
		for (int i = 0; i < 10; i++) {
			view.keyPressed(Canvas.KEY_NUM0 + i);
			// Outside mode 2, digit i maps to 16 << i, so KEY_NUM0 gives 16 and KEY_NUM9 gives
			// 8192.
			assertEquals(16 << i, GameView.currentKey);
		}
	}

	@Test
	public void keyToCharFiltersSoftAndMappedKeysButTheOneAtSoftKeyIndex() {
		assertEquals(']', GameView.keyToChar(-1, false));
		assertEquals('?', GameView.keyToChar(-6, false));
		assertEquals(0, GameView.keyToChar(-6, true));
		GameEngine.softKeyIndex = 4;
		assertEquals(0, GameView.keyToChar(-1, true));
		assertEquals('1', GameView.keyToChar(Canvas.KEY_NUM1, true));
		assertEquals('7', GameView.keyToChar(Canvas.KEY_NUM7, true));
		// softKeyIndex is static and is reset so later tests see the default.
		GameEngine.softKeyIndex = 0;
	}

	@Test
	public void layoutFollowsTheScreenAndReloadsOnlyOnANewSize() {
		final int[] size = {240, 320};
		// The anonymous subclass reports a size set from the array, so updateLayout can be run for
		// any screen.
		GameView screen = new GameView() {
			public int getWidth() { return size[0]; }
			public int getHeight() { return size[1]; }
		};
		screen.updateLayout();
		// 240x320 gives orientation 0, 200x320 gives 1 with the portrait image, and 400x240 gives
		// 2 with the landscape image.
		assertEquals(0, screen.orientation);
		size[0] = 200;
		screen.updateLayout();
		assertEquals(1, screen.orientation);
		assertNotNull(GameView.portraitImage);
		size[0] = 400;
		size[1] = 240;
		screen.updateLayout();
		assertEquals(2, screen.orientation);
		assertNotNull(GameView.landscapeImage);
		midlet.game.sprites = null;
		// sizeChanged with a size other than the current one reloads the sprites; with 400x240,
		// the size already laid out, nothing is loaded.
		screen.sizeChanged(-1, -1);
		assertNotNull(midlet.game.sprites);
		midlet.game.sprites = null;
		screen.sizeChanged(400, 240);
		assertNull(midlet.game.sprites);
	}

	@Test
	public void gameCanvasPaintsTheEngineAndHandsOnKeysShowAndHide() throws Exception {
		midlet.game.loadResources();
		// GameCanvas reads the static game field, so it is set before the canvas is built.
		GameCanvas.game = midlet.game;
		GameCanvas canvas = new GameCanvas();
		Image frame = Image.createImage(view.width, view.height);
		canvas.paint(frame.getGraphics());
		assertEquals(0xFFFFFF, Phone.pixel(frame, (view.width - 240) / 2 + 120, (view.height - 320) / 2 + 160));
		canvas.keyPressed(-4);
		// Right (-4) maps to bit 8, which reaches pressedKeys and then releasedKeys.
		assertEquals(8, GameView.pressedKeys);
		canvas.keyReleased(-4);
		assertEquals(8, GameView.releasedKeys);
		canvas.hideNotify();
		assertFalse(GameEngine.running);
		canvas.showNotify();
		assertTrue(GameEngine.running);
	}
}
