/*
 * Edits one FileBookmark through a form whose fields are loaded from the bookmark in the
 * constructor and written back only by confirm(). Small listener classes keep a reference to the
 * dialog and call into its package-private members. OK goes to confirm(), while Cancel, closing
 * the window and Escape go to cancel(), and the select-all and add-comment popup items work on
 * codeArea. show() is the entry point: it builds the dialog, sets comment and the delete button's
 * visibility, then makes it visible. The type combo decides, through updateVisibility(), whether
 * the position field or the code field is shown.
 */
package com.lanbevan.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TextComponentHelper;

/**
 * Dialog that edits a FileBookmark in place. On OK it writes the fields back into the same object and
 * passes it to the listener; on cancel the object is left untouched.
 */
public class BookMarkDialog extends ManagedDialog {
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox typeCombo;
    private JTextField posField;
    /**
     * Package-private so the popup listeners can read and change its text directly; on OK its text
     * becomes bookMark.comment.
     */
    JTextArea codeArea;
    private JTextField fileField;
    private JTextField methodField;
    private JLabel posLabel;
    private JLabel methodLabel;
    private JButton deleteButton;
    /**
     * confirm() writes into this very object. cancel() clears the field before disposing.
     */
    FileBookmark bookMark = null;
    /**
     * Called only from confirm(), so closing, Escape and Cancel never notify it.
     */
    ActionListener listener = null;
    /**
     * Stays null until show() assigns it; the add-comment menu item is disabled while it is null
     * or empty.
     */
    String comment = null;

