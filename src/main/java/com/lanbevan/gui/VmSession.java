/*
 * Holds one debugging session: it creates the connection config, a source index, a label holder
 * and a stack controller, and gives the last three this session. Several getters return the same
 * objects under different names. Most of the work is class lookup over every class the VM reports:
 * substring, wildcard and dotted-name searches, finding a live object by class name and unique id,
 * and walking superclass chains to separate user subclasses from system ones. toReferenceString
 * writes object references as $$("class",id) text, and the resolve methods parse it back. Printed
 * output goes to the set writer or to standard output.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.DebuggerException;
import com.lanbevan.debug.ThreadStack;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WildcardPattern;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VmSession {
  private SourceIndex watcher;
  private LabelHolder threads;
  private StackController evaluator;
  private AppConfig vm;
  // output target for printed results; stdout when null
  private PrintWriter writer;

  /**
   * resolveCachedObject clears this map before every put, so it holds at most one entry
   * afterwards; a null value records a failed lookup so the same text is not searched again.
   */
  HashMap<String, ObjectReference> cache = new HashMap<>();

  public VmSession() {
    threads = new LabelHolder(this);
    vm = new AppConfig();
    // The lambdas read the static settings each time they are called, so later changes to
    // AppSettings take effect.
    vm.suspendOnClassPrepare = () -> AppSettings.suspendOnClassPrepare;
    vm.interruptAfterConnect = () -> AppSettings.interruptAfterConnect;
    watcher = new SourceIndex(this);
    evaluator = new StackController(this);
  }

  public SourceIndex getWatcher() {
    return watcher;
  }

  public LabelHolder getThreads() {
    return threads;
  }

  public StackController getEvaluator() {
    return evaluator;
  }

  /**
   * getVm, getConfig and getVmConnection return the same AppConfig; the StackController and
   * SourceIndex getters below are aliases in the same way.
   */
  public AppConfig getVm() {
    return vm;
  }

  public AppConfig getConfig() {
    return vm;
  }

  public AppConfig getVmConnection() {
    return vm;
  }

  public StackController getThreadState() {
    return evaluator;
  }

  public StackController getEventRegistry() {
    return evaluator;
  }

  public StackController currentTarget() {
    return evaluator;
  }

  public SourceIndex getSourcePathManager() {
    return watcher;
  }

  /**
   * The stack of the current thread, or null when there is none.
   */
  public ThreadStack getCurrentThread() {
    ThreadReference thread = evaluator.getCurrentThread();
    return thread == null ? null : vm.getThreadStack(thread);
  }

  /**
   * Returns the classes matched by searchClass for the wildcard pattern.
   */
  public ArrayList<ReferenceType> getInstances(String pattern) {
    return searchClass(pattern);
  }

  public void exit() {
    // Ends the whole JVM with status 0.
    System.exit(0);

  }

  // sets where results are written
  public void setWriter(PrintWriter printWriter) {
    this.writer = printWriter;
  }

  public void printMessage(String string) {
    if (writer != null) {
      writer.println(string);
    } else {
      System.out.println(string);
    }
  }

  public void printStdout(String string) {
    // Always writes to standard output, even when a writer is set.
    System.out.println(string);
  }

  public void printLine(String string) {
    if (writer != null) {
      writer.println(string);
    } else {
      System.out.println(string);
    }

  }

  /**
   * Only the class name is lower-cased, so matchPart has to be lower case to match: "map" finds
   * java.util.HashMap, but "Map" matches nothing. The stop check runs after each class, so at
   * least one class is examined. On a debugger error the trace is printed and the names found so
   * far are returned.
   */
  public ArrayList<String> searchClassNames(String matchPart, StopChecker ec) {
    ArrayList<String> list = new ArrayList<>();
    try {
      for (ReferenceType rc : vm.allClasses()) {
        String lower = rc.name().toLowerCase();
        if (lower.indexOf(matchPart) >= 0) {
          list.add(rc.name());
        }
        if (ec.shouldStop()) {
          break;
        }
      }
    } catch (DebuggerException ex) {
      ex.printStackTrace();
    }

    return list;
  }

  /**
   * Returns exceptionClass plus every loaded class whose superclass chain reaches a class already
   * in result before it reaches a class named in AppSettings.debugFilterClassList or one already
   * in sysRoots. Each walked chain is recorded whole in one of those sets, so later walks stop as
   * soon as they meet a classified class. Example: with the prefix "java." and exceptionClass
   * AppErr, MyErr extends AppErr is added, while a class extending RuntimeException goes to
   * sysRoots. The HashSet does not keep order.
   */
  public ArrayList<ClassType> filterUserSuperclasses(ClassType exceptionClass) {
    HashSet<ClassType> result = new HashSet<>();
    result.add(exceptionClass);
    HashSet<ClassType> sysRoots = new HashSet<ClassType>();
    try {
      {
        ArrayList<ClassType> todoClasses = new ArrayList<>();
        ArrayList<String> systemPackages = AppSettings.debugFilterClassList;
        for (ReferenceType rc : this.vm.allClasses()) {
          if (result.contains(rc) || !(rc instanceof ClassType)) {
            continue;
          }
          ClassType cc = (ClassType) rc;
          todoClasses.clear();
          todoClasses.add(cc);
          while (true) {
            if (cc != null) {
              try {
                // A failing superclass lookup abandons this class and leaves it unclassified.
                cc = cc.superclass();
              } catch (Exception ex) {
                break;
              }
              // Reaching a null superclass without a match marks the whole chain as system.
              if (cc == null) {
                sysRoots.addAll(todoClasses);
                break;
              }

              boolean isSys = false;
              for (String systemPackage : systemPackages) {
                if (cc.name().startsWith(systemPackage)) {
                  isSys = true;
                }
              }
              if (isSys || sysRoots.contains(cc)) {
                //matched system package
                sysRoots.addAll(todoClasses);
                break;
              } else if (result.contains(cc)) {
                //matched user's exception
                result.addAll(todoClasses);
                break;
              } else {
                todoClasses.add(cc);
                // Walks longer than 1000 classes stop here, and their classes stay unclassified.
                if (todoClasses.size() > 1000) {
                  break;
                }
              }
            } else {
              break;
            }
          }
        }
      }
    } catch (DebuggerException ex) {
      ex.printStackTrace();
    }

    return new ArrayList<>(result);
  }

  /**
   * Matching is delegated to TextUtils.matchesWildcard with one compiled WildcardPattern; on a
   * debugger error the message goes to standard error and the matches found so far are returned.
   */
  public ArrayList<ReferenceType> searchClass(String pattern) {
    ArrayList<ReferenceType> list = new ArrayList<>();
    try {
      WildcardPattern p = new WildcardPattern(pattern);
      for (ReferenceType rc : vm.allClasses()) {
        if (TextUtils.matchesWildcard(p, rc.name())) {
          list.add(rc);
        }
      }
    } catch (DebuggerException ex) {
      System.err.println("searchClass:" + ex.getMessage());
    }

    return list;
  }

  /**
   * Calls searchClass on the global GUI.vmSession, not on this object, then scans every live
   * instance of each matching class (JDI's instances(0) means no limit) for the unique id; the
   * first match wins, and the result is null when none is found.
   */
  public ObjectReference findInstance(String name, long id) {
    ArrayList<ReferenceType> rl = GUI.vmSession.searchClass(name);
    if (rl != null && rl.size() > 0) {
      for (ReferenceType rc : rl) {
        List<ObjectReference> rl2 = rc.instances(0);
        for (ObjectReference vv : rl2) {

          if (vv.uniqueID() == id) {
            return vv;
          }
        }
      }
    }
    return null;
  }

  public ObjectReference resolveObjectRef(String s) {
    ObjectReference ret = null;
    try {
      // Matches text such as $$("com.Foo",42), the form toReferenceString writes: group 1 is the
      // name after any leading quotes or spaces, and group 2 is the digits. A quote or space must
      // come directly before the comma. A digit run too long for a long throws
      // NumberFormatException, and it is not caught here.
      Pattern p = Pattern.compile("\\$\\$\\([\\s\"]*([^,]+)[\\s\"],\\s*([\\d]+)\\s*\\)");
      Matcher m = p.matcher(s);

      if (m.find()) {
        ret = findInstance(m.group(1), Long.valueOf(m.group(2)));
      }
    } catch (PatternSyntaxException ex) {
    }
    return ret;
  }

  /**
   * Does the same search as findInstance with a looser pattern: it takes any text up to the comma
   * and strips one quote from each end, so both $$("com.Foo",42) and $$(com.Foo,42) resolve. The
   * id is parsed as an int. A hit and a miss both replace the cache with this one text, so the
   * same string repeated returns at once, even when the cached value is null.
   */
  public ObjectReference resolveCachedObject(String s) {
    if (cache.containsKey(s)) {
      return cache.get(s);
    }
    try {
      Pattern p = Pattern.compile("\\$\\$\\(([^,]*),([\\s\\d]+)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
      Matcher m = p.matcher(s);

      if (m.find()) {
        String strN =  m.group(1).trim();
        if(strN.startsWith("\"")) {
          strN = strN.substring(1);
        }
        if(strN.endsWith("\"")){
          strN = strN.substring(0,strN.length() - 1);
        }
        int uID = Integer.valueOf(m.group(2).trim());
        ArrayList<ReferenceType> rl = GUI.vmSession.searchClass(strN);
        if (rl != null && rl.size() > 0) {
          for (ReferenceType rc : rl) {
            List<ObjectReference> rl2 = rc.instances(0);
            for (ObjectReference vv : rl2) {
              if (vv.uniqueID() == uID) {
                cache.clear();
                cache.put(s, vv);
                return vv;
              }
            }
          }
        }
      }
    } catch (PatternSyntaxException ex) {
    }
    cache.clear();
    cache.put(s, null);
    return null;
  }

  /**
   * Takes the id from an "(id=N)" part of the reference's toString; when that part is absent it
   * writes 0, e.g. $$("com.Foo",0).
   */
  public static String toReferenceString(ObjectReference value) {
    String refResult = null;

    String cname = value.referenceType().name();
    refResult = "$$(\"" + cname + "\",";
    String desc = value.toString();
    try {
      Pattern p = Pattern.compile("\\(id=(\\d+)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
      Matcher m = p.matcher(desc);
      if (m.find()) {
        refResult += m.group(1) + ")";
      } else {
        refResult += 0 + ")";
      }
    } catch (PatternSyntaxException ex) {
      refResult += 0 + ")"; // fail
    }

    return refResult;
  }

  /**
   * Clears FrameState's ignored-name set when it exists, then the reference cache, then
   * BreakManager's instance breakpoints.
   */
  public void clearCaches() {
    if (FrameState.ignoredNames != null) {
      FrameState.ignoredNames.clear();
    }
    if (FrameState.ignoredNames != null) {
      FrameState.ignoredNames.clear();
    }
    cache.clear();
    BreakManager.getInstance().removeInstanceBreaks();

  }

  /**
   * For each dot-separated part of name, builds the prefixes of name that end at that part, then
   * returns the first loaded class whose full name equals one of them. Example: for "com.Foo.bar"
   * the part Foo gives "com.Foo", so a loaded class com.Foo is returned even though "bar" follows
   * it. A plain "Foo" matches only a class named exactly Foo. The result is null when nothing
   * matches or on a debugger error.
   */
  public ReferenceType findMatchedClass(String name) {
    HashSet<String> parsList = new HashSet<String>();
    parsList.addAll(Arrays.asList(name.split("\\.")));
    ArrayList<String> matchedPackages = new ArrayList<String>();
    HashMap<String, ArrayList<String>> matched = new HashMap<String, ArrayList<String>>();

    // Padding with dots makes every part, including the first and last, appear as ".part." for
    // indexOf.
    name = "." + name + ".";
    for (String s : parsList) {
      int next = 0;
      ArrayList<String> mm = new ArrayList<String>();
      while (true) {
        next = name.indexOf("." + s + ".", next);
        if (next >= 0) {
          // next is the index of the part's leading dot in the padded name, and 0 means it is the
          // first segment, so the bare part becomes the candidate.
          if (next > 1) {
            mm.add(name.substring(1, next) + "." + s);
          } else {
            mm.add(s);
          }
          if (++next > 0) {
            continue;
          }
        }
        matched.put(s, mm);
        break;
      }
    }
    try {
      for (ReferenceType c : this.vm.allClasses()) {
        ArrayList<String> mm = null;
        for (String s : parsList) {
          String tmp = c.name();
          // endsWith only narrows the candidates; only exact equality with a built prefix returns
          // a class.
          if (tmp.endsWith(s)) {
            mm = matched.get(s);
            for (String item : mm) {
              if (c.name().equals(item)) {
                return c;
              }
            }
          }
        }
      }
    } catch (DebuggerException ex) {
      System.err.println("findMatchedClass:" + ex.getMessage());
    }

    return null;
  }

  /**
   * Follows a dotted field path one segment per recursive call, e.g. "a.b" reads field a of ivv,
   * then field b of that value using its runtime type. Returns FrameState.errorValue when a name
   * is not found or when an intermediate value is not an object, including null.
   */
  public Value getFieldValueByPath(ObjectReference ivv, ReferenceType rc, String left) {
    String name = "";
    String childPart = "";

    if (left.contains(".")) {
      name = left.substring(0, left.indexOf("."));
      childPart = left.substring(left.indexOf(".") + 1);
    } else {
      name = left;
    }
    Field fff = rc.fieldByName(name);

    if (fff == null) {
      return FrameState.errorValue;
    }

    Value vvv = ivv.getValue(fff);
    if (childPart.isEmpty()) {
      return vvv;
    }

    if (vvv instanceof ObjectReference) {
      return getFieldValueByPath((ObjectReference) vvv, ((ObjectReference) vvv).referenceType(), childPart);
    }

    return FrameState.errorValue;
  }

  public Object getVmState() {
    return vm.getState();
  }

  public ValuePrinter createPrinter() {
    // The printer receives the current writer, which may be null.
    return new ValuePrinter(writer);
  }

  public boolean dispatchCommand(String strItem) {
    // Converts the text to a class name with SourceIndex and asks the GUI to open it; it returns
    // true whatever the outcome.
    String classNmae = SourceIndex.toClassName(strItem);
    GUI.openClass(classNmae, "-1", new VmSessionOpenClassListener(this));
    return true;
  }
  
  public boolean openFileOrQueue(String filePath) {
    // Returns true only when an editor panel came back. For status 3 the desktop open runs later
    // on the shared thread pool, and false is returned even if that open later succeeds.
    SourceEditorPanel panel = SourceEditorPanel.openEditorFor(filePath, "-1",false);
    // status 3: not opened in the editor, hand it to the desktop instead
    if(SourceEditorPanel.lastOpenResult() == 3) {      
      SystemUtils.threadPool.execute(new FileOpenTask(VmSession.this, filePath));
      return false;
    } else if(panel != null) {
      return true;
    }
    return false;
  }

  public boolean isResolvable(String fileName) {
    // Answers by actually calling openFileEditor and checking whether a panel came back.
    SourceEditorPanel panel = SourceEditorPanel.openFileEditor(fileName, "-1",null,false,false);
    return panel != null;
  }
}
