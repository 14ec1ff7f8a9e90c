/*
 * Modal dialog for editing match text and two check boxes, prefilled from a static object that
 * holds the last confirmed values. Each dialog owns a fresh draft. confirm copies the controls
 * into the draft, makes it the new static settings and disposes the dialog. Cancel, Escape and the
 * window close button all reach cancel, which only disposes. showDialog blocks in setVisible
 * because the dialog is modal, then returns the draft if confirm ran and null otherwise. Labels
 * and button captions come from the com/lang resource bundle, where a single ampersand marks the
 * mnemonic letter.
 */
package com.lanbevan.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;

public class MatchSettingsDialog extends ManagedDialog
{
    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField matchField;
    private JCheckBox tagBox;
    private JCheckBox msgBox;
    /**
     * Set only by confirm; showDialog reads it after the modal call returns to tell OK apart from
     * cancel.
     */
    boolean confirmed = false;
    /**
     * A new object for each dialog. After confirm, this same object is both returned and stored as
     * settings, so later changes to the returned value also change the defaults shown by the next
     * dialog.
     */
    MatchSettings draft;
    /**
     * Shared by every dialog of this class; it starts with empty text and both boxes checked.
     */
    static MatchSettings settings = new MatchSettings();

    public MatchSettingsDialog(Window parent)
    {
        super(parent);
        initComponents();

        // The draft starts from MatchSettings defaults, not from the prefilled values; confirm
        // overwrites all three fields before anything reads them.
        this.draft = new MatchSettings();
        this.setContentPane(this.contentPanel);
        this.setModal(true);
        // Pressing Enter while focus is in the text field activates OK and so confirms.
        this.getRootPane().setDefaultButton(this.okButton);

        // add listener
        this.okButton.addActionListener(new MatchSettingsOkListener(this));

        this.cancelButton.addActionListener(new MatchSettingsCancelListener(this));

        // restore last confirmed settings
        this.matchField.setText(settings.text);
        // The controls are filled from the last confirmed settings, so a cancelled edit does not
        // carry over to the next dialog.
        this.msgBox.setSelected(settings.matchMsg);
        this.tagBox.setSelected(settings.matchTag);

        // call cancel() when cross is clicked
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Needed together with DO_NOTHING_ON_CLOSE, because otherwise the close button would do
        // nothing.
        this.addWindowListener(new MatchSettingsCloseAdapter(this));

        // call cancel() on ESCAPE
        this.contentPanel.registerKeyboardAction(new MatchSettingsEscapeAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Reads every control before replacing the static settings, then disposes the dialog; that
     * ends the blocking setVisible call in showDialog, which then sees confirmed as true.
     */
    final void confirm()
    {
        this.confirmed = true;
        this.draft.matchMsg = this.msgBox.isSelected();
        this.draft.matchTag = this.tagBox.isSelected();
        this.draft.text = this.matchField.getText();
        // The reference is replaced rather than the fields copied, so the previous settings object
        // is left as it was.
        settings = this.draft;
        this.dispose();
    }

    /**
     * Leaves confirmed false and the static settings untouched.
     */
    final void cancel()
    {
        this.dispose();
    }

    /**
     * @param parent
     *
     * @return MatchSettings or null on cancel
     */
    public static MatchSettings showDialog(Window parent)
    {
        // Each call creates a new dialog, so its constructor reads the settings confirmed most
        // recently.
        MatchSettingsDialog dialog = new MatchSettingsDialog(parent);
        dialog.setTitle(GUI.getString("str_tag_msg"));
        dialog.pack();

        // Passes 600 by 200, the content panel's preferred size, to GUI.sizeDialog after packing.
        GUI.sizeDialog(dialog, 600, 200);
        // A null reference centers the dialog on the screen rather than over the parent.
        dialog.setLocationRelativeTo(null);

        // Because the dialog is modal, this call blocks until confirm or cancel disposes it.
        dialog.setVisible(true);

        if(dialog.confirmed)
        {
            // This is the same object that is now stored in the static settings.
            return dialog.draft;
        }
        return null;
    }

    /**
     * Builds the dialog layout.
     */
    private void initComponents()
    {
        this.contentPanel = new JPanel();
        // Two rows in one column, the form in row 0 and the button bar in row 1, with a 10 pixel
        // margin on every side.
        this.contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1,
                                                          -1, false, false));
        // pack starts from this 600 by 200 preferred size.
        this.contentPanel.setPreferredSize(new Dimension(600, 200));
        final JPanel panel1 = new JPanel();
        // The spacer in column 0 takes the spare width, which pushes the button pair in column 1
        // to the right.
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        this.contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                          GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                          | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                null, null, null));
        final JPanel panel2 = new JPanel();
        // The true flag gives the OK and Cancel columns equal widths.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                               GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW
                                               | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                               null, null, null));
        okButton = new JButton();
        // The bundle text may contain an ampersand that marks the mnemonic; setMnemonicText
        // removes it from the caption.
        this.setMnemonicText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                 GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                 | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        this.setMnemonicText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                     GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                     | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                     GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        // Five rows: the keys label, the full-width text field, the match field label, the two
        // check boxes, and a spacer that takes up extra height.
        panel3.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        this.contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                          GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                          | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                          | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        this.setMnemonicText(label1, ResourceBundle.getBundle("com/lang").getString("dlg_title_keys"));
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                               GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                               GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                null, null, null));
        matchField = new JTextField();
        // Spans both columns of row 1, with a preferred width of 150 and the height left unset.
        panel3.add(matchField, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST,
                                                   GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW
                                                   | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                   null, new Dimension(150, -1), null));
        tagBox = new JCheckBox();
        // The check box captions are fixed English text and are not read from the bundle.
        tagBox.setText("Tag");
        panel3.add(tagBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                               GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                               | GridConstraints.SIZEPOLICY_CAN_GROW,
                                               GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        msgBox = new JCheckBox();
        msgBox.setText("Msg");
        panel3.add(msgBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                                               GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                               | GridConstraints.SIZEPOLICY_CAN_GROW,
                                               GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        // This row 4 spacer grows vertically, so the controls stay packed at the top.
        panel3.add(spacer3, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                null, null, null));
        final JLabel label2 = new JLabel();
        this.setMnemonicText(label2, ResourceBundle.getBundle("com/lang").getString("str_title_match_field"));
        // Placed in row 2, between the text field and the check boxes, even though it is created
        // last.
        panel3.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                               GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                               GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Sets the text; the first character after a single '&' becomes the mnemonic.
     */
    private void setMnemonicText(JLabel component, String text)
    {
        StringBuffer sb = new StringBuffer();
        // m records whether a mnemonic was found, mn holds its character, and mi holds its index
        // in the stripped text, staying -1 until one is found.
        boolean m = false;
        char mn = 0;
        int mi = -1;
        for(int i = 0; i < text.length(); i++)
        {
            if(text.charAt(i) == '&')
            {
                // Skips the ampersand itself; the following character is appended below in every
                // case, so a doubled ampersand becomes one literal ampersand.
                i++;
                // A lone ampersand at the end is dropped and ends the scan.
                if(i == text.length())
                {
                    break;
                }

                // Only the first marked character becomes the mnemonic; later markers are still
                // removed from the text.
                if(!m)
                {
                    if(text.charAt(i) != '&')
                    {
                        m = true;
                        mn = text.charAt(i);
                        // The index is taken before the character is appended, so it points at
                        // that character in the output. Example: "&Cancel" gives "Cancel" with
                        // mnemonic C at index 0, and "Save && &Go" gives "Save & Go" with mnemonic
                        // G at index 7.
                        mi = sb.length();
                    }
                }
            }
            sb.append(text.charAt(i));
        }

        component.setText(sb.toString());

        // Without a marker, the label's mnemonic settings are left as they were.
        if(m)
        {
            // On a label, pressing the mnemonic key moves focus to its labelFor component, if one
            // is set.
            component.setDisplayedMnemonic(mn);
            component.setDisplayedMnemonicIndex(mi);
        }
    }

    /**
     * Sets the text; the first character after a single '&' becomes the mnemonic.
     */
    private void setMnemonicText(AbstractButton component, String text)
    {
        // Same parsing as the JLabel overload; only the final calls differ, because a button's
        // mnemonic clicks the button.
        StringBuffer sb = new StringBuffer();
        boolean m = false;
        char mn = 0;
        int mi = -1;
        for(int i = 0; i < text.length(); i++)
        {
            if(text.charAt(i) == '&')
            {
                i++;
                if(i == text.length())
                {
                    break;
                }

                if(!m)
                {
                    if(text.charAt(i) != '&')
                    {
                        m = true;
                        mn = text.charAt(i);
                        mi = sb.length();
                    }
                }
            }
            sb.append(text.charAt(i));
        }

        component.setText(sb.toString());

        if(m)
        {
            // The char overload of setMnemonic maps a lowercase letter to the upper-case key code.
            component.setMnemonic(mn);
            component.setDisplayedMnemonicIndex(mi);
        }
    }
}
