/*
 * Checks the message forms that DemoMessage and AdScreen put on the display, and that their exit
 * commands destroy the MIDlet. shown lets the emulator's event thread run what is queued before
 * reading the current displayable, which is expected to be a Form.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mellato.IncaStory;

public class MessageTest {
	private IncaStory midlet;

	@Before
	public void build() throws Exception {
		midlet = Phone.midlet();
	}

	@After
	public void end() {
		midlet.destroyApp(true);
	}

	private Form shown() throws Exception {
		Phone.settle(midlet);
		return (Form) Display.getDisplay(midlet).getCurrent();
	}

	private static String text(Form form) {
		return ((StringItem) form.get(0)).getText();
	}

	@Test
	public void demoMessageShowsDemoAndErrorFormsAndExitDestroysTheGame() throws Exception {
		DemoMessage message = new DemoMessage(midlet);
		message.show(1, null);
		Form form = shown();
		assertEquals("Inca Story - Demo", form.getTitle());
		assertNotNull(form.getTicker());
		// The demo text is read by reflection so the test doesn't repeat it.
		assertEquals(Phone.field(DemoMessage.class, null, "demo"), text(form));
		message.show(3, "No memory");
		form = shown();
		assertEquals("Error!", form.getTitle());
		assertEquals("No memory", text(form));
		// The ok command empties the form, drops the game and destroys the MIDlet.
		message.commandAction((Command) Phone.field(DemoMessage.class, null, "ok"), form);
		assertEquals(0, form.size());
		assertNull(midlet.game);
		assertTrue(Phone.destroyed(midlet));
	}

	@Test
	public void adScreenShowsErrorFormAndExitEndsTheMidlet() throws Exception {
		AdScreen ad = new AdScreen(midlet);
		ad.showMessage(3);
		Form form = shown();
		assertEquals("Error!", form.getTitle());
		ad.commandAction((Command) Phone.field(AdScreen.class, null, "exitCommand"), form);
		assertTrue(Phone.destroyed(midlet));
	}

	@Test
	public void adScreenVerifiesNothingWhileTheLicenceServiceRefuses() {
		// Both checks fail while the licence service refuses every request.
		assertFalse(AdScreen.verifyOrder(1, 2, 3));
		assertFalse(AdScreen.verifyKey(1, 2, 3));
	}
}
