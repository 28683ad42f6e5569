package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Iterator;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.mellato.IncaStory;

/** MicroEmulator's headless phone, started once as Headless starts it, and games behind the licence check. */
public class Phone {
	private static IncaStory refused;
	public static Thread gameThread;

	/**
	 * Starts IncaStory in the emulator and returns it once the licence check has ended it, and the
	 * emulator, which then destroys its current MIDlet, is done with it.
	 */
	public static synchronized IncaStory start() throws Exception {
		if (refused == null) {
			Headless.main(new String[] {"--appclassloader", "system", "com.mellato.IncaStory"});
			for (int i = 0; i < 200 && (GameEngine.midlet == null || ((IncaStory) GameEngine.midlet).game != null
					|| runs("com.mellato.IncaStory$1")); i++)
				Thread.sleep(25);
			refused = (IncaStory) GameEngine.midlet;
		}
		return refused;
	}

	/** A new IncaStory as its constructor joins it, before startApp. */
	public static IncaStory midlet() throws Exception {
		start();
		GameEngine.midlet = null;
		GameEngine.hidden = false;
		IncaStory midlet = new IncaStory();
		// The emulator paints the current MIDlet's screen, as when it starts one itself.
		MIDletBridge.setCurrentMIDlet(midlet);
		settle(midlet);
		return midlet;
	}

	/** A new IncaStory with the steps that follow the licence check in startApp run by hand. */
	public static IncaStory game() throws Exception {
		IncaStory midlet = midlet();
		GameEngine.midlet = midlet;
		midlet.game.view.setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(midlet.game.view);
		gameThread = new Thread(midlet.game);
		midlet.game.view.updateLayout();
		midlet.game.loadResources();
		gameThread.start();
		settle(midlet);
		// MicroEmulator hides a displayable that is set current again, so the view is shown anew.
		hideAndShow(midlet);
		return midlet;
	}

	public static void hideAndShow(IncaStory midlet) throws Exception {
		Display.getDisplay(midlet).setCurrent(new Form(""));
		settle(midlet);
		Display.getDisplay(midlet).setCurrent(midlet.game.view);
		settle(midlet);
	}

	/** Waits until the emulator's event thread has run what is queued, and what that queued. */
	public static void settle(MIDlet midlet) throws Exception {
		for (int i = 0; i < 2; i++) {
			final Object done = new Object();
			synchronized (done) {
				Display.getDisplay(midlet).callSerially(new Runnable() {
					public void run() { synchronized (done) { done.notify(); } }
				});
				done.wait(5000);
			}
		}
	}

	public static boolean gameThreadRuns() {
		return runs("unnamed.GameEngine");
	}

	/** Whether a thread is in the run method of the given class. */
	private static boolean runs(String className) {
		for (Iterator stacks = Thread.getAllStackTraces().values().iterator(); stacks.hasNext(); ) {
			StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
			for (int i = 0; i < stack.length; i++)
				if (stack[i].getClassName().equals(className) && stack[i].getMethodName().equals("run"))
					return true;
		}
		return false;
	}

	public static boolean destroyed(MIDlet midlet) throws Exception {
		return ((Boolean) field(MIDlet.class, midlet, "destroyed")).booleanValue();
	}

	public static Object field(Class type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	public static byte[] tune() throws Exception {
		InputStream in = Phone.class.getResourceAsStream("/tune.mid");
		byte[] data = new byte[in.available()];
		new DataInputStream(in).readFully(data);
		return data;
	}
}
