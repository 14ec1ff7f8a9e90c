/*
 * Loads keyboard shortcuts from configure/accelerator.ini under GUI.installDir and serves them to
 * menus and key handlers. The "menu" section fills this instance's accelerators map of KeyShortcut
 * objects. applyAccelerator, registerMenuItem, applyPluginAccelerator, matchKeyEvent and
 * getAcceleratorText all read that map. The "editor", "script_editor" and "logcat" sections fill
 * static two-way maps of shortcut string and command per type, which every instance shares;
 * lookupCommand, setTooltip and appendShortcutToText read those. loadAccelerators must run first,
 * since until then every lookup finds nothing or falls back to defaults.
 */
package com.lanbevan.gui;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.lanbevan.gui.utils.IniException;
import com.lanbevan.gui.utils.IniReader;

public class AcceleratorManager {

	/**
	 * Menu key to parsed shortcut, filled only from the "menu" section by loadAccelerators.
	 */
	HashMap<String, KeyShortcut> accelerators = new HashMap<String, KeyShortcut>();
	/**
	 * Items stored by registerMenuItem; a second registration under the same key replaces the
	 * first.
	 */
	HashMap<String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();

	/**
	 * Type ids used as keys into shortcutsByType and commandsByType; lookupCommand returns null
	 * for any other value.
	 */
	public static int TYPE_EDITOR = 1;
	public static int TYPE_LOGCAT = 2;
	public static int TYPE_SCRIPT_EDITOR = 3;

	/**
	 * Per type, shortcut string to command name; commandsByType below holds the reverse. If two
	 * commands share one shortcut, only the one read last stays here, while both stay in
	 * commandsByType.
	 */
	static HashMap<Integer, HashMap<String, String>> shortcutsByType = new HashMap<Integer, HashMap<String, String>>();
	
	static HashMap<Integer, HashMap<String, String>> commandsByType = new HashMap<Integer, HashMap<String, String>>();
	
	static {
		// Each type gets its empty maps at class load, so loadAccelerators and getShortcut can
		// call get(type) for these three types without a null check.
		shortcutsByType.put(TYPE_EDITOR, new HashMap<String, String>());
		shortcutsByType.put(TYPE_LOGCAT, new HashMap<String, String>());
		shortcutsByType.put(TYPE_SCRIPT_EDITOR, new HashMap<String, String>());
		
		commandsByType.put(TYPE_EDITOR, new HashMap<String, String>());
		commandsByType.put(TYPE_LOGCAT, new HashMap<String, String>());
		commandsByType.put(TYPE_SCRIPT_EDITOR, new HashMap<String, String>());
		
	}
	/**
	 * The item whose configured shortcut is plain F10, set by applyAccelerator; null until such an
	 * item is applied.
	 */
	public JMenuItem helpItem = null;

	/**
	 * Bracketed names for keys outside F1–F24, 0–9 and A–Z; keyNameByCode is filled as the exact
	 * reverse, which works because every code here is distinct.
	 */
	static HashMap<String, Integer> namedKeyCodes = new HashMap<String, Integer>();
	static HashMap<Integer, String> keyNameByCode = new HashMap<Integer, String>();

	static {
		namedKeyCodes.put("[home]", KeyEvent.VK_HOME);
		namedKeyCodes.put("[end]", KeyEvent.VK_END);
		namedKeyCodes.put("[page_up]", KeyEvent.VK_PAGE_UP);
		namedKeyCodes.put("[page_down]", KeyEvent.VK_PAGE_DOWN);
		namedKeyCodes.put("[left]", KeyEvent.VK_LEFT);
		namedKeyCodes.put("[right]", KeyEvent.VK_RIGHT);
		namedKeyCodes.put("[up]", KeyEvent.VK_UP);
		namedKeyCodes.put("[down]", KeyEvent.VK_DOWN);
		namedKeyCodes.put("[delete]", KeyEvent.VK_DELETE);
		namedKeyCodes.put("[insert]", KeyEvent.VK_INSERT);
		namedKeyCodes.put("[escape]", KeyEvent.VK_ESCAPE);
		namedKeyCodes.put("[pause]", KeyEvent.VK_PAUSE);
		namedKeyCodes.put("[printscreen]", KeyEvent.VK_PRINTSCREEN);

		for (String v : namedKeyCodes.keySet()) {
			keyNameByCode.put(namedKeyCodes.get(v), v);
		}
		
	}