    /**
     * initComponents() must run first, because every component field used below is assigned there.
     */
    public BookMarkDialog(FileBookmark mark, ActionListener actionListener) {
        initComponents();
        setContentPane(contentPanel);
        // The dialog starts modal here, but show() switches it to modeless before it appears.
        setModal(true);
        // Enter in the single-line fields presses OK, so it goes through the same validation in
        // confirm() as a click does.
        getRootPane().setDefaultButton(okButton);
        this.listener = actionListener;
        this.bookMark = mark;
        okButton.addActionListener(new OkListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        // Closing the window does nothing by itself; the window listener below routes it to
        // cancel(), so Cancel, close and Escape all end in the same method.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseWindowListener(this));
        // The binding is active while any component inside contentPanel has focus, not only the
        // panel itself.
        contentPanel.registerKeyboardAction(new EscapeKeyListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // The combo index doubles as the bookmark kind. These insert positions must match the
        // FileBookmark kind constants, because setSelectedIndex(mark.kind) and confirm() rely on
        // that.
        typeCombo.insertItemAt(GUI.getString("str_pos_line"), FileBookmark.KIND_TEXT);
        typeCombo.insertItemAt(GUI.getString("str_pos_code"), FileBookmark.KIND_LINE);
        // JComboBox throws on an index past its two items, so mark.kind has to be one of the kind
        // constants used above.
        typeCombo.setSelectedIndex(mark.kind);
        posField.setText(mark.description);
        codeArea.setText(mark.comment);
        codeArea.setLineWrap(true);
        codeArea.addMouseListener(new RightClickAdapter(this));
        TextComponentHelper.installUndoRedo(codeArea);
        fileField.setText(mark.path);
        methodField.setText(mark.label);
        // Shows the field that matches the loaded kind before the dialog appears.
        updateVisibility();
        // Registered after setSelectedIndex(mark.kind), so loading the bookmark fires no combo
        // event.
        typeCombo.addActionListener(new BookmarkTypeComboListener(this));
        deleteButton.addActionListener(new DeleteListener(this));
    }

    /**
     * Builds a new menu on every call, so the add-comment item's enabled state reflects comment at
     * the moment of the click, even when show() set it after construction.
     */
    void showPopupMenu(MouseEvent mouseEvent) {
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem copyItem = new JMenuItem(GUI.getString("str_copy"));
        copyItem.addActionListener(new CopyListener(this));
        popupMenu.add(copyItem);
        JMenuItem pasteItem = new JMenuItem(GUI.getString("str_paste"));
        pasteItem.addActionListener(new PasteListener(this));
        popupMenu.add(pasteItem);
        JMenuItem selectAllItem = new JMenuItem(GUI.getString("str_select_all"));
        selectAllItem.addActionListener(new SelectAllListener(this));
        popupMenu.add(selectAllItem);
        popupMenu.addSeparator();
        JMenuItem addCommentItem = new JMenuItem(GUI.getString("str_add_comment"));
        addCommentItem.addActionListener(new AddCommentListener(this));
        addCommentItem.setEnabled(comment != null && !comment.isEmpty());
        popupMenu.add(addCommentItem);
        // The menu appears at the mouse point, in the coordinates of the component that received
        // the event.
        popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
    }

    /**
     * Any index other than KIND_TEXT, including -1 when nothing is selected, shows the code field
     * instead of the position field.
     */
    final void updateVisibility() {
        if (typeCombo.getSelectedIndex() == FileBookmark.KIND_TEXT) {
            posField.setVisible(true);
            posLabel.setVisible(true);
            methodField.setVisible(false);
            methodLabel.setVisible(false);
        } else {
            posField.setVisible(false);
            posLabel.setVisible(false);
            methodField.setVisible(true);
            methodLabel.setVisible(true);
        }
    }

    final void confirm() {
        // The code field is required only for KIND_LINE; an empty position field is accepted for
        // KIND_TEXT.
        if (typeCombo.getSelectedIndex() == FileBookmark.KIND_LINE && methodField.getText().isEmpty()) {
            OptionDialogs.showInfoDialog(this, GUI.getString("str_method_code"));
            // Returns before any field is written, leaving the dialog open and the bookmark
            // unchanged so the user can fill in the code and press OK again.
            return;
        }
        // All five fields are copied into the same FileBookmark object before the listener runs,
        // so the object passed to the constructor already holds the new values.
        bookMark.kind = typeCombo.getSelectedIndex();
        bookMark.description = posField.getText();
        bookMark.label = methodField.getText();
        bookMark.path = fileField.getText();
        bookMark.comment = codeArea.getText();
        // The event source is the edited FileBookmark itself, with id 0 and command "ok". The
        // listener runs before the dialog is disposed.
        listener.actionPerformed(new ActionEvent(bookMark, 0, "ok"));
        dispose();
    }

    /**
     * Drops the dialog's reference to the bookmark and closes without notifying the listener.
     */
    final void cancel() {
        bookMark = null;
        dispose();
    }

    /**
     * Because setModal(false) runs before setVisible(true), this call returns at once, and the
     * edited bookmark only reaches the caller through actionListener. editMode decides whether the
     * delete button is shown.
     */
    public static void show(FileBookmark mark, ActionListener actionListener, String comment, boolean editMode) {
        BookMarkDialog dialog = new BookMarkDialog(mark, actionListener);
        dialog.setTitle(GUI.getString("str_BookMark"));
        // pack() lays out the components before the dialog is sized and centred on screen by
        // setLocationRelativeTo(null).
        dialog.pack();
        GUI.sizeDialog(dialog, 600, 500);
        dialog.setLocationRelativeTo(null);
        dialog.setModal(false);
        // Must be set before the user opens the popup; until then the add-comment item stays
        // disabled.
        dialog.comment = comment;
        dialog.deleteButton.setVisible(editMode);
        // The dialog is kept above other windows unless LookAndFeelManager.debugMode is set.
        if (!LookAndFeelManager.debugMode) {
            dialog.setAlwaysOnTop(true);
        }
        dialog.setVisible(true);
    }

    /**
     * Builds the layout with IntelliJ's GridLayoutManager. The three-row outer grid holds the form
     * in row 0, the scrolling code area in row 1 and the button bar in row 2. Each component is
     * placed by the row and column given first in its GridConstraints.
     */
    private void initComponents() {
        JPanel panel = new JPanel();
        this.contentPanel = panel;
        panel.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel.setPreferredSize(new Dimension(600, 500));
        Container panel2 = new JPanel();
        // The button bar has three columns: delete at column 0, a spacer at column 1, and the
        // OK/Cancel panel at column 2.
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel2, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        panel2.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        Container panel3 = new JPanel();
        // The true argument makes OK and Cancel the same width.
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel2.add(panel3, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton button = new JButton();
        this.okButton = button;
        setMnemonicText(button, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel3.add(button, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton button2 = new JButton();
        this.cancelButton = button2;
        setMnemonicText(button2, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel3.add(button2, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton button3 = new JButton();
        this.deleteButton = button3;
        setMnemonicText(button3, ResourceBundle.getBundle("com/lang").getString("menu_title_delete_mark"));
        panel2.add(button3, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        Container panel4 = new JPanel();
        // Form rows are type, file, position, code, and then the comment label, whose text area is
        // the scroll pane in the outer grid.
        panel4.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel4, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel label = new JLabel();
        setMnemonicText(label, ResourceBundle.getBundle("com/lang").getString("dlg_title_type"));
        panel4.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JComboBox comboBox = new JComboBox();
        this.typeCombo = comboBox;
        panel4.add(comboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null));
        JLabel label2 = new JLabel();
        this.posLabel = label2;
        setMnemonicText(label2, ResourceBundle.getBundle("com/lang").getString("str_title_pos"));
        panel4.add(label2, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField textField = new JTextField();
        this.posField = textField;
        panel4.add(textField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label3 = new JLabel();
        setMnemonicText(label3, ResourceBundle.getBundle("com/lang").getString("str_title_comment"));
        panel4.add(label3, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel label4 = new JLabel();
        setMnemonicText(label4, ResourceBundle.getBundle("com/lang").getString("str_title_file"));
        panel4.add(label4, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField textField2 = new JTextField();
        this.fileField = textField2;
        panel4.add(textField2, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel label5 = new JLabel();
        this.methodLabel = label5;
        setMnemonicText(label5, ResourceBundle.getBundle("com/lang").getString("dlg_title_code"));
        panel4.add(label5, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField textField3 = new JTextField();
        this.methodField = textField3;
        panel4.add(textField3, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JScrollPane scrollPane = new JScrollPane();
        panel.add(scrollPane, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 7, null, null, null));
        JTextArea textArea = new JTextArea();
        this.codeArea = textArea;
        textArea.setText("");
        scrollPane.setViewportView(textArea);
    }

    // '&' marks the following character as mnemonic; "&&" yields a literal '&'
    private void setMnemonicText(JLabel label, String str) {
        // For example, "Save && E&xit" becomes the text "Save & Exit" with mnemonic 'x' at index
        // 8. The index is the buffer length just before 'x' is appended.
        StringBuffer sb = new StringBuffer();
        boolean isMnemonic = false;
        char mnemonic = 0;
        int index = -1;
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) == '&') {
                // Steps past the '&' itself; the character after it is appended below either way.
                i++;
                // A trailing '&' with nothing after it is dropped and ends the scan.
                if (i == str.length()) {
                    break;
                }
                // Only the first '&' followed by a character other than '&' becomes the mnemonic;
                // later markers are just removed.
                if (!isMnemonic && str.charAt(i) != '&') {
                    isMnemonic = true;
                    mnemonic = str.charAt(i);
                    index = sb.length();
                }
            }
            sb.append(str.charAt(i));
        }
        label.setText(sb.toString());
        // No mnemonic is set when no single '&' marker was found.
        if (isMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(index);
        }
    }

    // '&' marks the following character as mnemonic; "&&" yields a literal '&'
    private void setMnemonicText(AbstractButton abstractButton, String str) {
        // Same scan as the label overload; for example, "&OK" gives the text "OK" with mnemonic
        // 'O' at index 0.
        StringBuffer sb = new StringBuffer();
        boolean isMnemonic = false;
        char mnemonic = 0;
        int bestIndex = -1;
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) == '&') {
                i++;
                if (i == str.length()) {
                    break;
                }
                if (!isMnemonic && str.charAt(i) != '&') {
                    isMnemonic = true;
                    mnemonic = str.charAt(i);
                    bestIndex = sb.length();
                }
            }
            sb.append(str.charAt(i));
        }
        abstractButton.setText(sb.toString());
        if (isMnemonic) {
            // Buttons use setMnemonic, which lets the keyboard trigger the button, while the label
            // overload only sets a displayed mnemonic.
            abstractButton.setMnemonic(mnemonic);
            abstractButton.setDisplayedMnemonicIndex(bestIndex);
        }
    }
}
