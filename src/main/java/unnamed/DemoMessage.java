/*
 * Shows a form with either a fixed demo notice or a caller-supplied error text, adds one exit
 * command to it, and makes it current on the midlet's display. Every field is static, so the
 * midlet passed to the public constructor is shared by all instances and must be set before show
 * is called. When the exit command fires on that form, its items and command are removed and the
 * midlet is destroyed.
 */
package unnamed;

import com.mellato.IncaStory;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;

/* Demo and error message screen with an exit command */
public class DemoMessage implements CommandListener {
	
	private static Form form;
	private static final Command ok = new Command("Vihod", Command.EXIT, 1);
	private static int type = 0;
	
	private static String demo = "Eto demo-versiya, chtobi prodolzhit igru, kupite polnuju versiu!";
	private static String msg;
	private static IncaStory midlet;

    private DemoMessage() {}
	
	public DemoMessage(IncaStory m) { midlet = m; }
	
	public void show(int typ,String str) {
		// Any typ other than 1 or 3 builds no new form and reuses the one left by an earlier call.
		switch(typ) {
		case 1: // demo message
			type = 0;
			msg = demo;
			form = new Form("Inca Story - Demo");
			form.setTicker(new Ticker("Eto demo-versia igri Inca Story"));
			form.append(msg);
			break;
		case 3://error msg
			form = new Form("Error!");
			form.append(str);
		}
		form.addCommand(ok);
		form.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(form);
	}
	
	public void commandAction(Command c, Displayable d) {
		// Only events from the form built by the latest show call are handled.
		if(d.equals(form)) {
            clearItems();
            form.removeCommand(ok);
			if(c.equals(ok))midlet.destroyApp(true);
		}
	}
	
	private void clearItems() {for(int i = 0, l = form.size(); i < l; i++) form.delete(i); }
}
