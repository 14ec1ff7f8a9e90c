/*
 * Shows a modal login dialog with a read-only server field and editable user and password fields,
 * then returns what was typed. show builds the dialog, titles it for SFTP or FTP, and blocks in
 * setVisible until one of the four listeners disposes it. OK (button click or Enter) calls
 * confirm, which puts "user" and "password" into the shared result map and then disposes. Cancel,
 * Escape and the window's close button call cancel, which disposes and leaves the map empty.
 * buildUi must run before anything touches the widget fields, because it creates them.
 */
package com.lanbevan.gui.utils;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.ManagedDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class AccountDialog extends ManagedDialog {
	private JPanel panel;
	private JButton okButton;
	private JButton cancelButton;
	private JPasswordField passwordField;
	private JTextField serverField;
	private JTextField userField;
	private JLabel serverLabel;
	/**
	 * Filled only by confirm and read by show after the dialog closes; an empty map means the
	 * dialog was cancelled or closed.
	 */
	HashMap<String, String> result;

	public AccountDialog(Window parent, String server, boolean secure, String user) {
		super(parent);

		// Must come first, because panel, the buttons and the fields stay null until buildUi
		// assigns them.
		buildUi();
		result = new HashMap<String, String>();

		setContentPane(panel);
		setModal(true);
		// Makes Enter in any field fire okButton, so it reaches confirm just like a click.
		getRootPane().setDefaultButton(okButton);

		if (secure) {
			serverLabel.setText(GUI.getString("str_sftp_server"));
		} else {
			serverLabel.setText(GUI.getString("str_ftp_server"));
		}

		// A null server or user argument is shown as an empty field.
		serverField.setText(server == null ? "" : server);
		userField.setText(user == null ? "" : user);

		okButton.addActionListener(new OkButtonListener(this));

		cancelButton.addActionListener(new CancelButtonListener(this));

		// Closing the frame does nothing on its own; the window listener below sends it to cancel,
		// so the map stays empty.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogWindowCloseListener(this));

		// Bound on the root panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape cancels while
		// focus is in any field or button.
		panel.registerKeyboardAction(new EscapeKeyListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Reads both fields before dispose; the server is not stored, so callers keep the value they
	 * passed in.
	 */
	final void confirm() {
		result.put("password", passwordField.getText());
		result.put("user", userField.getText());
		dispose();
	}

	final void cancel() {
		dispose();
	}

	/**
	 * The constructor makes the dialog modal, so setVisible does not return until confirm or
	 * cancel disposes it. The map returned here is therefore final: user and password after OK,
	 * empty otherwise.
	 */
	public static HashMap<String, String> show(Window parent, String server, boolean secure, String user) {
		AccountDialog dialog = new AccountDialog(parent, server, secure, user);
		if (secure) {
			dialog.setTitle(GUI.getString("str_sftp_account"));
		} else {
			dialog.setTitle(GUI.getString("str_ftp_account"));
		}
		dialog.pack();
		dialog.setAlwaysOnTop(true);
		// A null reference component centres the dialog on the screen.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		return dialog.result;
	}

	private void buildUi() {
		JPanel jPanel = new JPanel();
		panel = jPanel;
		// Outer grid inside 10-pixel margins: row 0 holds the labelled fields and row 1 the button
		// bar; the -1 gaps use the layout's defaults.
		jPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		jPanel.setMinimumSize(new Dimension(200, 200));
		jPanel.setPreferredSize(new Dimension(400, 260));
		JPanel jPanel2 = new JPanel();
		jPanel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		jPanel.add(jPanel2, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
		// The spacer in column 0 takes the spare width, which pushes the OK/Cancel pair to the
		// right edge.
		jPanel2.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
		JPanel jPanel3 = new JPanel();
		// The true argument gives both buttons the same width.
		jPanel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		jPanel2.add(jPanel3, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
		JButton jButton = new JButton();
		okButton = jButton;
		String str_1 = (ResourceBundle.getBundle("com/lang")).getString("dlg_btn_ok");
		setButtonWithMnemonic(jButton, str_1);
		jPanel3.add(jButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
		JButton jButton2 = new JButton();
		cancelButton = jButton2;
		String str_2 = (ResourceBundle.getBundle("com/lang")).getString("dlg_btn_cancel");
		setButtonWithMnemonic(jButton2, str_2);
		jPanel3.add(jButton2, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
		JPanel jPanel4 = new JPanel();
		// Three rows of label and field: server in row 0, user in row 1, password in row 2. Each
		// field asks for a preferred width of 150.
		jPanel4.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		jPanel.add(jPanel4, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
		JLabel jLabel = new JLabel();
		String str_3 = (ResourceBundle.getBundle("com/lang")).getString("str_title_password");
		setLabelWithMnemonic(jLabel, str_3);
		jPanel4.add(jLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
		JPasswordField jPasswordField = new JPasswordField();
		passwordField = jPasswordField;
		jPanel4.add(jPasswordField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
		JLabel jLabel2 = new JLabel();
		serverLabel = jLabel2;
		// Initial text only; the constructor always replaces it with the SFTP or FTP server label.
		jLabel2.setText("Server");
		jPanel4.add(jLabel2, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
		JTextField jTextField = new JTextField();
		serverField = jTextField;
		// The server is shown for reference and cannot be edited here.
		jTextField.setEditable(false);
		jPanel4.add(jTextField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
		JTextField jTextField2 = new JTextField();
		userField = jTextField2;
		jPanel4.add(jTextField2, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
		JLabel jLabel3 = new JLabel();
		String str = (ResourceBundle.getBundle("com/lang")).getString("str_title_user");
		setLabelWithMnemonic(jLabel3, str);
		jPanel4.add(jLabel3, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	}

	/**
	 * Splits a resource string into label text plus a mnemonic. The first ampersand followed by
	 * another character marks that character and is removed. A doubled ampersand gives one literal
	 * ampersand, and a lone trailing one is dropped. Examples: "&User" gives "User" with U at
	 * index 0; "A&&B" gives "A&B" with no mnemonic; "&A&B" gives "AB" with only A marked.
	 */
	private void setLabelWithMnemonic(JLabel label, String text) {
		StringBuffer newText = new StringBuffer();
		boolean hasMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			// Check for the ampersand character.
			if (text.charAt(i) == '&') {
				// Steps past the ampersand, so the character after it is the one tested and
				// appended.
				i++;
				if (i == text.length()) {
					break;
				}
				// If this is a real mnemonic and we haven't seen one yet, then record
				// it. (We will have to remove the ampersand.)
				if (!hasMnemonic && text.charAt(i) != '&') {
					hasMnemonic = true;
					mnemonic = text.charAt(i);
					// Taken from the output buffer before the append, so the index points at the
					// marked character once the ampersands are gone.
					mnemonicIndex = newText.length();
				}
			}
			newText.append(text.charAt(i));
		}
		label.setText(newText.toString());
		if (hasMnemonic) {
			label.setDisplayedMnemonic(mnemonic);
			label.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * Same parsing as setLabelWithMnemonic, but applied with setMnemonic, so the key also
	 * activates the button.
	 */
	private void setButtonWithMnemonic(AbstractButton button, String text) {
		StringBuffer newText = new StringBuffer();

		boolean hasMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			// Check for the ampersand character.
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) {
					break;
				}
				// If this is a real mnemonic and we haven't seen one yet, then record
				// it. (We will have to remove the ampersand.)
				if (!hasMnemonic && text.charAt(i) != '&') {
					hasMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = newText.length();
				}
			}
			newText.append(text.charAt(i));
		}
		button.setText(newText.toString());
		if (hasMnemonic) {
			button.setMnemonic(mnemonic);
			button.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
