/*
 * Drives a running game with real key presses on its view and checks the engine's state after the
 * game thread has handled them. Each test gets a new game from Phone.game and destroys it
 * afterwards. tunePlays reads SoundPlayer's static player by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mellato.IncaStory;

public class GameEngineTest {
	private IncaStory midlet;
	private GameEngine game;

	@Before
	public void startGame() throws Exception {
		midlet = Phone.game();
		game = midlet.game;
	}

	@After
	public void endGame() throws Exception {
		midlet.destroyApp(true);
		Phone.gameThread.join(2000);
	}

	private void press(int key) throws Exception {
		game.view.keyPressed(key);
		game.view.keyReleased(key);
		// 250 ms covers about five 50 ms frames, so the game thread has acted on the press before
		// the next assertion.
		Thread.sleep(250);
	}

	private boolean tunePlays() throws Exception {
		Player tune = (Player) Phone.field(SoundPlayer.class, null, "player");
		return tune != null && tune.getState() == Player.STARTED;
	}

	@Test
	public void playMovesTheSpriteInsideTheAreaStepsItsFrameAndPauses() throws Exception {
		assertEquals(0, GameEngine.screenState);
		// Fire (-5) on the pause screen enters play mode 2 and starts the tune.
		press(-5);
		assertEquals(2, GameEngine.mode);
		assertTrue(tunePlays());
		int x = game.spriteX, y = game.spriteY;
		press(-4);
		press(-1);
		// Right (-4) adds STEP to x and up (-1) takes STEP from y.
		assertEquals(x + 4, game.spriteX);
		assertEquals(y - 4, game.spriteY);
		// dirty is already false, so the view has been painted since the last move.
		assertFalse(GameEngine.dirty);
		game.spriteX = 0;
		press(-3);
		assertEquals(0, game.spriteX);
		press(Canvas.KEY_NUM3);
		assertEquals(1, game.sprites.frame);
		press(Canvas.KEY_NUM1);
		press(Canvas.KEY_NUM1);
		// From frame 1, the first press of 1 steps back to 0 and the second wraps to the last
		// frame.
		assertEquals(game.sprites.frameCount - 1, game.sprites.frame);
		// A held left soft key pauses once and stays paused.
		game.view.keyPressed(-6);
		Thread.sleep(250);
		assertEquals(0, GameEngine.screenState);
		game.view.keyReleased(-6);
		assertFalse(tunePlays());
	}

	@Test
	public void hidingPlayPausesUntilFire() throws Exception {
		press(-5);
		// Hiding the view during play pauses the game, and a later fire resumes play and the tune.
		Phone.hideAndShow(midlet);
		assertEquals(0, GameEngine.screenState);
		assertTrue(GameEngine.hidden);
		assertTrue(GameEngine.running);
		assertFalse(tunePlays());
		press(-5);
		assertEquals(2, GameEngine.mode);
		assertFalse(GameEngine.hidden);
		assertTrue(tunePlays());
	}

}
