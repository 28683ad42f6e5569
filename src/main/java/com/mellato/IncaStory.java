/*
 * Wires a GameEngine and a GameView to each other, shows the view and calls setup when the MIDlet
 * is built. The first startApp schedules a license check 500 ms later on a Timer thread. A nonzero
 * result or any throwable ends the app. Otherwise the view goes full screen, its layout is
 * measured, resources load and the engine runs on its own thread. destroyApp clears the engine's
 * running flags, stops sound and shuts the engine down.
 */
package com.mellato;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameEngine;
import unnamed.GameView;
import unnamed.LicenseChecker;

public class IncaStory extends MIDlet {
	public GameEngine game;
	/**
	 * Inside the TimerTask, this would be the task, so the MIDlet is reached through this field.
	 */
	public MIDlet midlet = this;
	
	public IncaStory() {
		game = new GameEngine();
		GameView view = new GameView();
		game.view = view;
		view.game = game;
		Display.getDisplay(this).setCurrent(view);
        game.setup();
    }
	
    public void startApp() {
        // GameEngine.midlet is set only here, so the check and the game thread are started at most
        // once, even if startApp is called again.
        if (GameEngine.midlet == null) {
            GameEngine.midlet = this;
            new Timer().schedule(new TimerTask() {
            	public void run() {
            		try {
                    	int licenseResult = LicenseChecker.checkLicense(midlet);
                		if (licenseResult != 0) {
                			destroyApp(true);
                			return;
                		}

                		game.view.setFullScreenMode(true);
                	    Display.getDisplay(midlet).setCurrent(game.view);
                	    Thread gameThread = new Thread(game);
                	    game.view.updateLayout();
                	    game.loadResources();
	                    gameThread.start();
            		}
            		catch (Throwable e) {
            			destroyApp(true);
            		}
                }
            }, 500);
        }
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        if (game != null) {
        	GameEngine.running = false;
        	GameEngine.busy = false;
            if (GameEngine.sound != null) 
            	GameEngine.sound.stopPlayer();
            game.shutdown();
            game = null;
        }
        System.gc();
        notifyDestroyed();
    }
}
