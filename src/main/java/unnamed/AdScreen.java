/*
 * Shows a form with an Exit command for the MIDlet passed to the constructor, and ends the MIDlet
 * when Exit is chosen. Its static helpers turn LicenseChecker results into booleans.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class AdScreen implements CommandListener {
	private static Form form;
	private static final Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private static final Command buyCommand = new Command("Buy", Command.OK, 1);
	private static MIDlet midlet;
	private static String adText = "Get more great games for free at http://wap.freeplay.example!!";

	private AdScreen() {
	}
	
	/**
	 * The MIDlet is kept in a static field, so every instance uses the last one given.
	 */
	public AdScreen(Object mid) {
		midlet = (MIDlet)mid;
	}
	
	public void showMessage(int code) {
		if (code == 3)
			form = new Form("Error!");

		form.addCommand(exitCommand);
		form.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(form);
	}
	
	public void commandAction(Command cmd, Displayable disp) {
		if (disp.equals(form)) {
			clearForm();
			form.removeCommand(exitCommand);
			if (cmd.equals(exitCommand)) midlet.notifyDestroyed();
		}
	}
	
	private void clearForm() {
		int size = form.size();
		for (int i=0; i<size; i++)
			form.delete(i);
	}
	
	public static boolean verifyOrder(int keyId, int codeId, int date) {
		try {
			// Any result but 1 counts as valid, and an exception gives false.
			return LicenseChecker.checkCode(keyId, date, codeId) == 1 ? false : true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public static boolean verifyKey(int keyId, int codeId, int date) {
		try {
			// Same rule as verifyOrder, but through checkKey.
			return LicenseChecker.checkKey(keyId, date, codeId) == 1 ? false : true;
		}
		catch (Exception e) {
			return false;
		}
	}

}
