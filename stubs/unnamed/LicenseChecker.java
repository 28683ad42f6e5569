/*
 * Stand-in for the licence service, which can't be had here. It refuses every check: each
 * answer is 1, and nothing passes it.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class LicenseChecker {
	public static final int REFUSED = 1;

	public static int checkLicense(MIDlet midlet) {
		return REFUSED;
	}

	public static int checkCode(int keyId, int date, int codeId) {
		return REFUSED;
	}

	public static int checkKey(int keyId, int date, int codeId) {
		return REFUSED;
	}
}
