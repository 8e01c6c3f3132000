/*
 * An LCDUI Canvas that forwards platform callbacks to the static clue application object.
 * Visibility changes become pause and resume, pointer press, drag and release become codes 9, 10
 * and 11 with coordinates cast to short, and key press and release become codes 1 and 2. paint
 * draws under clue.lock through the Renderer and RenderSystem, reusing a cached viewport. mapKey
 * turns device key codes into the action numbers passed to clue.keys.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
   private Renderer renderer;
   /**
    * Must be assigned before any callback runs, since every handler dereferences it.
    */
   public static clue app;
   public short viewX;
   public short viewHeight;
   public short viewWidth;
   public short viewY;
   public int scrollY;
   public boolean viewportRead;
   /**
    * Cleared after each paint; set again when a repaint was requested or after a scroll.
    */
   public static boolean fullScreen = true;

   public GameCanvas() {
      this.setFullScreenMode(true);
      this.renderer = (Renderer)RenderSystem.getRenderer();
   }

   public final void hideNotify() {
      app.pause();
      app.paused = true;
   }

   public final void showNotify() {
      app.resume();
      app.postEvent((short)7);
   }

   public final void sizeChanged(final int w, final int h) {
   }

   public final void pointerDragged(final int x, final int y) {
      app.postPointerEvent((short)10, (short)x, (short)y);
   }

   public final void pointerPressed(final int x, final int y) {
      app.postPointerEvent((short)9, (short)x, (short)y);
   }

   public final void pointerReleased(final int x, final int y) {
      app.postPointerEvent((short)11, (short)x, (short)y);
   }

   public final void keyPressed(final int keyCode) {
      app.postKeyEvent((short)1, keyCode);
   }

   public final void keyReleased(final int keyCode) {
      app.postKeyEvent((short)2, keyCode);
   }

   public final void paint(final Graphics graphics) {
      // Drawing holds clue.lock so it never overlaps other code synchronized on the same lock.
      synchronized(clue.lock) {
         this.drawFrame(graphics);
      }

      fullScreen = false;
      // A pending repaint request refreshes the current view after this frame and marks the next
      // frame as full.
      if(app.repaintRequested) {
         fullScreen = true;
         clue.current.view.refresh();
         app.repaintRequested = false;
      }

   }

   public static void actionPressed(int action) {
      // Updates only when the state differs and passes false; actionReleased always updates and passes
      // true. A key press goes through actionPressed and a release through actionReleased.
      if(clue.keys.state != action) {
         clue.keys.update(action, false);
      }

   }

   public static void actionReleased(int action) {
      clue.keys.update(action, true);
   }

   public final void pressAction(int key) {
      actionPressed(mapKey(key));
   }

   public final void releaseAction(int key) {
      actionReleased(mapKey(key));
   }

   private void drawFrame(Graphics graphics) {
      // The viewport is read from RenderSystem on the first draw only; nothing in this class
      // clears viewportRead, so later frames reuse those values.
      if(!this.viewportRead) {
         short[] viewport = RenderSystem.getViewport();
         this.viewX = RectUtils.getX(viewport);
         this.viewY = RectUtils.getY(viewport);
         this.viewWidth = RectUtils.getWidth(viewport);
         this.viewHeight = RectUtils.getHeight(viewport);
         this.viewportRead = true;
      }

      this.renderer.setViewport(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
      this.renderer.graphics = graphics;
      RenderSystem.render();
   }

   public final void onScroll(int y) {
      // Passes the new y and the change since the previous y: 120 followed by 150 gives a delta of
      // 30.
      Session.getScroller().scroll(y, y - this.scrollY);
      this.scrollY = y;
      fullScreen = true;
   }

   private static int mapKey(int keyCode) {
      int action;
      // Codes are checked in a fixed order and the first match wins. Camera, volume, send, end and
      // menu keys map to 0; any other code goes through KeyMap.toAction.
      if(keyCode == KeyCodes.getUpKey()) {
         action = 1;
      } else if(keyCode == KeyCodes.getDownKey()) {
         action = 2;
      } else if(keyCode == KeyCodes.getLeftKey()) {
         action = 3;
      } else if(keyCode == KeyCodes.getRightKey()) {
         action = 4;
      } else if(keyCode == KeyCodes.getLeftSoftKey()) {
         action = 9;
      } else if(keyCode == KeyCodes.getRightSoftKey()) {
         action = 10;
      } else if(keyCode == KeyCodes.getClearKey()) {
         action = 16;
      } else if(keyCode == KeyCodes.getBackKey()) {
         action = 15;
      } else if(keyCode == KeyCodes.getFireKey()) {
         action = 7;
      } else if(keyCode == KeyCodes.getStarKey()) {
         action = 13;
      } else if(keyCode == KeyCodes.getPoundKey()) {
         action = 14;
      } else if(keyCode == KeyCodes.getCameraKey()) {
         action = 0;
      } else if(keyCode == KeyCodes.getVolumeUpKey()) {
         action = 0;
      } else if(keyCode == KeyCodes.getVolumeDownKey()) {
         action = 0;
      } else if(keyCode == KeyCodes.getSendKey()) {
         action = 0;
      } else if(keyCode == KeyCodes.getEndKey()) {
         action = 0;
      } else if(keyCode == KeyCodes.getMenuKey()) {
         action = 0;
      } else {
         action = KeyMap.toAction(keyCode);
      }

      return action;
   }
}
