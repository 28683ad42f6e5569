/*
 * Cuts an image into equal frames laid out row by row, and draws one frame by clipping to its
 * rectangle and offsetting the whole image so that frame lands on the target point. Most draw
 * methods use the static GameEngine.graphics and clip values, while paint takes its own Graphics.
 * nextFrame and previousFrame step a frame index around frameCount.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {
    
   public Image image;
   
   public int frame;
   
   private int columns;
   public  int frameCount;
   
   public int frameWidth;
   public int frameHeight;
   
   
   public SpriteSheet(Image pattern, int spriteWidth, int spriteHeight, int banks ) {
       
       frameWidth  = spriteWidth;
       frameHeight = spriteHeight;
       
       columns = pattern.getWidth() / frameWidth;
       // Example: a 96x64 image with 32x32 frames gives 3 columns and 3*64/32 = 6 frames; integer
       // division drops partial frames at the right edge.
       frameCount  = columns * pattern.getHeight() / frameHeight;
       image       = pattern;
       frame       = 0;
   }
   
   public void paint(Graphics g, int pX, int pY, int frame) {
       //----------------[Renders sprite-sheet blocky style]
       
       g.setClip(pX, pY, frameWidth, frameHeight );
       // Frame 4 with 3 columns sits at column 1, row 1, so the image is drawn at (pX -
       // frameWidth, pY - frameHeight).
       g.drawImage(image, pX - (frame % columns) * frameWidth, (pY - (frame/columns) * frameHeight ), Graphics.TOP|Graphics.LEFT );
   }
   
   public void drawFrame(int x, int y, int frameNo) {
	   GameEngine.graphics.setClip(x, y, this.frameWidth, this.frameHeight);
       GameEngine.graphics.drawImage(this.image, x - (frameNo % this.columns) * this.frameWidth, y - (frameNo / this.columns) * this.frameHeight, Graphics.TOP|Graphics.LEFT );
   }
   
   public void drawInScreen(int x, int y, int frameNo) {
	   // The clip is reset to 240x320 before it is narrowed, so a clip left by an earlier draw
	   // cannot cut this frame.
	   GameEngine.graphics.setClip(0,0, 240,320);GameEngine.graphics.clipRect(x, y, this.frameWidth, this.frameHeight);
       GameEngine.graphics.drawImage(this.image, x - (frameNo % this.columns) * this.frameWidth, y - (frameNo / this.columns) * this.frameHeight, Graphics.TOP|Graphics.LEFT );
   }
   
   /* Clips to the viewport before drawing: state 0 uses the whole clip area,
    * other states clip to the area from offsetY down; state 2 only sets the clip */
   public void drawClipped(int x, int y, int frameNo, int state) {
       switch (state) {
           case 0: GameEngine.graphics.setClip(GameEngine.clip[0], GameEngine.clip[1],GameEngine.clip[2],GameEngine.clip[3]); break;
           default:
               
               int clipY = GameEngine.clip[1];
               int clipH = (GameEngine.offsetY + GameEngine.height - GameEngine.clip[1]);
               
               // If the viewport top is at least 8 pixels below clip[1], the band starts at
               // offsetY and loses 8 pixels of height.
               if (GameEngine.offsetY >= GameEngine.clip[1] + 8) { clipY = GameEngine.offsetY; clipH -= 8; }
               
               if (clipH < 0) { clipH = 0; GameEngine.graphics.setClip(0, 0, 0, 0); } /* workaround to no draw */
                else GameEngine.graphics.setClip(GameEngine.clip[0], clipY,GameEngine.clip[2],clipH);
               
               // A frame entirely outside the vertical band is skipped; a frame inside it is drawn
               // unless state is 2.
               if (y < clipY+clipH && y + frameHeight >= clipY) {
                   if (state == 2) return;
               } else return;
       }
	   
       GameEngine.graphics.clipRect(x, y, this.frameWidth, this.frameHeight);
       GameEngine.graphics.drawImage(this.image, x - (frameNo % this.columns) * this.frameWidth, y - (frameNo / this.columns) * this.frameHeight, Graphics.TOP|Graphics.LEFT );
   }
   
   /* Draws inside screen bounds with a margin (11..228 x 11..209) */
   public void drawInBounds(int spX, int spY, int frameNo) {
       if ( spX > 11 && (spX+frameWidth) < 228 && spY > 11 && (spY+frameHeight) < 209 ) {
           GameEngine.graphics.setClip(spX, spY, this.frameWidth, this.frameHeight);
       } else {
           GameEngine.graphics.setClip(11,11,217,198);
           GameEngine.graphics.clipRect(spX, spY, this.frameWidth, this.frameHeight);
       }
       
	   GameEngine.graphics.drawImage(this.image, (spX - (frameNo % this.columns) * this.frameWidth), spY - (frameNo / this.columns) * this.frameHeight, Graphics.TOP|Graphics.LEFT );
	}
   
   // Advances the frame, wrapping to the first one
   public int nextFrame(int spriteAnim) {
       // Example: with 6 frames, nextFrame(5) returns 0 and previousFrame(0) returns 5; the result
       // is also stored in frame.
       frame = spriteAnim;
       if ((++frame) == frameCount) frame = 0;
       return frame;
   }

   public int previousFrame(int spriteAnim) {
       frame = spriteAnim;
       if ((--frame) == -1) frame = (frameCount-1);
       return frame;
   }
   
}
