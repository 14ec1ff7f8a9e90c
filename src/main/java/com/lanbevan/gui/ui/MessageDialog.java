/*
 * A modal Swing dialog that shows a message with an icon and, depending on the constructor, a
 * combo box of choices, a text field, or a row of OK, Cancel, Yes, No, yes-to-all and no-to-all
 * buttons. Each constructor builds the same component tree with initComponents, wires listeners
 * with initListeners, then sets the message and which controls are visible. The static show
 * helpers size, place and show the dialog; because it is modal, setVisible blocks until a button,
 * Escape or the close box disposes it. The helper then reads result, selectedIndex, selectedItem
 * or inputText, which the action classes wrote.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MessageDialog extends ManagedDialog {
    private JPanel mainPanel;
    private JButton okButton;
    JTextField inputField;
    private JButton yesButton;
    private JButton noButton;
    private JPanel inputPanel;
    private JButton yesAllButton;
    private JButton noAllButton;
    JLabel messageLabel;
    JComboBox choiceBox;
    /**
     * Stays -1 until OK or Yes copies the combo selection; showChoice returns it, so -1 means
     * Cancel, Escape, the close box or No.
     */
    public int selectedIndex = -1;
    /**
     * Null unless OK or Yes copied the combo's selected item; showOption returns it, so null means
     * the dialog was not confirmed.
     */
    Object selectedItem = null;
    /**
     * Starts at -1; each button action and onCancel overwrite it with a JOptionPane option code or
     * the custom 1000 or 1001 from the all-buttons.
     */
    int result = -1;
    private JButton cancelButton;
    /**
     * Null unless OK or Yes copied the text field, so showInput returns null after a cancel.
     */
    String inputText = null;

    /**
     * Choice dialog with OK and Cancel; the icon is taken directly and falls back to the
     * look-and-feel question icon when null.
     */
    public MessageDialog(Window parent, String message, Icon icon, Object[] possibilities, Object initialValue) {
        super(parent);
        this.initComponents();
        this.initListeners();
        if (icon == null) {
            icon = UIManager.getIcon("OptionPane.questionIcon");
        }
        this.setMessage(icon, message);
        this.setChoices(possibilities, initialValue);
        this.setButtonsVisible(true, true, false, false, false, false);
        // The combo starts hidden in initComponents, so the choice constructors must reveal it
        // here.
        choiceBox.setVisible(true);
    }

    /**
     * Plain message with only an OK button; the icon comes from messageType, and an unknown type
     * leaves the label without an icon.
     */
    public MessageDialog(Window parent, String message, int messageType) {
        super(parent);
        initComponents();
        initListeners();
        this.setMessage(iconFor(messageType), message);
        choiceBox.setVisible(false);
        this.setButtonsVisible(true, false, false, false, false, false);
    }

    /**
     * Option dialog: the icon follows messageType, the message may be any object and is shown by
     * its toString, and the combo lists the possibilities with OK and Cancel.
     */
    public MessageDialog(Window parent, Object message, int messageType, Icon icon, Object[] possibilities, Object initialValue) {
        super(parent);
        this.initComponents();
        this.initListeners();
        this.setMessage(this.iconFor(messageType), message.toString());
        this.setChoices(possibilities, initialValue);
        this.setButtonsVisible(true, true, false, false, false, false);
        choiceBox.setVisible(true);
    }

    /**
     * Confirm dialog: optionType selects the buttons; an unrecognised value reaches default and
     * leaves all six buttons in their initial visible state, since a new JButton is visible.
     */
    public MessageDialog(Window parent, String message, int optionType, int messageType) {
        super(parent);
        this.initComponents();
        this.initListeners();
        switch (optionType) {
            // No Cancel button here, but Escape or the close box still return CANCEL_OPTION
            // through onCancel.
            case JOptionPane.YES_NO_OPTION:
                this.setButtonsVisible(false, false, true, true, false, false);
                break;
            case JOptionPane.YES_NO_CANCEL_OPTION:
                this.setButtonsVisible(false, true, true, true, false, false);
                break;
            case JOptionPane.OK_CANCEL_OPTION:
                this.setButtonsVisible(true, true, false, false, false, false);
                break;
            case 1002:
                // yes / no / cancel plus yes-to-all and no-to-all
                this.setButtonsVisible(false, true, true, true, true, true);
                break;
            case JOptionPane.DEFAULT_OPTION:
                this.setButtonsVisible(true, true, false, false, false, false);
                break;
            default:
                break;
        }
        this.setMessage(this.iconFor(messageType), message);
    }

    /**
     * Maps a JOptionPane message type to the look-and-feel icon; PLAIN_MESSAGE or any other value
     * gives null, and setMessage then keeps the label's current icon.
     */
    Icon iconFor(int messageType) {
        Icon icon = null;
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                icon = UIManager.getIcon("OptionPane.errorIcon");
                break;
            case JOptionPane.WARNING_MESSAGE:
                icon = UIManager.getIcon("OptionPane.warningIcon");
                break;
            case JOptionPane.QUESTION_MESSAGE:
                icon = UIManager.getIcon("OptionPane.questionIcon");
                break;
            case JOptionPane.INFORMATION_MESSAGE:
                icon = UIManager.getIcon("OptionPane.informationIcon");
                break;
        }
        return icon;
    }

    /**
     * Input dialog: shows the text field, prefilled with defaultValue's toString when it is not
     * null, with OK and Cancel.
     */
    public MessageDialog(Window parent, String message, Object defaultValue) {
        super(parent);
        this.initComponents();
        this.initListeners();
        this.setMessage(UIManager.getIcon("OptionPane.questionIcon"), message);
        if (defaultValue != null) {
            inputField.setText(defaultValue.toString());
        }
        // The text field starts hidden in initComponents, so only this constructor makes it
        // visible.
        inputField.setVisible(true);
        this.setButtonsVisible(true, true, false, false, false, false);
    }

    /**
     * Parameter order is ok, cancel, yes, no, yes-to-all, no-to-all; each flag sets the visibility
     * of exactly one button.
     */
    void setButtonsVisible(boolean ok, boolean cancel, boolean yes, boolean no, boolean yes_all, boolean no_all) {
        okButton.setVisible(ok);
        this.cancelButton.setVisible(cancel);
        this.yesButton.setVisible(yes);
        this.noButton.setVisible(no);
        this.noAllButton.setVisible(no_all);
        this.yesAllButton.setVisible(yes_all);
    }

    /**
     * Must run after initComponents, since it installs mainPanel as the content pane and attaches
     * listeners to the buttons that method creates.
     */
    void initListeners() {
        setContentPane(mainPanel);
        this.setModal(true);
        // Enter presses OK through the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new OkAction(this));
        cancelButton.addActionListener(new CancelAction(this));
        yesButton.addActionListener(new YesAction(this));
        noButton.addActionListener(new NoAction(this));
        noAllButton.addActionListener(new NoAllAction(this));
        yesAllButton.addActionListener(new YesAllAction(this));
        // Turns off the default close handling so that CloseListener alone decides what the close
        // box does, routing it through onCancel.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseListener(this));
        // call onCancel() on ESCAPE
        mainPanel.registerKeyboardAction(new EscapeAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Appends the possibilities after any items already in the combo; a null initialValue selects
     * the first item, for example "A" from {"A", "B"}, otherwise setSelectedItem picks the
     * matching item.
     */
    public void setChoices(Object[] possibilities, Object initialValue) {
        for (Object m : possibilities) {
            choiceBox.addItem(m);
        }
        choiceBox.setEditable(false);
        if (initialValue == null)
            choiceBox.setSelectedIndex(0);
        else
            choiceBox.setSelectedItem(initialValue);
    }

    /**
     * A null icon or message leaves the label's current icon or text unchanged; only a new message
     * schedules WidthFitter.
     */
    public void setMessage(Icon icon, String message) {
        if (icon != null) {
            messageLabel.setIcon(icon);
        }
        if (message != null) {
            messageLabel.setText(message);
            // need to wait the label's width is updated.
            SwingUtilities.invokeLater(new WidthFitter(this));
        }
    }

    /**
     * Reads both the text field and the combo even when they are hidden, so OK on a plain message
     * stores an empty string and index -1.
     */
    final void onOk() {
        inputText = this.inputField.getText();
        this.selectedIndex = this.choiceBox.getSelectedIndex();
        this.selectedItem = this.choiceBox.getSelectedItem();
        this.result = JOptionPane.OK_OPTION;
        this.dispose();
    }

    /**
     * Leaves selectedIndex, selectedItem and inputText untouched, so the show helpers return -1 or
     * null after a cancel.
     */
    final void onCancel() {
        this.result = JOptionPane.CANCEL_OPTION;
        this.dispose();
    }

    /**
     * parent must be a Window or null because of the cast; the call blocks until the modal dialog
     * is disposed, then returns the combo index, or -1 if not confirmed.
     */
    public static int showChoice(Component parent, String message, String title, Icon icon, Object[] possibilities, Object defaultValue) {
        MessageDialog mc = new MessageDialog((Window) parent, message, icon, possibilities, defaultValue);
        GUI.sizeDialog(mc, 350, 125, 0.5f);
        mc.pack();
        mc.setLocationRelativeTo(parent);
        mc.setTitle(title);
        // Copies the parent's always-on-top flag; a null parent skips the check.
        if (parent != null && ((Window) parent).isAlwaysOnTop())
            mc.setAlwaysOnTop(true);
        mc.setVisible(true);
        return mc.selectedIndex;
    }

    /**
     * Same setup as showChoice, but returns the dialog unshown; the caller must call
     * setVisible(true) and then read selectedIndex, and the parent's always-on-top flag is not
     * copied.
     */
    public static MessageDialog createChoice(Component parent, String message, String title, Icon icon, Object[] possibilities, Object defaultValue) {
        MessageDialog mc = new MessageDialog((Window) parent, message, icon, possibilities, defaultValue);
        GUI.sizeDialog(mc, 350, 125, 0.5f);
        mc.pack();
        mc.setLocationRelativeTo(parent);
        mc.setTitle(title);
        return mc;
    }

    /**
     * Returns result: OK_OPTION after OK, CANCEL_OPTION after Escape or the close box.
     */
    public static int showMessageType(Component parent, String message, String title, int messageType) {
        MessageDialog mc = new MessageDialog((Window) parent, message, messageType);
        GUI.sizeDialog(mc, 350, 125, 0.5f);
        mc.pack();
        mc.setLocationRelativeTo(parent);
        mc.setTitle(title);
        if (parent != null && ((Window) parent).isAlwaysOnTop())
            mc.setAlwaysOnTop(true);
        mc.setVisible(true);
        return mc.result;
    }

    /**
     * The title comes before the message in this signature. Returns the typed text after OK, an
     * empty string if the field was left empty, or null after a cancel.
     */
    public static String showInput(Component parent, String modeltitle, String message, Object defaultValue) {
        MessageDialog mc = new MessageDialog((Window) parent, message, defaultValue);
        GUI.sizeDialog(mc, 350, 125, 0.5f);
        mc.pack();
        mc.setTitle(modeltitle);
        mc.setLocationRelativeTo(parent);
        if (parent != null && ((Window) parent).isAlwaysOnTop())
            mc.setAlwaysOnTop(true);
        mc.setVisible(true);
        return mc.inputText;
    }

    /**
     * Non-positive sizes fall back to the defaults: width 0 and height 200 give 350 by 200.
     */
    public static String showSizedInput(Component parent, String modeltitle, String message, Object defaultValue, int width, int height) {
        MessageDialog mc = new MessageDialog((Window) parent, message, defaultValue);
        GUI.sizeDialog(mc, width > 0 ? width : 350, height > 0 ? height : 125, 0.5f);
        mc.pack();
        mc.setTitle(modeltitle);
        mc.setLocationRelativeTo(parent);
        if (parent != null && ((Window) parent).isAlwaysOnTop())
            mc.setAlwaysOnTop(true);
        mc.setVisible(true);
        return mc.inputText;
    }

    /**
     * Returns the clicked button's code: YES_OPTION, NO_OPTION, OK_OPTION, CANCEL_OPTION (also for
     * Escape and the close box), or 1000 and 1001 from the all-buttons.
     */
    public static int showConfirm(Component parent, String message, String title, int optionType, int messageType) {

        MessageDialog mc = new MessageDialog((Window) parent, message, optionType, messageType);
        // The option type with yes-to-all and no-to-all gets 500 pixels for its longer button row,
        // versus 350 for the rest.
        GUI.sizeDialog(mc, optionType == 1002 ? 500 : 350, 125, 0.5f);
        mc.pack();
        // The dialog is always on top unless AppSettings.enhanceDialog is set, and an
        // always-on-top parent still forces it further down.
        if (!AppSettings.enhanceDialog)
            mc.setAlwaysOnTop(true);
        mc.setTitle(title);
        mc.setLocationRelativeTo(parent);
        if (parent != null && ((Window) parent).isAlwaysOnTop())
            mc.setAlwaysOnTop(true);
        mc.setVisible(true);
        return mc.result;
    }

    /**
     * Returns the selected combo item after OK, or null after Cancel, Escape or the close box.
     */
    public static Object showOption(Component parent, Object message, String title, int messageType, Icon icon, Object[] possibilities, Object defaultValue) {
        MessageDialog mc = new MessageDialog((Window) parent, message, messageType, icon, possibilities, defaultValue);
        GUI.sizeDialog(mc, 350, 125, 0.5f);
        mc.pack();
        mc.setTitle(title);
        mc.setLocationRelativeTo(parent);
        if (parent != null && ((Window) parent).isAlwaysOnTop())
            mc.setAlwaysOnTop(true);
        mc.setVisible(true);
        return mc.selectedItem;
    }

    // Builds the dialog's component tree.
    private void initComponents() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setMinimumSize(new Dimension(600, 150));
        final JPanel panel1 = new JPanel();
        // Button row: spacers in columns 0 and 7 centre the buttons, which sit by column as yes,
        // no, yes-to-all, no-to-all, OK, cancel.
        panel1.setLayout(new GridLayoutManager(1, 8, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 7, 1, 1, 0, 1, 6, 1, null, null, null));
        yesButton = new JButton();
        // Each label comes from the com/lang resource bundle and passes through loadButtonText to
        // pull out an &-marked mnemonic; a missing key throws MissingResourceException.
        this.loadButtonText(yesButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_yes"));
        panel1.add(yesButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        noButton = new JButton();
        this.loadButtonText(noButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_no"));
        panel1.add(noButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        okButton = new JButton();
        this.loadButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel1.add(okButton, new GridConstraints(0, 5, 1, 1, 0, 1, 3, 0, null, null, null));
        yesAllButton = new JButton();
        this.loadButtonText(yesAllButton, ResourceBundle.getBundle("com/lang").getString("str_yes_all"));
        panel1.add(yesAllButton, new GridConstraints(0, 3, 1, 1, 0, 1, 3, 0, null, null, null));
        noAllButton = new JButton();
        this.loadButtonText(noAllButton, ResourceBundle.getBundle("com/lang").getString("str_no_all"));
        panel1.add(noAllButton, new GridConstraints(0, 4, 1, 1, 0, 1, 3, 0, null, null, null));
        cancelButton = new JButton();
        this.loadButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel1.add(cancelButton, new GridConstraints(0, 6, 1, 1, 0, 1, 3, 0, null, null, null));
        inputPanel = new JPanel();
        // Top area: row 0 holds the label, combo and text field side by side, and row 1 a
        // separator spanning all three columns.
        inputPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(inputPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        messageLabel = new JLabel();
        messageLabel.setText("");
        inputPanel.add(messageLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        choiceBox = new JComboBox();
        choiceBox.setEnabled(true);
        choiceBox.setVisible(false);
        inputPanel.add(choiceBox, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null));
        final JSeparator separator1 = new JSeparator();
        inputPanel.add(separator1, new GridConstraints(1, 0, 1, 3, 0, 3, 6, 0, null, null, null));
        inputField = new JTextField();
        inputField.setVisible(false);
        inputPanel.add(inputField, new GridConstraints(0, 2, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    }


    // Sets the button text; the first single '&' marks the mnemonic character.
    private void loadButtonText(AbstractButton component, String text) {
        // Example: "&Yes" gives text "Yes" with mnemonic 'Y' at index 0; "A&&B" gives "A&B" with
        // no mnemonic, as a doubled '&' stands for one ampersand; a lone trailing '&' is dropped.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                // Only the first marker counts: in "&Yes &No" the second '&' is removed but 'N' is
                // appended as plain text, giving "Yes No".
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
}
