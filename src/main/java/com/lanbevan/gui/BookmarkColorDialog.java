/*
 * Presents a modal dialog in which the user picks or maintains color entries, each with an id, a
 * color and a label. The entries live in a list and an id-keyed map owned by the AppConfig2
 * singleton, and the dialog works on those same objects, so adding or replacing an entry changes
 * the shared configuration directly. The table model, cell renderer and listeners are all given
 * this dialog. Confirming stores the id of the selected entry and disposes the window, which lets
 * the blocked showDialog call return that id, or 0 when nothing was confirmed.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ui.ManagedDialog;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.SwingUtils;

public class BookmarkColorDialog extends ManagedDialog {
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    JButton menuButton;
    JTable bookmarkTable;

    static int columnCount = 3;
    /**
     * Set only by confirmSelection, and read by showDialog after the modal setVisible call
     * returns.
     */
    boolean confirmed = false;
    /**
     * Holds -1 until a selection is confirmed; confirmSelection briefly stores the row index here
     * before replacing it with the entry id.
     */
    int selectedId = -1;
    /**
     * Same list object as AppConfig2's entries; its order is the table's row order, so row indices
     * index straight into it.
     */
    ArrayList<ColorEntry> bookmarks = null;
    /**
     * Must stay in step with the list: each method in this class that adds or replaces an entry
     * updates both.
     */
    HashMap<Integer, ColorEntry> bookmarkById = null;
    public DefaultTableModel tableModel;

    public BookmarkColorDialog() {

        initComponents();
        setContentPane(contentPanel);
        setModal(true);

        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new BookmarkColorOkListener(this));
        cancelButton.addActionListener(new ReloadActionListener(this));
        AppConfig2.getInstance().resetDefaultColor();
        bookmarks = AppConfig2.getInstance().entries;
        bookmarkById = AppConfig2.getInstance().entriesById;

        // Only the list is checked; when it is missing, fresh collections are created and
        // published to AppConfig2 before the default entry is added, so that entry ends up in the
        // shared configuration.
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
            bookmarkById = new HashMap<>();
            AppConfig2.getInstance().entries = bookmarks;
            AppConfig2.getInstance().entriesById = bookmarkById;
            addDefaultBookmark();
        }

        // The window's close button does nothing by itself; closing goes through
        // ReloadWindowListener, and Escape pressed anywhere inside the content panel goes to
        // ReloadMenuListener.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ReloadWindowListener(this));
        contentPanel.registerKeyboardAction(new ReloadMenuListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        tableModel = new BookmarkColorTableModel(this);
        bookmarkTable.setModel(tableModel);
        SwingUtils.fitRowHeightToFont(bookmarkTable);
        bookmarkTable.setDefaultRenderer(Object.class, new BookmarkColorCellRenderer(this));
        bookmarkTable.addMouseListener(new TableMouseListener(this));
        menuButton.addMouseListener(new BookmarkColorMenuMouseListener(this));
    }

    /**
     * Creates the reserved entry with id 1; editSelectedBookmark and createContextMenu refuse to
     * edit or delete that id.
     */
    void addDefaultBookmark() {
        ColorEntry entry = new ColorEntry();
        entry.id = 1;
        entry.color = Color.decode("#FFFF00");
        entry.label = "default";
        bookmarks.add(entry);
        bookmarkById.put(entry.id, entry);
    }


    /**
     * Opens the entry editor on the given entry; a null result leaves everything untouched.
     * Otherwise the new entry takes the old one's position, so row order is kept, is stored in the
     * map under its own id, and the table is refreshed with the same row selected again.
     */
    private void replaceBookmark(ColorEntry bookmark, int selectIndex) {
        ColorEntry entry = ColorEntryDialog.showBookmarkDialog(this, bookmark);
        if (entry != null) {
            bookmarks.remove(selectIndex);
            bookmarks.add(selectIndex, entry);
            bookmarkById.put(entry.id, entry);
            tableModel.fireTableDataChanged();
            bookmarkTable.changeSelection(selectIndex, 0, false, false);
        }
    }


    final void editSelectedBookmark() {
        // With several rows selected, only the first selected row is edited.
        if (bookmarkTable.getSelectedRowCount() > 0) {
            int selectedRow = bookmarkTable.getSelectedRow();
            // the default entry (id 1) cannot be edited
            if (bookmarks.get(selectedRow) != null  && bookmarks.get(selectedRow).id == 1)
                return;
            replaceBookmark(bookmarks.get(selectedRow), selectedRow);
        } else {
            OptionDialogs.showInfoDialog(this, GUI.getString("str_msg_select_item_first"));
        }
    }

    // returns the lowest id in 1..127 not used by any entry, or 0 if none is left
    int nextFreeId() {
        // Starts from every candidate id 1 to 127 and removes each id in use; for example, ids 1,
        // 2 and 5 in use leave 3, 4 and 6 to 127. A result of 0 means all 127 ids are taken, which
        // findOrAddBookmark treats as failure.
        HashSet<Integer> availableSet = new HashSet<>();
        for (int i = 0x1; i <= 127; i++) {
            availableSet.add(i);
        }
        for (int i = -128; i < 0; i++) {
        }
        for (ColorEntry entry : bookmarks) {
            availableSet.remove(entry.id);
        }
        if (availableSet.size() > 0)
            return availableSet.iterator().next();
        else
            return 0;
    }

    /**
     * Built anew on each request so that Edit and Delete follow the current selection: both are
     * enabled only when a row is selected and its entry is not the reserved id 1. Add, export and
     * import are always enabled.
     */
    final JPopupMenu createContextMenu() {
        final JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(GUI.getString("menu_title_add"));
        menuItem.addActionListener(new BookmarkColorAddListener(this));
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(GUI.getString("menu_title_edit"));
        boolean canEdit = false;
        int selectIndex = bookmarkTable.getSelectedRow();
        if (selectIndex >= 0 && bookmarks.get(selectIndex) != null  && bookmarks.get(selectIndex).id != 1) {
            canEdit = true;
        }
        popupMenu.addSeparator();
        menuItem.addActionListener(new BookmarkColorEditListener(this));
        menuItem.setEnabled(canEdit);
        popupMenu.add(menuItem);
        menuItem = new JMenuItem(GUI.getString("str_delete"));
        menuItem.addActionListener(new BookmarkColorDeleteListener(this));
        menuItem.setEnabled(canEdit);
        popupMenu.add(menuItem);

        popupMenu.addSeparator();
        JMenuItem saveItem = new JMenuItem(GUI.getString("str_export_setting"));
        saveItem.addActionListener(new BookmarkColorSaveListener(this));
        popupMenu.add(saveItem);
        JMenuItem openItem = new JMenuItem(GUI.getString("str_import_settig"));
        openItem.addActionListener(new BookmarkColorImportListener(this));
        popupMenu.add(openItem);

        return popupMenu;
    }


    /**
     * Writes the given list, not necessarily the dialog's own, with Java serialization. Failures
     * are printed and the method returns normally. The finally block also closes the file stream,
     * which covers an ObjectOutputStream constructor that fails after the file was opened.
     */
    void saveBookmarks(String file, ArrayList<ColorEntry> bookmarks) {
        ObjectOutputStream oos = null;
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            oos = new ObjectOutputStream(fout);
            oos.writeObject(bookmarks);
            oos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the deserialized object cast to a list without a check, and leaves this dialog's
     * collections unchanged.
     */
    ArrayList<ColorEntry> loadBookmarks(String file) {
        ArrayList<ColorEntry> result = (ArrayList<ColorEntry>) FileUtil.readObject2(file);
        return result;
    }


    /**
     * A label match ignores case and returns the existing entry as it is, so the color argument is
     * then ignored. Otherwise a new entry gets the next free id and the decoded color, with null
     * meaning the fixed value below; an unparsable color string throws NumberFormatException
     * before anything is added. Null is returned when no id is free, and the table is not told
     * about an addition.
     */
    public ColorEntry findOrAddBookmark(String label, String color) {
        for(ColorEntry entry:bookmarks) {
            if (entry.label.compareToIgnoreCase(label) == 0)
                return entry;
        }

        int nextId = nextFreeId();
        ColorEntry entry = new ColorEntry();
        if (nextId > 0) {
            entry.id = nextId;
            if (color == null) {
                entry.color = Color.decode("0xFFFFFF");
            } else {
                entry.color = Color.decode(color);
            }
            entry.label = label;
            bookmarks.add(entry);
            bookmarkById.put(entry.id, entry);
            return entry;
        }
        return null;
    }

    /**
     * Without a selection it shows a hint and returns with the dialog still open. Otherwise the
     * row index is turned into that row's entry id, and confirmed is set before dispose so that
     * showDialog sees it once the modal call returns.
     */
    final void confirmSelection() {
        if (bookmarkTable.getSelectedRowCount() > 0) {
            selectedId = bookmarkTable.getSelectedRow();
            ColorEntry bookmark = bookmarks.get(selectedId);
            selectedId = bookmark.id;
        } else {
            OptionDialogs.showInfoDialog(this, GUI.getString("str_msg_select_bookmark_color"));
            return;
        }
        confirmed = true;
        dispose();
    }


    /**
     * Leaves confirmed false, so showDialog returns 0.
     */
    final void cancel() {
        dispose();
    }



    /**
     * configureMode changes only the title. Because the dialog is modal, setVisible blocks until
     * the window is disposed; the result is the confirmed entry id, which may be the reserved 1,
     * or 0 otherwise.
     */
    public static int showDialog(boolean configureMode) {
        int selectedId = 0;
        BookmarkColorDialog dialog = new BookmarkColorDialog();
        if (configureMode) {
            dialog.setTitle(GUI.getString("str_bookMark_color_configure"));
        } else {
            dialog.setTitle(GUI.getString("str_select_bookmark_color"));
        }
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        if (dialog.confirmed)
            selectedId = dialog.selectedId;
        return selectedId;
    }

    /**
     * Builds a two-row grid: row 0 holds the table in a scroll pane and takes the extra space; row
     * 1 holds the menu button on the left, a stretching spacer, and OK and Cancel in a panel that
     * gives both the same width. Button texts come from the "com/lang" bundle through
     * loadButtonText.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        contentPanel.setPreferredSize(new Dimension(600, 500));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        okButton = new JButton();
        this.loadButtonText(okButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_ok"));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cancelButton = new JButton();
        this.loadButtonText(cancelButton, ResourceBundle.getBundle("com/lang").getString("dlg_btn_cancel"));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        menuButton = new JButton();
        this.loadButtonText(menuButton, ResourceBundle.getBundle("com/lang").getString("str_menu"));
        panel1.add(menuButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel3.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        bookmarkTable = new JTable();
        scrollPane1.setViewportView(bookmarkTable);
    }

    // sets the button text; the first single '&' marks the mnemonic, "&&" stands for a literal '&'
    private void loadButtonText(AbstractButton component, String text) {
        // Each '&' is skipped and the character after it appended as it is; only the first such
        // character that is not '&' becomes the mnemonic. Example: "&&Save &As" gives the text
        // "&Save As" with mnemonic 'A' shown at index 6.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A lone trailing '&' is dropped.
                if (i == text.length()) break;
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
