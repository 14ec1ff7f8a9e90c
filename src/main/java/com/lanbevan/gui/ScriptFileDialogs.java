/*
 * Provides the script file dialogs and two help pickers. The script type char picks the chooser's
 * extension filter and, on save, the extension forced onto the chosen name; the chooser always
 * opens in the project's scripts directory. Both help methods split a text on the literal "||"
 * separator into rows. They show those rows in a searchable multi-select dialog and return
 * whatever rows the user picks.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.lanbevan.gui.ui.FileChooser;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.utils.FileUtil;

public class ScriptFileDialogs {
  /**
   * Script type codes for the chooser methods; any value other than TYPE_SIMPLE or TYPE_BATCH,
   * TYPE_NONE included, is handled as a groovy script.
   */
  public static char TYPE_NONE = 0;
  public static char TYPE_SIMPLE = 1;
  public static char TYPE_BATCH = 2;

  /**
   * Returns the chosen file's text, or null when the dialog is cancelled. The absolute path goes
   * into result, when one is given, before the file is read.
   */
  static String chooseOpenFile(Component parent, char type, ValueHolder result) {
    String ret = null;
    JFileChooser chooser = new FileChooser();
    ExtensionFileFilter filter = new ExtensionFileFilter("groovy", "groovy file");
    // default is groovy file, if it is simple script, filter it
    if(type == TYPE_SIMPLE) {
      filter = new ExtensionFileFilter("ssf", "simple script");
    }
    else if(type == TYPE_BATCH) {
      filter = new ExtensionFileFilter("bat", "batch file");
    }
    chooser.setFileFilter(filter);
    chooser.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
    if(chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      String filePath = file.getAbsolutePath();

      if(result != null) {
        result.setValue(filePath);
      }
      ret = FileUtil.readTextDefault(filePath);
    }
    return ret;
  }

  /**
   * Asks for a file name and saves the commands there.
   *
   * @param type script type of the commands, decides the file extension
   */
  static void chooseSaveFile(Component parent, String patchCommands, char type,
      ValueHolder result) {
    // The chosen name gets the type's extension unless it already ends with it, e.g. "notes" saved
    // as TYPE_SIMPLE becomes "notes.ssf" while "notes.ssf" stays as is.
    JFileChooser chooser = new FileChooser();
    ExtensionFileFilter filter = new ExtensionFileFilter("groovy", "groovy file");
    if(type == TYPE_SIMPLE) {
      filter = new ExtensionFileFilter("ssf", "simple script");
    }
    else if(type == TYPE_BATCH) {
      filter = new ExtensionFileFilter("bat", "batch file");
    }
    chooser.setFileFilter(filter);
    chooser.setCurrentDirectory(new File(ProjectManager.getInstance().getScriptsDir()));
    if(chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      String filePath = file.getAbsolutePath();

      if(type == TYPE_SIMPLE) {
        if(!filePath.endsWith(".ssf")) {
          filePath = filePath + ".ssf";
        }
      }
      else if(type == TYPE_BATCH) {
        if(!filePath.endsWith(".bat")) {
          filePath = filePath + ".bat";
        }
      }
      else {
        if(!filePath.endsWith(".groovy")) {
          filePath = filePath + ".groovy";
        }
      }
      // The existence check runs on the final path, so the overwrite prompt also covers a name
      // that only exists once the extension is appended.
      File checkFile = new File(filePath);
      if(checkFile.exists()) {
        int confirm = OptionDialogs.showConfirmDialog(parent, GUI.getString("str_msg_file_exist"),
            GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than Yes returns without writing and leaves result untouched.
        if(confirm != JOptionPane.YES_OPTION) return;
      }
      FileUtil.writeFile(filePath, patchCommands);
      // result receives the path only after the write, and it is the path with the extension
      // added.
      if(result != null) {
        result.setValue(filePath);
      }
    }
  }
  
  static ArrayList<Object> showTemplateHelp(Window parent) {
    ArrayList<Object> ret = new ArrayList<>();
    ArrayList<String> commandList = new ArrayList<String>();
    // This header row comes before the API rows, so it is always the first item listed.
    commandList.add("[templet]");
    // Entries are separated by "||"; some entries carry "\n\t" so that one row can show an example
    // on further lines.
    String help = 
        
"d.call(\"expression\"): run expression||"+ 
"d.log(\"msg\"): show log||"+
"d.alog(iLevel,tag,log): call android log||"+
"d.cancelCurrentBreak(): Cancel current breakpoint||"+
"d.showStack(): show stack||"+
"d.showStack(iStackLevel,bFilterInnerCall,methodFilter, displayType): show stack,\n\t "
+ "e.g. d.showStack(3,true,\"fun|*fun*\", \"mixed\");\n\t"
+ " displayType can be \"log\",\"button\",\"mixed\"||"+ 
"d.dump(\"expression\",iDumpLevel): dump expression||"+ 
"d.dumpLocals(iDumpLevel): dump local variables||"+ 
"d.showLink(\"classPath: pos\"): show a file link||"+
"d.getStackFrame(iIndex): get stack frame||"+ 
"d.state(\"resume\"): set \"resume\" or \"break\"||"+ 
"d.setLocal(key,value): store value||"+
"d.getLocal(key): restore value||"+
"d.count(): increase hit count and return it||"+
"d.addBreak(breakCommand, bSimpleScript,script): add break;\n"
+ "\te.g. d.addBreak(\"break in class.method\",true,\"<pos>\"))||"+ 
"d.stopCurrentBreak(): stop current break||"+ 
"d.stopBreak(breakCommand): stop break by breakCommand||"+ 
"d.setBreakEnable(breakCommand, bEnable): enable/disable break by breakCommand||"+
"d.deleteBreak(breakCommand): delete break by breakCommand||"+
"d.setBreakSuspend(breakCommand, bEnable): set break's suspend setting by breakCommand||"+
"!file:FilePathInScriptFolder : set script file";
    // split takes a regex, so the pipes are escaped; an unescaped "||" would match the empty
    // string and split between every character.
    String[] lines = help.split("\\|\\|");
    for(String line:lines) {
      commandList.add(line);
    }
  
  ItemListModel dlgModel = new ItemListModel(commandList);
    
    HashMap<String, Object> options = new HashMap<String, Object>();
    // The search field gets focus, rows keep their given order, and the OK button shows the
    // localized "use" text.
    options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
    options.put(SearchDialog.KEY_SORT, false);
    options.put(SearchDialog.KEY_TITLE, GUI.getString("str_script_help"));
    options.put(SearchDialog.KEY_INITIAL_TEXT, "");
    options.put(SearchDialog.KEY_ROW_RENDERER, true);
    options.put(SearchDialog.KEY_SIZE, new Dimension(800, 500));
    
    HashMap<String, String> buttonTexts = new HashMap<String, String>();
    buttonTexts.put("okButton", GUI.getString("str_use"));
    options.put(SearchDialog.KEY_BUTTON_TEXTS, buttonTexts);
    // The empty list assigned to ret at the start is replaced here by the dialog's result.
    ret = SearchDialog.showMultiDialogIn(dlgModel, options, parent);
    
    return ret;
  }
  
  /**
   * Same dialog as showTemplateHelp, but the rows come from the localized str_simple_script_help
   * text and there is no header row.
   */
  static ArrayList<Object> showSimpleScriptHelp(Window parent) {
    ArrayList<Object> ret = new ArrayList<>();
    ArrayList<String> commandList = new ArrayList<String>();
    String help = GUI.getString("str_simple_script_help");
    String[] lines = help.split("\\|\\|");
    for(String line:lines) {
      commandList.add(line);
    }
  
  ItemListModel dlgModel = new ItemListModel(commandList);
    
    HashMap<String, Object> options = new HashMap<String, Object>();
    options.put(SearchDialog.KEY_FOCUS_SEARCH, true);
    options.put(SearchDialog.KEY_SORT, false);
    options.put(SearchDialog.KEY_TITLE, GUI.getString("str_script_help"));
    options.put(SearchDialog.KEY_INITIAL_TEXT, "");
    options.put(SearchDialog.KEY_ROW_RENDERER, true);
    options.put(SearchDialog.KEY_SIZE, new Dimension(800, 500));
    
    HashMap<String, String> buttonTexts = new HashMap<String, String>();
    buttonTexts.put("okButton", GUI.getString("str_use"));
    options.put(SearchDialog.KEY_BUTTON_TEXTS, buttonTexts);
    ret = SearchDialog.showMultiDialogIn(dlgModel, options, parent);
    
    return ret;
  }
}