	/**
	 * Each section is read in its own try, so an IniException in one section leaves the others to
	 * load. An IOException from loading the file is printed and nothing is loaded. Empty values
	 * are skipped.
	 */
	public void loadAccelerators() {

		IniReader reader = new IniReader();
		try {

			reader.load(GUI.installDir + File.separator + "configure"
					+ File.separator + "accelerator.ini");

			try {
				for (String key : reader.getKeys("menu")) {
					String accelerator = reader.getValue("menu", key);
					if( accelerator ==null||accelerator.isEmpty()){
						continue;
					}
					accelerators.put(key, new KeyShortcut(accelerator));
				}
			} catch (IniException e) {
			}
			try {
				for (String key : reader.getKeys("editor")) {
					String accelerator = reader.getValue("editor", key);
					if( accelerator ==null||accelerator.isEmpty()){
						continue;
					}
					// The value is rewritten through KeyShortcut.toString so the stored key has
					// the same form that lookupCommand builds from a KeyEvent.
					accelerator=new KeyShortcut(accelerator).toString();
					shortcutsByType.get(TYPE_EDITOR).put(accelerator,key);
					commandsByType.get(TYPE_EDITOR).put(key, accelerator);
				}
			} catch (IniException e) {
			}
			try {
				for (String key : reader.getKeys("script_editor")) {
					String accelerator = reader.getValue("script_editor", key);
					// A value of "null" in any letter case, with or without surrounding spaces,
					// also counts as unbound here.
					if( accelerator ==null||accelerator.isEmpty()|| accelerator.trim().compareToIgnoreCase("null")==0){
						continue;
					}
					accelerator=new KeyShortcut(accelerator).toString();
					shortcutsByType.get(TYPE_SCRIPT_EDITOR).put(accelerator,key);
					commandsByType.get(TYPE_SCRIPT_EDITOR).put(key, accelerator);
				}
			} catch (IniException e) {
			}

			try {
				for (String key : reader.getKeys("logcat")) {
					String accelerator = reader.getValue("logcat", key);
					if( accelerator ==null||accelerator.isEmpty()|| accelerator.trim().compareToIgnoreCase("null")==0){
						continue;
					}
					accelerator=new KeyShortcut(accelerator).toString();
					shortcutsByType.get(TYPE_LOGCAT).put(accelerator,key);
					commandsByType.get(TYPE_LOGCAT).put(key, accelerator);
				}
			} catch (IniException e) {
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Linear scan over the menu accelerators only, needing an equal key code and an equal modifier
	 * mask; the editor, script editor and logcat maps are not checked.
	 */
	public boolean isKeyStrokeBound(int keyCode, int modifiers) {
		for (String k : this.accelerators.keySet()) {
			KeyShortcut it = this.accelerators.get(k);
			if (it.getKeyCode() == keyCode && it.getModifiers() == modifiers) {
				return true;
			}
		}
		return false;
	}

	public static int MATCH_EXACT = 1;
	public static int MATCH_MISMATCH = 2;
	public static int MATCH_NOT_FOUND = 3;

	/**
	 * Ctrl, Shift and Alt must all equal the event.
	 */
	public int matchKeyEvent(String key, KeyEvent e) {

		// Only Alt, Shift, Ctrl and the key code are compared, so an event with Meta also held can
		// still give MATCH_EXACT.
		KeyShortcut it = this.accelerators.get(key);
		if (it == null) {
			return MATCH_NOT_FOUND;
		}
		if(e.isAltDown() == it.alt && e.isShiftDown() == it.shift &&e.isControlDown() == it.ctrl && e.getKeyCode() == it.getKeyCode()){
			return MATCH_EXACT;
		}
		return MATCH_MISMATCH;
	}

	/**
	 * A configured entry wins over the given default and returns true even when it sets no
	 * accelerator. Otherwise keyCode and modifiers are applied unless keyCode is 0 or less or
	 * another menu accelerator already uses them, and both of those cases return false.
	 */
	public boolean applyAccelerator(JMenuItem item, String key, int keyCode, final int modifiers) {

		KeyShortcut it = this.accelerators.get(key);
		if (it != null) {
			// A key of '\0' leaves the item without an accelerator, but it still counts as
			// configured, so the default below is never tried.
			if (it.key != '\0') {
				if (it.getKeyCode() == KeyEvent.VK_F10 && it.getModifiers() == 0) {
					helpItem = item;
				} 
				 
				item.setAccelerator(KeyStroke.getKeyStroke(it.getKeyCode(), it.getModifiers()));
			}
			return true;
		}
		if (keyCode > 0) {
			// check conflicts

			if (this.isKeyStrokeBound(keyCode, modifiers)) {
				return false;
			}

			item.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
			return true;
		}
		return false;

	}

	/**
	 * Builds display text in Ctrl, Alt, Shift order; for example ctrl and shift with VK_S gives
	 * "Ctrl+Shift+S". A named key keeps its brackets, as in "Ctrl+[home]". Any other key code adds
	 * nothing after the prefix. The text argument is returned when the key has no entry or has key
	 * '\0'.
	 */
	public String getAcceleratorText(String key, final String text) {

		KeyShortcut it = this.accelerators.get(key);
		if (it != null) {
			if (it.key != '\0') {
				KeyStroke keyStroke = KeyStroke.getKeyStroke(it.getKeyCode(), it.getModifiers());
				String accelText = "";
				int modifiers = keyStroke.getModifiers();
				if ((modifiers & KeyEvent.CTRL_MASK) != 0) {
					accelText += "Ctrl+";
				}
				if ((modifiers & KeyEvent.ALT_MASK) != 0) {
					accelText += "Alt+";
				}
				if ((modifiers & KeyEvent.SHIFT_MASK) != 0) {
					accelText += "Shift+";
				}

				int keyCode = keyStroke.getKeyCode();
				// VK_F1..VK_F12 form one run and VK_F13..VK_F24 a separate one, hence two
				// branches; VK_F5 gives 5 - 1 + 1 = "F5".
				if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F12) {
					accelText += "F" + String.valueOf(keyStroke.getKeyCode() - KeyEvent.VK_F1 + 1);
				} else if (keyCode >= KeyEvent.VK_F13 && keyCode <= KeyEvent.VK_F24) {
					accelText += "F" + String.valueOf(keyCode - KeyEvent.VK_F13 + 13);
				} else if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) {
					accelText += String.valueOf(keyStroke.getKeyCode() - KeyEvent.VK_0);
				} else if (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) {
					accelText += (char) ('A' + keyCode - KeyEvent.VK_A);

				} else {
					if (keyNameByCode.containsKey(keyCode)) {
						accelText += keyNameByCode.get(keyCode);
					}
				}
				return accelText;
			}
		}
		return text;
	}

	public boolean applyPluginAccelerator(JMenuItem item, String text) {
		// The plugin text is normalized, so " My Tool " becomes key "menu_plugin?my_tool"; only
		// spaces turn into underscores. Returns true only when that key is configured.
		text = text.trim().toLowerCase().replace(" ", "_");
        String k = "menu_plugin?" + text;
		KeyShortcut it = this.accelerators.get(k);
        if (it != null) {
            if (it.key != '\0') {
                item.setAccelerator(KeyStroke.getKeyStroke(it.getKeyCode(), it.getModifiers()));
			}
			return true;
		}
		return false;

	}
	
	public boolean registerMenuItem(JMenuItem item, String key){
		this.menuItems.put(key, item);
		// Passing 0 as keyCode means no default is applied, so the result is true only when the
		// key exists in the menu section.
		return applyAccelerator( item,  key, 0,  0);
	}

	public JMenuItem getMenuItem(String key){
		return this.menuItems.get(key); 
	}

	/**
	 * Ctrl+Shift+F5 becomes "[ctrl][shift]F5", which is then looked up in the type's map and
	 * returns the command name or null. Modifiers go in ctrl, shift, alt order, unlike the display
	 * order in getAcceleratorText. A key code outside every branch adds nothing, so Ctrl with such
	 * a key searches for "[ctrl]" alone.
	 */
	public String lookupCommand(int type, KeyEvent e) {
		String f = "";
		if (e.isControlDown()) {
			f += "[ctrl]";
		}
		// same order as KeyShortcut.toString
		if (e.isShiftDown()) {
			f += "[shift]";
		}
		if (e.isAltDown()) {
			f += "[alt]";
		}
		int keyCode = e.getKeyCode();
		if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F12) {
			f += "F" + String.valueOf(e.getKeyCode() - KeyEvent.VK_F1 + 1);
		} else if (keyCode >= KeyEvent.VK_F13 && keyCode <= KeyEvent.VK_F24) {
			f += "F" + String.valueOf(keyCode - KeyEvent.VK_F13 + 13);
		} else if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) {
			f += String.valueOf(e.getKeyCode() - KeyEvent.VK_0);
		} else if (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) {
			f += (char) ('A' + keyCode - KeyEvent.VK_A);
		} else {
			if (keyNameByCode.containsKey(keyCode)) {
				f += keyNameByCode.get(keyCode);
			}
		}
		HashMap<String, String> shortcuts = shortcutsByType.get(type);
		if (shortcuts == null) {
			return null;
		}
		return shortcuts.get(f);
	}
	
	/**
	 * type must be one of the three TYPE_ constants, because commandsByType holds maps only for
	 * those.
	 */
	private String getShortcut(int type, String command){
		return commandsByType.get(type).get(command);
	}

	public void setTooltip(JMenuItem item, int type, String command){
		String shortcut=getShortcut(  type,   command); 
		if (shortcut != null) {
			// For example "[ctrl][shift]F5" becomes the tooltip "Ctrl+Shift+F5"; a command with no
			// shortcut leaves the tooltip unchanged.
			item.setToolTipText(shortcut.replace( "[ctrl]","Ctrl+").replace("[alt]","Alt+").replace("[shift]" ,"Shift+"));
		}
		
	}
	
	
	/**
	 * For example "Save" with "[ctrl]S" becomes "Save (Ctrl+S)"; each call appends again, so
	 * calling it twice shows the shortcut twice.
	 */
	public void appendShortcutToText(JMenuItem item, int type, String command){
		String shortcut=getShortcut(  type,   command); 
		if (shortcut != null) {
			String text=item.getText() ;
			shortcut=shortcut.replace( "[ctrl]","Ctrl+").replace("[alt]","Alt+").replace("[shift]" ,"Shift+");
			item.setText( text+" ("+shortcut+")");
		}
		
	}
	
}
