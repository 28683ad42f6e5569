/*
 * Starts IncaStory the way the emulator does and checks that the licence check refuses it, leaving
 * no game or game thread. It also starts a game with Phone.game and checks that the game thread
 * runs, that the sprite is drawn and that the thread ends after destroyApp.
 */
package com.mellato;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.GameEngine;
import unnamed.GameView;
import unnamed.Phone;

public class IncaStoryTest {

	@Test
	public void startIsRefusedAndDestroyedWithoutGameThread() throws Exception {
		IncaStory midlet = Phone.start();
		assertNull(midlet.game);
		assertTrue(Phone.destroyed(midlet));
		assertFalse(GameEngine.busy);
		assertFalse(Phone.gameThreadRuns());
	}

	@Test
	public void gameBehindTheCheckRunsDrawsTheSpriteAndStops() throws Exception {
		IncaStory midlet = Phone.game();
		assertTrue(Phone.gameThreadRuns());
		GameView view = midlet.game.view;
		Image frame = Image.createImage(view.width, view.height);
		view.paint(frame.getGraphics());
		// The 240x320 game area is centred on the emulator's smaller screen.
		int x = (view.width - 240) / 2, y = (view.height - 320) / 2;
		// (120, 160) in the area lies inside the sprite, which starts at (112, 152); x = 100 lies
		// left of it and stays black.
		assertEquals(0xFFFFFF, Phone.pixel(frame, x + 120, y + 160));
		assertEquals(0, Phone.pixel(frame, x + 100, y + 160));
		midlet.destroyApp(true);
		// join waits up to two seconds for the loop to see busy cleared.
		Phone.gameThread.join(2000);
		assertFalse(Phone.gameThread.isAlive());
		assertTrue(Phone.destroyed(midlet));
	}
}
