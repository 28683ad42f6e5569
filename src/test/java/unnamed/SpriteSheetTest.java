/*
 * Builds a 32x32 sheet of four one-colour 16x16 frames and draws them into a fresh 240x320 image,
 * which starts white, through GameEngine.graphics. Each test reads single pixels to check where a
 * frame lands and what the clip and offsetY cut off. restore resets the static clip and offsetY so
 * other tests see the full area.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SpriteSheetTest {
	private static final int[] COLOURS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};
	private SpriteSheet sheet;
	private Image screen;

	@Before
	public void drawSheet() throws Exception {
		Phone.start();
		// Four 16x16 frames in two rows, one colour each
		Image pattern = Image.createImage(32, 32);
		Graphics g = pattern.getGraphics();
		for (int i = 0; i < 4; i++) {
			g.setColor(COLOURS[i]);
			// Frame i sits at column i % 2 and row i / 2, so frame 2 is the lower-left square at
			// (0, 16).
			g.fillRect(i % 2 * 16, i / 2 * 16, 16, 16);
		}
		sheet = new SpriteSheet(pattern, 16, 16, 1);
		screen = Image.createImage(240, 320);
		GameEngine.graphics = screen.getGraphics();
	}

	@After
	public void restore() {
		GameEngine.clip = new int[] {0, 0, 240, 320};
		GameEngine.offsetY = 0;
	}

	private int at(int x, int y) {
		return Phone.pixel(screen, x, y);
	}

	@Test
	public void framesWrapBothWays() {
		assertEquals(4, sheet.frameCount);
		// Stepping wraps both ways: past frame 3 comes 0, and before 0 comes 3.
		assertEquals(0, sheet.nextFrame(3));
		assertEquals(2, sheet.nextFrame(1));
		assertEquals(3, sheet.previousFrame(0));
		assertEquals(3, sheet.frame);
	}

	@Test
	public void drawFrameDrawsOnlyThatFrame() {
		sheet.drawFrame(50, 50, 2);
		assertEquals(COLOURS[2], at(50, 50));
		assertEquals(COLOURS[2], at(65, 65));
		// A frame drawn at 50 covers 50 to 65, so 66 is untouched on both axes.
		assertEquals(0xFFFFFF, at(66, 50));
		assertEquals(0xFFFFFF, at(50, 66));
	}

	@Test
	public void drawClippedKeepsToTheClipAndBelowOffsetY() {
		GameEngine.clip = new int[] {0, 0, 100, 320};
		// The frame at x = 92 would reach 107, but the clip 100 wide keeps only 92 to 99.
		sheet.drawClipped(92, 10, 1, 0);
		assertEquals(COLOURS[1], at(99, 10));
		assertEquals(0xFFFFFF, at(100, 10));
		GameEngine.offsetY = 40;
		// With offsetY at 40, the frame drawn from y = 32 shows only from row 40 down.
		sheet.drawClipped(10, 32, 3, 1);
		assertEquals(0xFFFFFF, at(10, 39));
		assertEquals(COLOURS[3], at(10, 40));
		sheet.drawClipped(40, 32, 3, 2);
		assertEquals(0xFFFFFF, at(40, 45));
		// A frame drawn from y = 400 lies below the area and leaves its last row white.
		sheet.drawClipped(70, 400, 3, 1);
		assertEquals(0xFFFFFF, at(70, 319));
	}

	@Test
	public void drawInBoundsClipsToTheMargin() {
		sheet.drawInBounds(100, 100, 1);
		assertEquals(COLOURS[1], at(100, 100));
		assertEquals(COLOURS[1], at(115, 115));
		// At (5, 5), pixel (10, 10) stays white and drawing starts at (11, 11).
		sheet.drawInBounds(5, 5, 3);
		assertEquals(0xFFFFFF, at(10, 10));
		assertEquals(COLOURS[3], at(11, 11));
	}
}
