/*
 * Parses a shortcut string such as "[ctrl][shift]F5" into three modifier flags and a key code, and
 * renders them back in the same token format. getKeyCode and getModifiers return the result in
 * KeyEvent terms.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.KeyEvent;

public class KeyShortcut {

	/**
	 * Virtual key code stored as a char. It stays 0, which equals KeyEvent.VK_UNDEFINED, when no
	 * branch of the constructor matches.
	 */
	char key;
	boolean ctrl = false;
	boolean shift = false;
	boolean alt = false;

	public KeyShortcut(String keyStr) {

		// Each modifier token is detected and then stripped, so the tokens may appear in any
		// order. What is left after trim is the key name.
		ctrl = keyStr.contains("[ctrl]");
		keyStr = keyStr.replace("[ctrl]", "");

		shift = keyStr.contains("[shift]");

		keyStr = keyStr.replace("[shift]", "");

		alt = keyStr.contains("[alt]");
		keyStr = keyStr.replace("[alt]", "");
		keyStr = keyStr.trim();

		if (keyStr.compareToIgnoreCase("[null]") == 0) {
			key = KeyEvent.VK_UNDEFINED;
		} else if (keyStr.length() == 1) {
			key = ("" + keyStr).toUpperCase().charAt(0);
		} else if (keyStr.startsWith("F") || keyStr.startsWith("f")) {
			String num = keyStr.substring(1);
			if (TextUtils.isParsableInRadix(num, 10)) {
				// Function keys map in two ranges because VK_F13 does not follow VK_F12: "F5"
				// gives VK_F1 + 4, and "F14" gives VK_F13 + 1.
				key = (char) (Integer.valueOf(num) <= 12 ? KeyEvent.VK_F1 + Integer.valueOf(num) - 1
						: KeyEvent.VK_F13 + Integer.valueOf(num) - 13);
			}
		} else if (AcceleratorManager.namedKeyCodes.containsKey(keyStr)) {
			key = (char) AcceleratorManager.namedKeyCodes.get(keyStr).intValue();
		}
	}

	public int getKeyCode() {
		return key;
	}

	public int getModifiers() {
		int result = 0;
		if (ctrl) {
			result |= KeyEvent.CTRL_MASK;
		}

		if (alt) {
			result |= KeyEvent.ALT_MASK;
		}

		if (shift) {
			result |= KeyEvent.SHIFT_MASK;
		}
		return result;
	}

	@Override
	public String toString() {
		String result = "";
		if (ctrl) {
			result += "[ctrl]";
		}

		if (shift) {
			result += "[shift]";
		}

		if (alt) {
			result += "[alt]";
		}
		// Nothing is added for an undefined key, so "[ctrl][null]" prints back as just "[ctrl]".
		if (key != KeyEvent.VK_UNDEFINED) {
			if (key >= KeyEvent.VK_F1 && key <= KeyEvent.VK_F12) {
				result += "F" + (key - KeyEvent.VK_F1 + 1);
			} else if (key >= KeyEvent.VK_F13 && key <= KeyEvent.VK_F24) {
				result += "F" + (key - KeyEvent.VK_F13 + 13);
			} else {
				if (AcceleratorManager.keyNameByCode.containsKey((int) key)) {
					result += AcceleratorManager.keyNameByCode.get((int) key);
				} else {
					result += key;
				}
			}
		}

		return result;
	}
}
