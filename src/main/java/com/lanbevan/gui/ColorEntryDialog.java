/*
 * A modal dialog that edits a cloned ColorEntry's label and color, and hands that clone back only
 * when the user confirms. The constructor builds the form, clones the entry and fills the name and
 * hex color fields. It then wires OK, Cancel, the window close box, Escape and the color-picker
 * button to small listener classes that call back into confirm, cancel or updateColorField.
 * showBookmarkDialog drives the whole flow. Because the dialog is modal, setVisible blocks until
 * confirm or cancel disposes it, and the confirmed flag then decides whether the clone or null is
 * returned.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.utils.TextUtils;

public class ColorEntryDialog extends ManagedDialog {

	/**
	 * Writes the bookmark color into the field as a hex string produced by TextUtils. A null color
	 * leaves whatever text the field already holds.
	 */
	void updateColorField() {
		if (null != bookmark.color) {
			String sss = TextUtils.toHexColor(bookmark.color);
			colorField.setText(sss);
		}

	}

	/**
	 * buildLayout must run first, because the buttons, fields and content panel used below are
	 * assigned only there.
	 */
	public ColorEntryDialog(Window owner, ColorEntry b) {
		super(owner);
		buildLayout();
		setContentPane(contentPanel);
		setModal(true);
		// Makes Enter trigger the OK button from anywhere in the dialog.
		getRootPane().setDefaultButton(okButton);
		try {
			// All edits go to this clone, not to the entry b passed in by the caller.
			bookmark = (ColorEntry) b.clone();
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}
		colorField.setText(bookmark.getColorHex());
		nameField.setText(bookmark.label);

		okButton.addActionListener(new BookmarkEntryConfirmAction(this));

		cancelButton.addActionListener(new CancelDialogAction(this));

		// call cancel() when cross is clicked
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// DO_NOTHING_ON_CLOSE is set just above, so this adapter is what reacts to the window's
		// close box.
		addWindowListener(new ColorEntryDialogCloseAdapter(this));

		// The picker writes straight into bookmark.color and then calls updateColorField. As a
		// result, the hex field and the bookmark stay in step until confirm re-reads the field.
		colorButton.addActionListener(new ChooseColorAction(this));

		// call cancel() on ESCAPE
		contentPanel.registerKeyboardAction(new EscapeKeyAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * confirmed is set before dispose so that showBookmarkDialog sees it once the modal setVisible
	 * returns. Color.decode parses text such as #FF8000 into red 255, green 128, blue 0. It throws
	 * NumberFormatException for text it cannot parse, and that happens before dispose is reached.
	 */
	final void confirm() {
		confirmed = true;
		bookmark.color = Color.decode(colorField.getText());
		bookmark.label = nameField.getText();
		dispose();
	}

	/**
	 * Closes the dialog without touching confirmed, so showBookmarkDialog returns null.
	 */
	final void cancel() {
		dispose();
	}

	/**
	 * The title, pack and placement are applied before setVisible, which blocks until the dialog
	 * is disposed. Only an OK confirmation yields the edited clone, and every other way of closing
	 * yields null.
	 */
	public static ColorEntry showBookmarkDialog(Window owner, ColorEntry b) {
		ColorEntryDialog dialog = new ColorEntryDialog(owner, b);

		dialog.setTitle(GUI.getString("str_bookmark_color"));
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		if (dialog.confirmed) {
			return dialog.bookmark;
		} else
			return null;
	}

	/**
	 * Builds the form on IntelliJ GridLayoutManager grids. A two-row outer panel holds a 3x3 input
	 * grid (name label and field, color label, hex field and picker button, then a spacer) above a
	 * button row. In that row a horizontal spacer pushes OK and Cancel to the right. All texts
	 * come from the com/lang resource bundle, and their '&' mnemonic markers are resolved by the
	 * loader helpers.
	 */
	private void buildLayout() {
		final JPanel panel1 = new JPanel();
		contentPanel = panel1;
		panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1,
				false, false));
		// Asks for 500x200 pixels, which pack in showBookmarkDialog uses as the starting size.
		panel1.setPreferredSize(new Dimension(500, 200));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1,
				false, false));
		panel1.add(panel2, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));
		final Spacer spacer1 = new Spacer();
		panel2.add(spacer1, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final JPanel panel3 = new JPanel();
		// The true flag makes the OK and Cancel columns equally wide. The -1 gaps select the
		// layout's default spacing.
		panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1,
				true, false));
		panel2.add(panel3, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));
		this.$$$loadButtonText$$$(
				okButton = new JButton(),
				ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
		panel3.add(okButton, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));
		this.$$$loadButtonText$$$(
				cancelButton = new JButton(),
				ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
		panel3.add(cancelButton, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1,
				false, false));
		panel1.add(panel4, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));
		final JLabel label1 = new JLabel();
		this.$$$loadLabelText$$$(
				label1,
				ResourceBundle.getBundle("com/lang").getString("str_title_Name"));
		panel4.add(label1, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));
		final JTextField textField1 = new JTextField();
		nameField = textField1;
		// Spans columns 1 and 2, so the name field reaches as far as the picker button on the row
		// below. Its preferred width is 150, and the -1 leaves the height to the component.
		panel4.add(textField1, new GridConstraints(0, 1, 1, 2,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_FIXED,
				null, new Dimension(150, -1), null));
		final JLabel label2 = new JLabel();
		this.$$$loadLabelText$$$(
				label2,
				ResourceBundle.getBundle("com/lang").getString("dlg_title_color"));
		panel4.add(
				label2,
				new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST,
						GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
						GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JTextField textField2 = new JTextField();
		colorField = textField2;
		panel4.add(textField2, new GridConstraints(1, 1, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_FIXED,
				null, new Dimension(150, -1), null));
		this.$$$loadButtonText$$$(
				colorButton = new JButton(),
				ResourceBundle.getBundle("com/lang").getString("dlg_btn_select_color"));
		panel4.add(colorButton, new GridConstraints(1, 2, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));
		final Spacer spacer2 = new Spacer();
		// This spacer sits in row 2 and soaks up extra height, which keeps the input rows at the
		// top.
		panel4.add(spacer2, new GridConstraints(2, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				null, null, null));
	}

	// '&' marks the mnemonic character, "&&" stands for a literal '&'
	private void $$$loadLabelText$$$(JLabel component, String text) {
		// Only the first '&' that is followed by another character sets the mnemonic, and any
		// later markers are just dropped. For example, "Save &As" gives the text "Save As" with
		// mnemonic 'A' at index 5. "R&&D" gives "R&D" with no mnemonic, and a trailing '&' is
		// discarded.
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length())
					break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			// A label only displays the mnemonic here, because setDisplayedMnemonic is used rather
			// than a button mnemonic.
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * Uses the same '&' parsing as $$$loadLabelText$$$, but calls setMnemonic so that the keyboard
	 * mnemonic activates the button.
	 */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length())
					break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	private JPanel contentPanel;

	private JButton okButton;

	private JButton cancelButton;

	private JTextField nameField;

	private JTextField colorField;

	private JButton colorButton;

	/**
	 * Set only by confirm, and read by showBookmarkDialog once the modal dialog has closed.
	 */
	boolean confirmed = false;

	/**
	 * The working clone, edited both by this dialog and by ChooseColorAction. It is
	 * package-private so those listener classes can reach it directly.
	 */
	ColorEntry bookmark = null;

}
