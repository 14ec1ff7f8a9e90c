/*
 * Builds filter condition text from what the user checks in dialogs, merges it into an existing
 * condition, and loads and saves filter text as .fsf files. Each build method turns the checked
 * items into comparisons such as tag='x' or pid<>'x'. When the existing condition is blank, that
 * text is returned as is. Otherwise the method asks chooseMergeOperator for a link word and passes
 * both texts to combineConditions, which adds parentheses where the two sides use different
 * operators. The builders return null when their dialog reports no change or no confirmation. The
 * file methods read and write UTF-8 in the scripts directory.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.MessageDialog;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.SelectionDialog;
import com.lanbevan.gui.ui.SelectionState;
import com.lanbevan.gui.utils.TextUtils;

public class FilterHelper
{
    /**
     * Returns the checked type letters as an OR chain, merged into existingCondition when that is
     * not blank. Returns null if the dialog reports no change or nothing is checked.
     * existingCondition must not be null, since it is trimmed.
     */
    public static String buildTypeCondition(Component parent, String existingCondition)
    {
        String result = null;

        ArrayList<String>tags = new ArrayList<>();
        tags.add("F");
        tags.add("E");
        tags.add("W");
        tags.add("D");
        tags.add("I");
        tags.add("V");

        SelectionState selection = SelectionDialog.showSelection(tags, new ArrayList<String>(),
                (Window) parent,
                GUI.getString("str_type"),
                GUI.getString("str_type"));

        if (!selection.modified)
        {
            return null;
        }

        String typeCondition = "";
        // Checked entries are joined with " or " in the map's iteration order; with F and W
        // checked the text is "type='F' or type='W'".
        for (Object type : selection.selection.keySet())
        {
            if (!selection.selection.get(type))
            {
                continue;
            }
            if (!typeCondition.isEmpty())
            {
                typeCondition += " or ";
            }
            typeCondition += "type='" + type + "'";
        }
        if (!typeCondition.isEmpty())
        {
            if (existingCondition.trim().length() > 0)
            {
                // Mode 1 preselects "Or" in the merge dialog. The new group is parenthesized
                // first, so it stays one unit after merging.
                String linkWord = FilterHelper.chooseMergeOperator(parent, 1);
                result = combineConditions(existingCondition, "(" + typeCondition + ")", linkWord);
            }
            else
            {
                result = typeCondition;
            }
        }
        return result;
    }

    /**
     * Offers tags with their counts and returns a condition that either keeps only the checked
     * tags or drops them; the parser is flushed before the counts are read.
     */
    public static String buildTagCondition(Component parent,
                                           LogViewHost panel,
                                           String existingCondition)
    {
        String result = null;
        panel.getParser().flush(true);
        HashMap<String, Integer> values = panel.getTagCounts();
        ToolSelection selection = TagSelectDialog.show(values, (Window) parent);
        if (selection.dirty)
        {
            String tagContent = "";
            for (String key : selection.checked.keySet())
            {
                boolean checked = selection.checked.get(key);
                if (!checked)
                {
                    continue;
                }
                // With selectedOnly, the checked tags are ORed, as in "tag='A' \nor tag='B'".
                // Otherwise each checked tag is excluded and the exclusions are ANDed, as in "tag
                // <>'A' \nand tag <>'B'".
                if (selection.selectedOnly)
                {
                    if (tagContent.length() > 0)
                    {
                        tagContent += " \nor ";
                    }
                    tagContent += "tag='" + key + "'";
                }
                else
                {
                    if (tagContent.length() > 0)
                    {
                        tagContent += " \nand ";
                    }
                    tagContent += "tag <>'" + key + "'";
                }
            }
            if (tagContent.length() > 0)
            {
                if (existingCondition.trim().length() > 0)
                {
                    // Inclusion lists preselect "Or" (mode 1) and exclusion lists preselect "And"
                    // (mode 0).
                    String linkWord = chooseMergeOperator(parent, selection.selectedOnly ? 1 : 0);
                    result = combineConditions(existingCondition, tagContent, linkWord);
                }
                else
                {
                    result = tagContent;
                }
            }
        }
        return result;
    }

    /**
     * Joins two condition texts with a link word matched case-insensitively: "and", "or" or
     * "replace". Any other word, including the empty string chooseMergeOperator returns on
     * dismissal, gives an empty result. A side is wrapped in parentheses only when it contains the
     * opposite operator as a whole word, so each side keeps its own precedence after joining.
     */
    public static String combineConditions(String existingCondition,
                                           String newCondition,
                                           String linkWord)
    {
        StringBuilder builder = new StringBuilder();
        if (linkWord.compareToIgnoreCase("and") == 0)
        {
            // A condition starting with "union:" is a list of statements, each on a line starting
            // with "union:", and "and" is applied to every statement separately.
            if (existingCondition.trim().startsWith("union:"))
            {
                String text = existingCondition.trim();
                // Prefixing "\n" lets the first statement split on the same delimiter as the rest;
                // the empty leading piece is skipped below. For example, "union:a\nunion:b or c"
                // joined with "x" gives "union:a and x\nunion:(b or c) and x\n".
                String[] statements = ("\n" + text).split("\nunion:");
                for (String sql : statements)
                {
                    if (sql.trim().isEmpty())
                    {
                        continue;
                    }
                    builder.append("union:");
                    // The flags make the match case-insensitive and let .* cross newlines. \b
                    // requires "or" as a whole word, so "color='red'" does not count as containing
                    // "or".
                    if (sql.matches("(?ims).*\\bor\\b.*"))
                    {
                        builder.append("(");
                        builder.append(sql);
                        builder.append(")");
                    }
                    else
                    {
                        builder.append(sql);
                    }
                    builder.append(" and ");
                    if (newCondition.matches("(?ims).*\\bor\\b.*"))
                    {
                        builder.append("(");
                        builder.append(newCondition);
                        builder.append(")");
                    }
                    else
                    {
                        builder.append(newCondition);
                    }
                    builder.append("\n");
                }
                return builder.toString();
            }

            if (existingCondition.matches("(?ims).*\\bor\\b.*"))
            {
                builder.append("(").append(TextUtils.trimEnd(existingCondition)).append(")");
            }
            else
            {
               builder.append(TextUtils.trimEnd(existingCondition));
            }
            // The new condition starts on its own line. For example, "tag='A' or tag='B'" and
            // "pid='1'" give "(tag='A' or tag='B') \nand pid='1'".
            builder.append(" \nand ");
            if (newCondition.matches("(?ims).*\\bor\\b.*"))
            {
                builder.append("(").append(newCondition).append(")");
            }
            else
            {
                builder.append(newCondition);
            }
        }
        else if (linkWord.compareToIgnoreCase("or") == 0)
        {
            if (existingCondition.trim().startsWith("union:"))
            {
                builder.append("\nunion:").append(newCondition);
            }
            else
            {
                // For "or" the test is reversed: a side is wrapped only if it holds a whole-word
                // "and", so "a and b" with "c" gives "(a and b) \nor c".
                if (existingCondition.matches("(?ims).*\\band\\b.*"))
                {
                    builder.append("(").append(TextUtils.trimEnd(existingCondition)).append(")");
                }
                else
                {
                    builder.append(TextUtils.trimEnd(existingCondition));
                }
                builder.append(" \nor ");
                if (newCondition.matches("(?ims).*\\band\\b.*"))
                {
                    builder.append("(").append(newCondition).append(")");
                }
                else
                {
                    builder.append(newCondition);
                }
            }
        }
        else if (linkWord.compareToIgnoreCase("replace") == 0)
        {
            // Replace discards the existing condition entirely.
            builder.append(newCondition);
        }
        return builder.toString();
    }

    /**
     * Lets the user pick loaded files from a searchable multi-selection list and returns a
     * condition matching their file ids.
     */
    public static String buildFileIdCondition(Component parent, LogViewHost panel, String existingCondition)
    {
        String result = null;
        panel.getParser().flush(true);
        ArrayList<FileMapEntry> entries = panel.getParser().getFileEntries();
        ItemListModel m = new ItemListModel(entries);

        HashMap<String, Object> params = new HashMap<>();
        params.put(SearchDialog.KEY_FOCUS_SEARCH, true);
        params.put(SearchDialog.KEY_SORT, false);
        params.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_files"));
        params.put(SearchDialog.KEY_INITIAL_TEXT, "");
        params.put(SearchDialog.KEY_ALWAYS_ON_TOP, true);
        // A null result makes the method return null. Each selected element is cast to
        // FileMapEntry, so the list model must hold only those entries.
        ArrayList entriesSelected = SearchDialog.showMultiDialogIn(m, params, (Window) parent);
        if (entriesSelected != null)
        {
            String fileCondition = "";
            for (Object entry : entriesSelected)
            {
                int fileId = ((FileMapEntry) entry).id;
                String fileName = ((FileMapEntry) entry).name();
                if (!fileCondition.isEmpty())
                {
                    fileCondition += "\n or ";
                }
                fileCondition += "fileid=" + fileId + "/*" + fileName + "*/";
            }
            if (!fileCondition.isEmpty())
            {
                if (existingCondition.trim().length() > 0)
                {
                    String linkWord = chooseMergeOperator(parent, 1);
                    result = combineConditions(existingCondition, fileCondition, linkWord);
                }
                else
                {
                    result = fileCondition;
                }
            }
        }
        return result;
    }

    /**
     * Offers process ids with their counts, after the log window remaps their labels, and returns
     * a condition that keeps or excludes the checked ids.
     */
    public static String buildPidCondition(Component parent,
                                           LogViewHost panel,
                                           String existingCondition)
    {
        String result = null;
        HashMap<String, Integer> labelMap = panel.getPidCounts();
        labelMap = panel.getLogWindow().remapTagNames(labelMap);

        PidSelection state = PidSelectDialog.showPidSelection(labelMap,
                (Window) parent);
        if (state.confirmed)
        {
            String pidContent = "";
            for (String key : state.selections.keySet())
            {

                boolean checked = state.selections.get(key);
                if (!checked)
                {
                    continue;
                }
                // Labels may carry text before a colon; only the part after the last ':' is
                // compared, so "app:1234" yields pid='1234'.
                if (key.indexOf(":") >= 0)
                {
                    key = key.substring(key.lastIndexOf(":") + 1);
                }
                // allowSelects chooses inclusion (ORed pid='x') over exclusion (ANDed pid<>'x'),
                // mirroring the tag builder.
                if (state.allowSelects)
                {
                    if (pidContent.length() > 0)
                    {
                        pidContent += " \nor ";
                    }
                    pidContent += "pid='" + key + "'";
                }
                else
                {
                    if (pidContent.length() > 0)
                    {
                        pidContent += " \nand ";
                    }
                    pidContent += "pid<>'" + key + "'";
                }
            }
            if (pidContent.length() > 0)
            {
                if (existingCondition.trim().length() > 0)
                {
                    String linkWord = chooseMergeOperator(parent, state.allowSelects ? 1 : 0);
                    result = combineConditions(existingCondition, pidContent, linkWord);
                }
                else
                {
                    result = pidContent;
                }
            }
        }
        return result;
    }

    /**
     * Asks for processes through AdbProcessList and returns "pid in (...)" with the chosen ids
     * unquoted, as in "pid in (12,34)". Returns null when that call returns null.
     */
    static String buildPidInCondition(Window parent, String existingCondition)
    {
        String result = null;
        ArrayList<String> pids = AdbProcessList.selectProcessPorts(parent);
        if (pids != null)
        {
            String pidContent = "";
            for (String key : pids)
            {
                // The first id opens the list and each later one is preceded by a comma.
                if (pidContent.isEmpty())
                {
                    pidContent = "pid in (";
                }
                else
                {
                    pidContent += ",";
                }
                pidContent += key;
            }
            pidContent += ")";
            if (existingCondition.trim().isEmpty())
            {
                result = pidContent;
            }
            else
            {
                String linkWord = chooseMergeOperator(parent, 1);
                result = combineConditions(existingCondition, pidContent, linkWord);
            }
        }
        return result;
    }

    /**
     * Shows a choice of And, Or and a localized override label, preselecting the entry at index
     * mode (0, 1 or 2); any other value preselects none. Returns "And", "Or", "Replace", or an
     * empty string when selectedIndex is -1.
     */
    static String chooseMergeOperator(Component parent, int mode)
    {
        String result = "";
        String[] operators = new String[]{
                "And",
                "Or",
                GUI.getString("str_merge_override")
        };
        String selection = null;
        if (mode >= 0 && mode < operators.length)
        {
            selection = operators[mode];
        }
        MessageDialog mb = MessageDialog.createChoice(
                parent,
                GUI.getString("str_select_link"),
                GUI.getString("str_merge_condition"),
                null,
                operators,
                selection);
        mb.setAlwaysOnTop(true);
        mb.setVisible(true);
        int choice = mb.selectedIndex;
        if (choice != -1)
        {
            result = operators[choice];
            // The localized label is mapped to the fixed word "Replace", so combineConditions
            // recognizes it whatever the display language.
            if (result.equals(GUI.getString("str_merge_override")))
            {
                result = "Replace";
            }
        }
        return result;
    }

    /**
     * Opens a .fsf file chosen from the scripts directory and returns its text and its name
     * without the extension. Returns null when the dialog is cancelled or the read fails.
     */
    static FilterFile loadFilterFile(Component parent)
    {
        FilterFile out = new FilterFile();
        FileChooser saveDialog = new FileChooser();
        saveDialog.setFileFilter(new ExtensionFileFilter("fsf", "Filter Setting File"));
        saveDialog.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
        if (saveDialog.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
        {
            String selectedPath = saveDialog.getSelectedFile().getAbsolutePath();
            InputStream fis = null;
            try
            {
                fis = new FileInputStream(selectedPath);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
                String line;
                String content = "";
                // readLine strips line endings and each line gets '\n' back, so CRLF files are
                // normalized and any non-empty content ends with a newline.
                while ((line = br.readLine()) != null)
                {
                    content += line + '\n';
                }
                br.close();
                fis.close();
                out.content = content;
                out.name = saveDialog.getSelectedFile().getName();
                // "night.fsf" becomes "night"; a name without the extension is kept as is.
                if (out.name.endsWith(".fsf"))
                {
                    out.name = out.name.substring(0, out.name.length() - 4);
                }
                return out;
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
                return null;
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Saves filterContent as UTF-8 to a chosen .fsf file, suggesting the tab name in the scripts
     * directory.
     */
    static void saveFilterFile(Component parent, String filterContent, String tabName)
    {
        boolean exitLoop = false;
        FileChooser saveDialog = new FileChooser();
        saveDialog.setFileFilter(new ExtensionFileFilter("fsf", "Filter Setting File"));
        saveDialog.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
        if (tabName != null)
        {
            // ':' is not allowed in Windows file names, so it is replaced with '_' there.
            if (tabName.contains(":") && GUI.isWindows)
            {
                tabName = tabName.replace(":", "_");
            }
            saveDialog.setSelectedFile(
                    new File(ProjectManager.getInstance().getScriptsDir() + File.separator + tabName + ".fsf"));
        }
        // A continue in this do-while jumps to the loop condition while exitLoop is still false,
        // so declining an overwrite shows the dialog again.
        do
        {
            if (saveDialog.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
            {
                String selectedFile = saveDialog.getSelectedFile().getAbsolutePath();
                // The extension is appended when missing, so "night" is saved as "night.fsf" and
                // matches the filter used when loading.
                if (!selectedFile.endsWith(".fsf"))
                {
                    selectedFile += ".fsf";
                }
                File file = new File(selectedFile);
                if (file.exists())
                {
                    int confirm = OptionDialogs.showConfirmDialog(parent,
                            GUI.getString("str_msg_file_exist"), GUI.getString("str_confirm"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (confirm != JOptionPane.YES_OPTION)
                    {
                        // declined overwrite: show the save dialog again
                        continue;
                    }
                }
                FileWriter fw = null;
                try
                {
                    file = new File(selectedFile);
                    if (!file.exists())
                    {
                        file.createNewFile();
                    }
                    // UTF-8 matches the charset loadFilterFile reads with. Write errors are only
                    // printed.
                    fw = new FileWriter(selectedFile, Charset.forName("UTF-8"));
                    fw.write(filterContent);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if (fw != null)
                        {
                            fw.flush();
                            fw.close();
                        }
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            // Reached after the dialog is cancelled or the content is written, which ends the
            // loop.
            exitLoop = true;
        }
        while (!exitLoop);
    }
}
