/*
 * Full-screen canvas that passes painting, visibility changes and key presses to the static
 * GameEngine, which must be assigned before the canvas is shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas  { 
    
    public static GameEngine game; // game controller
    
    public GameCanvas() { setFullScreenMode( true ); } //<- this configure for default FULLSCREEN
					
    /**
     * Queues a repaint and waits until it has run.
     */
    public void flush() {
        repaint();
        serviceRepaints();
    }

    public void paint(Graphics g) { game.paint(g); }
    public void showNotify()      { game.onShow(); }
    public void hideNotify()      { game.onHide(); }
    public void keyPressed(int k) { game.keyDown(k); }
    public void keyReleased(int k){ game.keyUp(k); }  
}
