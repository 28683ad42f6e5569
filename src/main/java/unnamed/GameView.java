/*
 * A full-screen Canvas that turns device key events into bit masks, hands painting to the
 * GameEngine, and reports visibility and size changes through the engine's static flags.
 * keyPressed and keyReleased only collect bits into pressedKeys and releasedKeys, and updateKeys
 * folds them into keyState. In GameEngine mode 2 a smaller key set is mapped and held keys repeat.
 * Key state is static and shared. A change of view size updates GameEngine.viewWidth and
 * viewHeight and reloads resources.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameView extends Canvas {
	public static GameEngine game;
	public int width = 240;
	public int height = 320;
	public int orientation = -1;

	public static Image portraitImage, landscapeImage;
	
	public static int pressedKeys, releasedKeys, keyState, 
		lastKeyCode, currentKey, repeatCount, prevKey, changedKeys;
	public static int[] keyCodes = new int[7];
	public static int keyUp, keyDown, keyLeft, keyRight, keyFire;	
	public static int leftSoftKey = -6, rightSoftKey = -7;
	public static int leftSoftKeyAlt = -6, rightSoftKeyAlt = -7;

	public void updateKeys() {	
		// Bits both pressed and released since the last update mark a tap too short to be seen as
		// held.
		changedKeys = (pressedKeys & releasedKeys);
		keyState |= pressedKeys;
		keyState &= ~releasedKeys;
		// Example: up pressed and released between updates gives pressed=1, released=1, so state bit 1
		// is on now and cleared next update.
		keyState |= changedKeys;
		
		pressedKeys = 0;
		// Carrying the tap's bits into releasedKeys clears them on the next update.
		releasedKeys = changedKeys;
		
		// Auto-repeat of a held key, except fire, 1 and 3
		if (GameEngine.mode == 2) {
			if (prevKey != currentKey) {
				keyState &= ~prevKey;
				repeatCount = 0;
			}
			prevKey = currentKey;
			// Trace for a held up key: the first update sets bit 1, the second clears it at
			// repeatCount 1, and the third leaves it off. The fourth sets it again at 3, after
			// which the counter passes 3 and the bit stays on until release.
			if (repeatCount == 1) keyState &= ~prevKey;
			if (repeatCount++ == 3)
				if (prevKey != 65536 && prevKey != 32 && prevKey != 128)
					keyState |= prevKey;
		}
	}

	public GameView() {
		setFullScreenMode(true);
		keyUp = -1;
		keyDown = -2;
		keyLeft = -3;
		keyRight = -4;
		keyFire = -5;
		leftSoftKey = -6;
		rightSoftKey = -7;
		leftSoftKeyAlt = -6;
		rightSoftKeyAlt = -7; 

		// Order matters: mapKey checks index 6 (fire) before 4 and 5, and keyToChar skips the
		// entry at GameEngine.softKeyIndex.
		keyCodes[0] = keyUp;
		keyCodes[1] = keyDown;
		keyCodes[2] = keyLeft;
		keyCodes[3] = keyRight;
		keyCodes[4] = KEY_NUM1;
		keyCodes[5] = KEY_NUM3;
		keyCodes[6] = keyFire;
	} 
	
	// Maps a device key code to the game's key bit mask
	private int mapKey(int key) { 
		if (GameEngine.mode == 2) {
			repeatCount = 0;
			
			// Only the keyCodes entries, soft keys, star and pound map in this mode, and other
			// digits give 0.
			if (key == keyCodes[0]) return 1;
			else if (key == keyCodes[1]) return 2;
			else if (key == keyCodes[2]) return 4;
			else if (key == keyCodes[3]) return 8;
			else if (key == keyCodes[6]) return 65536;
			else if (key == keyCodes[4]) return 32;
			else if (key == keyCodes[5]) return 128;
				
			else if (key == rightSoftKey || key == rightSoftKeyAlt) return 262144;
			else if (key == leftSoftKey || key == leftSoftKeyAlt) return 131072;
			
			else switch (key) {

	        	case KEY_POUND:
	        		return 32768; 
	        	case KEY_STAR:
	        		return 16384; 

	        }
		}
		else {
			if (key == keyUp) return 1;
			else if (key == keyDown) return 2;
			else if (key == keyLeft) return 4;
			else if (key == keyRight) return 8;
			else if (key == keyFire) return 65536;
			
			else if (key == leftSoftKey || key == leftSoftKeyAlt) return 131072;
			else if (key == rightSoftKey || key == rightSoftKeyAlt) return 262144;
			
			else switch (key) {

	        	case KEY_NUM0:
	        		return 16; 
	        	case KEY_NUM1:
	        		return 32; 
	        	case KEY_NUM2:
	        		return 64; 
	        	case KEY_NUM3:
	        		return 128; 
	        	case KEY_NUM4:
	        		return 256; 
	        	case KEY_NUM5:
	        		return 512; 
	        	case KEY_NUM6:
	        		return 1024; 
	        	case KEY_NUM7:
	        		return 2048; 
	        	case KEY_NUM8:
	        		return 4096; 
	        	case KEY_NUM9:
	        		return 8192; 
	        	case KEY_STAR:
	        		return 16384; 
	        	case KEY_POUND:
	        		return 32768; 
	        	
			}
		}
		return 0;
	}
	
	public static int keyToChar(int key, boolean filter) {
		if (filter) {
			// With filter, soft keys, star, pound and every keyCodes entry but the one at
			// softKeyIndex give 0. So KEY_NUM1 and KEY_NUM3 are dropped too unless that index
			// points at them.
			if (key == leftSoftKey || key == leftSoftKeyAlt ||
				key == rightSoftKey || key == rightSoftKeyAlt ||
				key == KEY_POUND || key == KEY_STAR) return 0;
			for (int i=0; i<keyCodes.length; i++)
				if (key == keyCodes[i] && i != GameEngine.softKeyIndex)
					return 0;
		}
		
		// Digit key codes are the characters '0' to '9', so they are returned unchanged.
		if (key >= KEY_NUM0 && key <= KEY_NUM9) 
        	return key;
		else if (key == keyUp) return ']';
		else if (key == keyDown) return '^';
		else if (key == keyLeft) return '[';
		else if (key == keyRight) return '\\';
		else if (key == keyFire) return '_';
		else return '?';
	}
	
	public void refresh() {
		// serviceRepaints blocks until the pending paint is done, so the frame is drawn when
		// refresh returns.
		repaint();
		serviceRepaints();
	}
	
	public void paint(Graphics g) {
		game.paint(g);		
	}
	
	public void showNotify() {
		if (GameEngine.sound != null && !GameEngine.hidden) 
			GameEngine.sound.resume();
		keyState = 0;
		lastKeyCode = 0;
		GameEngine.dirty = true;
        GameEngine.redraw = true;
		GameEngine.running = true;
		// Passing -1 makes sizeChanged read the current size from the canvas.
		sizeChanged(-1, -1);
	}
	
	public void hideNotify() {
		GameEngine.running = false;
		if (GameEngine.mode == 2) {
			GameEngine.hidden = true;
			GameEngine.screenState = 0;
			GameEngine.setScreen(0);
		}
		if (GameEngine.sound != null) 
			GameEngine.sound.setPaused(true);
	}
	
	public void keyPressed(int key) {
		currentKey = mapKey(key);
		pressedKeys |= currentKey;
		lastKeyCode = key;
	}
	
	public void keyReleased(int key) {
		changedKeys = mapKey(key);
		releasedKeys |= changedKeys;
		// Only releasing the key last pressed stops its repeat, and releasing another key leaves
		// currentKey as is.
		if (changedKeys == currentKey) {
			currentKey = 0;
			repeatCount = 0;
		}
		lastKeyCode = 0;
	}
		
	public void updateLayout() {
		width = getWidth();
		height = getHeight();
		// 0 is kept for a 240-wide or square screen; for example, 320 by 240 gives 2 and 176 by
		// 208 gives 1.
		orientation = 0;
		if (width != 240) {
			if (width < height) {
				orientation = 1;
				// Each frame image is loaded once and kept, and a failed load leaves it null, so a
				// later call tries again.
				if (portraitImage == null)
					try { portraitImage = Image.createImage("/wr.png"); } 
					catch (Exception e) { portraitImage = null; }
			}
			if (width > height) {
				orientation = 2;
				if (landscapeImage == null)
					try { landscapeImage = Image.createImage("/wo.png"); } 
					catch (Exception e) { landscapeImage = null; }
			}
		}
	}
	
	public void sizeChanged(int w, int h) {
		keyState = 0;
      	lastKeyCode = 0;
      	GameEngine.dirty = true;
      	GameEngine.redraw = true;
      	if (!GameEngine.sized)
      		GameEngine.sized = true;
      	if (w != -1)
      		width = w;
      	else
      		width = getWidth();
      	if (h != -1)
      		height = h;
      	else
      		height = getHeight();
      	// Resources reload only when the size differs from the engine's, so a repeat with the same
      	// size does not reload them.
      	if (GameEngine.viewWidth != width || GameEngine.viewHeight != height) {
      		GameEngine.viewWidth = width;
      		GameEngine.viewHeight = height;
      		game.loadResources();
      	}
      	updateLayout();
	}
}
