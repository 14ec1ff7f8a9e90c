package com.lanbevan.script;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.debug.DebuggerException;
import com.lanbevan.debug.FrameAccessException;
import com.lanbevan.gui.AdbProcessList;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.DecompilerRegistry;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.DebugLauncher;
import com.lanbevan.gui.VmSession;
import com.lanbevan.gui.EmbeddedPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.HttpServer.HttpScriptEngine;
import com.lanbevan.gui.HttpServer.HttpServerRegistry;
import com.lanbevan.gui.IntState;
import com.lanbevan.gui.LogCatStore;
import com.lanbevan.gui.LogCatWindow;
import com.lanbevan.gui.LogViewer;
import com.lanbevan.gui.OfflineVariableDialog;
import com.lanbevan.gui.ProcessSelectDialog;
import com.lanbevan.gui.ScriptManager;
import com.lanbevan.gui.SearchResult;
import com.lanbevan.gui.Settings;
import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.codeparser.CppStructParser;
import com.lanbevan.gui.codeparser.JasminParser;
import com.lanbevan.gui.codeparser.KotlinParser;
import com.lanbevan.gui.codeparser.LineParserBase;
import com.lanbevan.gui.codeparser.ScriptStructParser;
import com.lanbevan.gui.codeparser.SourceLocation;
import com.lanbevan.gui.codeparser.SourceParser;
import com.lanbevan.gui.codeparser.StructNode;
import com.lanbevan.gui.codeparser.StructParser;
import com.lanbevan.gui.trace.ClassSelectDialog;
import com.lanbevan.gui.trace.TimedNode;
import com.lanbevan.gui.trace.TraceFile;
import com.lanbevan.gui.trace.TraceReporter;
import com.lanbevan.gui.trace.TraceViewRunner;
import com.lanbevan.gui.ui.BrowserFrame;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.PanelHandlerRegistry;
import com.lanbevan.gui.ui.ScriptFileManager;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.ui.WebViewListener;
import com.lanbevan.gui.uml.UmlTraceManager;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.MatchHandler;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.variables.VariableNode;
import com.lanbevan.javadoc.PlantUml;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import groovy.lang.GroovyClassLoader;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javafx.scene.web.WebEngine;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class GroovyBinderImpl {
    private static HashMap<String, Object> _mLocalData = new HashMap<>();
    public HashMap<String, Object> mLocalData = _mLocalData;
    //Groovy脚本设置的环境变量,可在回调函数中使用
    public HashMap<String, Object> mScriptEnv = new HashMap<>();
    private HttpScriptEngine mHttpScriptEngine = null;
    protected static GroovyDebug _debug=new GroovyDebug();
    public GroovyDebug debug=_debug;
    public UI ui = new UI(this);
    protected static Editor _editor=new Editor();
    public Editor editor=_editor;
    protected static Project _project=new Project();
    public Project project=_project;
    protected static Database _database=new Database();
    public Database database=_database;
    protected static Handler _handler=new Handler();
    public Handler handler=_handler;
    protected static IPCMessage _IPCmessage =new IPCMessage();
    public IPCMessage ipcMessage=_IPCmessage;
    protected static Device _device =new Device();
    public Device device=_device;
    protected static Search _search =new Search();
    public Search search= _search;
    protected static Utils _utils =new Utils();
    public Utils utils=_utils;

    static
    {
        GroovyHandler.mDebug = false;
    }

    //设置一个对象到环境变量,可在回调函数里使用
    public void setLocal(String key, Object value) {
        mLocalData.put(key, value);
    }

    public Object getLocal(String key) {
        return mLocalData.get(key);
    }

    public void setConfigure(String key, Serializable value) {
        Settings.getInstance().extraSettings.put(key, value);
    }

    public Serializable getConfigure(String key) {
        return Settings.getInstance().extraSettings.get(key);
    }

    public void showLink(String link) {
        GUI.appendLog("<link:" + link + ">", false);
    }

    public void showLink(String link, String text) {
        GUI.appendLink(link, text, false, false);
    }

    public void openLink(String location) {
        LogViewer.openLocation(location);
    }

    public void log(String text) {
        GUI.appendLog(text, false);
    }

    public void logLine(String text) {
        GUI.appendLog(text, true);
    }

    public void logException(Exception e) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String scriptfile= (String) mScriptEnv.get("script_file");
                if (scriptfile==null|| scriptfile.isEmpty()){
                    GUI.appendLog("[red]" + e.getMessage(), true);
                }else {
                    GUI.appendLog("[red]" + e.getMessage(), false);
                    GUI.appendLink("[script]",scriptfile+":-1",true,false);
                }
                for (StackTraceElement t : e.getStackTrace()) {
                    GUI.appendLog("\t", false);
                    String s = _parseUrlInfo(t.toString());
                    GUI.appendLink(t.toString(), s, true, false);
                }
                GUI.flushLog();
            }
        });
    }


    public void _logErrorMsg(String errMsg) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TextUtils.replaceMatches(errMsg, "([^:*?\"<>|\\x00-\\x1F]*)\\s*\\:\\s*(\\d*)",
                        new MatchHandler() {
                            @Override
                            public String handlerNonMatchedString(String nonMatchedText,int groupIndex) {
                                GUI.appendLog("[red]" + nonMatchedText, false);
                                return "";
                            }

                            @Override
                            public String handlerMatchedString(String matchedText,int groupIndex) {
                                String filepath = matchedText;
                                String linestr = "-1";
                                if (matchedText.contains(":")) {
                                    filepath = matchedText.substring(0, matchedText.indexOf(":"));
                                    linestr = matchedText.substring(matchedText.indexOf(":") + 1);
                                }
                                if (new File(filepath).exists()) {
                                    GUI.appendLink(matchedText, filepath + ":" + linestr, false, false);
                                } else {
                                    GUI.appendLog("[red]" + matchedText, false);
                                }
                                return "";
                            }
                        });
                GUI.flushLog();
            }
        });
    }

    private static Pattern _regexStackLine =Pattern.compile("(?:at\\s+){0,1}([^(\\:\\s]*)\\(([^(\\:]+)\\:*(\\d*)\\)",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private String[] _parseStackLine(String line) {
        try {
            Matcher matcher = _regexStackLine.matcher(line);
            if (!matcher.find()) {
                return null;
            }
            String[] info = new String[3];
            info[0] = matcher.group(1);
            info[1] = matcher.group(2);
            info[2] = matcher.group(3);
            return info;
        } catch (PatternSyntaxException e) {
            return null;
        }
    }

    final String _parseUrlInfo(String stack) {
        String[] stacks = _parseStackLine(stack);
        String configdir = (String) mScriptEnv.get("configure_file");
        if (configdir==null){
            configdir= getScriptPath();
        }
        String cls = stacks[0];
        String path = null;
        if (_debug.mDebugSource != null) {
            if (cls.contains(".")) {
                String clspath = cls.substring(0, cls.lastIndexOf("."));
                path = _debug.mDebugSource.get(clspath);
                if (path != null) {
                    path = FileUtil.resolvePath(configdir, path);
                }
            }
        }

        String pth = (String) mScriptEnv.get("script_file");
        String lib = stacks[1];
        if (lib.startsWith("[") && lib.endsWith("]")) {
            path = lib;
        } else if (path == null) {
            if (pth != null) {
                pth = pth.replace("\\", "/");
                if (pth.endsWith("/" + lib) || pth.equals(lib)) {
                    path = pth;
                    if (!new File(path).exists()){
                        if(new File(configdir + File.separator + path).exists()){
                            path=configdir + File.separator + path;
                        }
                    }
                }
            }
        }
        if (path != null) {
            if (TextUtils.isParsableInRadix(stacks[2], 10)) {
                return path + ":" + stacks[2];
            } else {
                return path + ":-1";
            }
        }
        return null;
    }

    public static void _setScriptPath(GroovyBinderImpl binder,String path) {
        binder.mScriptEnv.put("script_file", path);
    }
    public static void _setConfigurePath(GroovyBinderImpl binder, String path) {
        binder.mScriptEnv.put("configure_file", path);
    }

    public static void _setScriptArg(GroovyBinderImpl binder,HashMap<String, Object> data) {
        binder.mScriptEnv.put("script_args", data);
    }


    public void openFile(final String filePath, final int lineNO, final ActionListener listener) {
        if (filePath == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            ActionListener loadListener = null;

            @Override
            public void run() {
                SourceEditorPanel floatFileView;
                if (filePath.indexOf(":") > 1) {
                    JPanel fileView = GUI.openRemoteFile(filePath, String.valueOf(lineNO), false, null);
                    if (fileView != null) {
                        if (!(fileView instanceof SourceEditorPanel)) {
                            return;
                        }
                    }
                    floatFileView = (SourceEditorPanel) fileView;
                } else {
                    floatFileView = SourceEditorPanel.openEditorFor(filePath, String.valueOf(lineNO), false);
                }
                if (floatFileView == null) {
                    if (listener != null) {
                        if (SourceEditorPanel.lastOpenResult() == 3) {
                            listener.actionPerformed(new ActionEvent("", 0, "error"));
                        }else if(SourceEditorPanel.lastOpenResult() == 4){
                            listener.actionPerformed(new ActionEvent("", 0, "no_open"));
                        }
                    }
                    return;
                }
                if (floatFileView.loading) {
                    loadListener = new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            if (listener != null) {
                                listener.actionPerformed(new ActionEvent(floatFileView.getFilePath(), 0, "success"));
                            }
                            floatFileView.removeActionListener(loadListener);
                        }
                    };
                    floatFileView.addActionListener(loadListener);
                } else {
                    if (listener != null) {
                        listener.actionPerformed(new ActionEvent(floatFileView.getFilePath(), 0, "success"));
                    }
                }
            }
        });
    }

    public void openClass(final String classPath, final int pos) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The position is passed as text because GUI.openClass takes it as a String.
                GUI.openClass(classPath, String.valueOf(pos));
            }
        });
    }

    public void openFile(final String filePath, final boolean checkSave) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                GUI.openFile(filePath, checkSave);
            }
        });
    }

    public void openFileByClass(final String classname,final int linenum){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SourceEditorPanel.openTarget(classname, String.valueOf(linenum));
            }
        });
    }

    public void showFileInExplorer(String path) {
        GUI.openInExplorer(path);
    }

    public void closeFile( final String filePath, final boolean closeProject) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                GUI.closeFile(filePath, closeProject);
            }
        });
    }

    public String parsePlantUML(String code, boolean withMindMap) {
        return PlantUml.processPlantUml(code, withMindMap);
    }

    public void umlTraceSetting(){
        UmlTraceManager.getInstance().refreshUml(mCurrentWindow);
    }

    public String parseUMLFromTraceFile(String tracePath,List<String> libFilter, List<String> linkFilter, List<Integer> args) {
        return new TraceReporter().formatTrace(tracePath,libFilter,linkFilter,args);
    }

    public String parseMethodStackUML(String tracePath,List<String> libpaths,List<Integer> args,int maxStackDepeth){
        return new TraceReporter().formatTraceLimited(tracePath,libpaths,args,maxStackDepeth);
    }

    public ArrayList<String> selectClassPathByTraceView(String tracePath, List<String> libFilter, Window parentWindow){
        tracePath = tracePath.trim();
        TraceReporter reporter=new TraceReporter();
        TraceFile tf = reporter.parseTraceFile(tracePath);
        TimedNode res = reporter.buildCallTree( tf, libFilter,false,false,(char)1);
        if (res != null) {
            return ClassSelectDialog.selectClasses(res,parentWindow);
        }
        return null;
    }

    public ArrayList<String> selectMethodPathByTraceView(String tracePath, List<String> libFilter,Window parentWindow){
        tracePath=tracePath.trim();
        TraceReporter reporter=new TraceReporter();
        TraceFile tf=reporter.parseTraceFile(tracePath);
        TimedNode res=reporter.buildCallTree(tf,libFilter,false,false,(char)1);
        ArrayList<String> selectMethods=null;
        if(res!=null){
            selectMethods = ClassSelectDialog.selectClasses(res,parentWindow);
        }
        if(selectMethods!=null && selectMethods.size()>0){
            ArrayList<String> classList=new ArrayList<>();
            //选择类成功,弹出方法选择框
            for(String clz:selectMethods){
                classList.add(clz+":");
            }
            HashSet<String> methods=reporter.collectMethodNames(tf, selectMethods);
            if(methods==null){
                return classList;
            }

            ItemListModel listModel = new ItemListModel(new ArrayList<Object>(methods));
            HashMap<String, Object> propMap = new HashMap<>();
            propMap.put(SearchDialog.KEY_FOCUS_SEARCH, true);
            propMap.put(SearchDialog.KEY_SORT, true);
            propMap.put(SearchDialog.KEY_TITLE, GUI.getString("str_select_methods"));
            propMap.put(SearchDialog.KEY_INITIAL_TEXT, "");
            propMap.put(SearchDialog.KEY_FOCUS_LIST_LATER, true);
            ArrayList<Object> mselectMethods= SearchDialog.showMultiDialogIn(listModel, propMap, parentWindow);
            if(mselectMethods==null){
                return classList;
            }else{
                ArrayList<String> outlist=new ArrayList<>();
                for(String clz:classList){
                    for(Object method:mselectMethods){
                        outlist.add(clz+(String)method);
                    }
                }
                return outlist;
            }
        }
        return null;
    }

    public void visitTraceViewData(String tracePath,String threadID,TraceViewDataVisitor visitor){
        tracePath=tracePath.trim();
        TraceReporter reporter=new TraceReporter();
        reporter.visitTraceData(tracePath,threadID,visitor);
    }

    public boolean getLastParsePlantError() {
        return PlantUml.isLastProcessError();
    }

    public JButton addLogButton(String name, String command) {
        return GUI.eventLog.addButton(name, command);
    }

    public JLabel addLogLabel(String name, String command) {
        return GUI.eventLog.appendLabel(name, command);
    }

    public void cleanLog() {
        GUI.clearLog();
    }

    public void showLogPanel(boolean show) {
        GUI.showLogPanel(show);
    }

    public String getScriptPath() {
        return GUI.installDir + File.separator + GUI.scriptDirName + File.separator;
    }

    public String getScriptFile(){
        return (String)mScriptEnv.get("script_file");
    }

    public String getScriptConfigureFile(){return (String)mScriptEnv.get("configure_file");}

    public HashMap<String, Object> getScriptArgs(){
        return (HashMap<String, Object>) mScriptEnv.get("script_args");
    }

    public String getProgramPath() {
        return GUI.installDir;
    }

    public String getScriptDataPath() {
        String path=ProjectManager.dataPath + File.separator + "ScriptData" + File.separator;
        File folder=new File(path);
        if(!folder.exists()){
            folder.mkdir();
        }
        return path;
    }

    public String getDataPath() {
        return ProjectManager.dataPath + File.separator;
    }

    public String getCurrentProject() {
        return ProjectManager.getCurrentProject().name;
    }

    public String getCurrentProjectSource() {
        return ProjectManager.getCurrentProject().workDir;
    }

    public Class loadScriptFile(String path, URLClassLoader loader) {
        try {
            return ((GroovyClassLoader) loader).parseClass(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadLibraryFile(String path, Object currentClass) {
        URLClassLoader loader = (URLClassLoader) currentClass.getClass().getClassLoader();
        URL url = null;
        try {
            url = new File(path).toURI().toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ((GroovyClassLoader) loader).addURL(url);
    }

    public Class loadScript(String path, URLClassLoader loader) {
        if (path.indexOf(":") > 1) {
            String file = path.substring(path.lastIndexOf("/") + 1);
            String localPath = getScriptPath() + file;
            if (!new File(localPath).exists()) {
                downloadURL(path, localPath, -1);
            }
            path = localPath;
        }
        return loadScriptFile(path, loader);
    }

    //同步下载
    public void downloadURL(String url, String filepath, long waitSec) {
        Lock lock = new ReentrantLock();
        Condition con = lock.newCondition();
        lock.lock();
        OkHttpClient cl = new OkHttpClient();
        cl.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Signal on failure as well, so a waiter is never left blocked; signal requires the lock
                // to be held.
                lock.lock();
                con.signal();
                lock.unlock();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    byte bytes[] = response.body().bytes();
                    // With a null path, the body is read but discarded, and the waiter is still signalled.
                    if (filepath != null) {
                        File file = new File(filepath);
                        if (!file.exists())
                            file.createNewFile();
                        try (DataOutputStream dataoutputstream = new DataOutputStream(new FileOutputStream(file))) {
                            dataoutputstream.write(bytes);
                        }
                    }
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
                // Reached even when the write failed, because the IOException is caught above.
                lock.lock();
                con.signal();
                lock.unlock();
            }
        });
        try {
            if (waitSec > 0) {
                con.await(waitSec, TimeUnit.SECONDS);
            } else {
                con.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void downloadURLASync(final String url, final String filepath, final ActionListener listener) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                ActionEvent actionevent1 = new ActionEvent(filepath, 0, "Fail");
                listener.actionPerformed(actionevent1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte bytes[] = response.body().bytes();
                try {
                    File file = new File(filepath);
                    if (!file.exists())
                        file.createNewFile();
                    try (DataOutputStream dataoutputstream = new DataOutputStream(new FileOutputStream(file))) {
                        dataoutputstream.write(bytes);
                    }
                    // Success is reported only after the file is closed. A caught write error sends no
                    // event at all.
                    ActionEvent actionevent1 = new ActionEvent(filepath, 0, "Success");
                    listener.actionPerformed(actionevent1);
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
        });
    }

    Window mCurrentWindow = GUI.instance;

    protected Window getCurrentWindow() {
        return mCurrentWindow;
    }

    void setCurrentWindow(Window window) {
        mCurrentWindow = window;
    }

    public BrowserFrame openBrowser(String url, ScriptBrowserEvent listener, boolean topMostWindow) {
        BrowserFrame frame = BrowserFrame.main(url, new WebViewListener() {
            @Override
            public void onFrameInit(JFrame frame) {
                listener.onFrameInit(frame);
            }

            @Override
            public boolean onNavigation(URL url) {
                return listener.onNavigation(url);
            }

            @Override
            public void onInit(WebEngine webengine) {
                listener.onInit(webengine);
            }

            @Override
            public void onPageLoaded(WebEngine webengine) {
                listener.onPageLoaded(webengine);
            }
        }, topMostWindow);
        frame.setPopupWindow(false);
        return frame;
    }
    public BrowserFrame openBrowser(String url, ScriptBrowserEvent listener) {
        BrowserFrame frame= BrowserFrame.main(url, new WebViewListener(){
            @Override
            public void onFrameInit(JFrame frame) {
                listener.onFrameInit(frame);
            }

            @Override
            public boolean onNavigation(URL url) {
                return listener.onNavigation(url);
            }

            @Override
            public void onInit(WebEngine webengine) {
                if (listener != null)
                    listener.onInit(webengine);
            }

            @Override
            public void onPageLoaded(WebEngine webengine) {
                listener.onPageLoaded(webengine);
            }
        },true);
        frame.setPopupWindow(false);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ui.bringToFront(frame);
            }
        });
        return frame;
    }

    public boolean showFile(String path, String filename) {
        return GUI.openFile(path, filename);
    }

    public void refreshFile(String path,boolean backupSpace) {
        SourceEditorPanel fileEditor = GUI.findEditor(path);
        if(fileEditor!=null){
            fileEditor.reload(!backupSpace);
        }
    }

    public boolean showRemoteFile(String url, String filename) {
        return GUI.openRemoteFile(url, filename, false, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

            }
        }) != null;
    }

    public String readRemoteFile(String url, int timeout) {
        return GUI.readRemoteFile(url, timeout);
    }

    public ArrayList<HashMap<String, String>> listRemoteFolder(String url, int timeout){
        return GUI.instance.remoteFileExplorer.listRemoteFolder(url,timeout);
    }

    public boolean showNetFile(String url, String filename) {
        return GUI.openRemoteFile(url, filename, false, null) != null;
    }

    public void searchSourceDefine(JFrame parent, String filename, String varname, boolean gotofile) {
        GUI.searchSourceDefine(parent, filename, varname, gotofile);
    }

    public void searchSourceText(JFrame parent, String filename, String varname, boolean gotofile) {
        GUI.searchSourceText(parent, filename, varname, 0, gotofile);
    }

    public HashMap<String, Object> searchSourceAndReturn(JFrame parent, String filename, String varname) {
        SearchResult data = GUI.searchSource(parent, filename, varname);
        if (data != null && (data.name != null || data.value != null)) {
            HashMap<String, Object> out = new HashMap<>();
            out.put("path", data.name);
            out.put("url", data.value);
            out.put("pos", data.type);
            return out;
        }
        return null;
    }

    public void addEventListener(ActionListener listener){
        GUI.instance.eventBus.addWeakListener(listener);
    }

    public void addEventListener(String command,ActionListener listener){
        GUI.instance.eventBus.addNamedListener(command, listener);
    }

    public void removeEventListener(ActionListener listener){
        GUI.instance.eventBus.removeWeakListener(listener);
    }

    public String registHttpServer(String name, HttpScriptHandler handler){
        return HttpServerRegistry.registerScriptHandler(name,handler);
    }

    public String registHttpServer(String name,HttpScriptHandler handler,
                                   HttpServerCustomHandler customHandler){
        String result=HttpServerRegistry.registerScriptHandler(name,handler);
        HttpServerRegistry.addCustomHandler(customHandler,name);
        return result;
    }

    //注册一个http服务器响应
    public String registHttpServer(String serverAddr,String entrance,HttpScriptHandler handler,
                                   HttpServerCustomHandler customHandler) {
        int port=-1;
        if(serverAddr.contains(":")){
            port=Integer.valueOf(serverAddr.substring(serverAddr.lastIndexOf(":")+1));
            serverAddr=serverAddr.substring(0,serverAddr.indexOf(":"));
        }
        String result=HttpServerRegistry.registerHttpServer(serverAddr,port,entrance,handler);
        HttpServerRegistry.addCustomHandler(customHandler,entrance);
        return result;
    }

    public void unregistHttpServer(String path){
        HttpServerRegistry.removeScriptHandler(path);
        HttpServerRegistry.removeHandler(path);
    }

    public String parseHtmlScript(String script, HttpScriptHandler handler) {
        if(mHttpScriptEngine==null){
            mHttpScriptEngine=new HttpScriptEngine();
        }
        return mHttpScriptEngine.parseScript(handler,script);
    }

    public void registFileHandler(IScriptFileHandler handler){
        ScriptFileManager.getInstance().addHandler(handler);
    }

    public void unregistFileHandler(IScriptFileHandler handler){
        ScriptFileManager.getInstance().removeHandler(handler);
    }

    //注册一组面板handler
    public void registPanelHandler(IPanelHandler handler){
        PanelHandlerRegistry.getInstance().addHandler(handler);
    }
    public void unregistPanelHandler(IPanelHandler handler){
        PanelHandlerRegistry.getInstance().removeHandler(handler);
    }

    public String runSystemCommand(String cmd){
        return SystemUtils.runScript(cmd);
    }

    public void runSystemCommand(String cmd,ActionListener listener){
        SystemUtils.runScriptWithListener(cmd,listener);
    }

    public void invokeAccelerator(String command){
        JMenuItem menuItem=AppSettings.appInitializer.getMenuItem(command);
        if(menuItem!=null){
            menuItem.doClick();
        }else{
            //放行到各个窗口处理快捷键
            SourceEditorPanel session=GUI.getActiveEditor();
            if(session!=null){
                session.runCommand(command);
            }
            LogCatWindow log=GUI.getLogcatWindow();
            if(log!=null){
                log.handleActionCommand(command,null);
            }
        }
    }

    public void closeScript(Object currentObject) {
        ScriptManager.getInstance().unloadScriptsOf(currentObject);
    }

    public static class Editor
    {

        SourceEditorPanel mWorkSourceTool = null;

        /**
         * 当前编辑窗口的文件路径
         */
        public String getCurrentFilePath()
        {
            String filePath = GUI.getCurrentFilePath();
            if (filePath != null && filePath.contains("??"))
            {
                DecompilerRegistry zipFile = new DecompilerRegistry(filePath);
                filePath = zipFile.getLocalPath();
            }
            return filePath;
        }


        private SourceEditorPanel getCurrentEditor()
        {
            if (mWorkSourceTool != null)
            {
                return mWorkSourceTool;
            }
            SourceEditorPanel sourceTool = GUI.getActiveEditor();
            return sourceTool;
        }


        /**
         * 当前编辑窗口的文本内容
         */
        public String getText()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.getText();
            }
            return null;
        }


        /**
         * 设定指定编辑窗口的文本内容
         * @param text
         */
        public void setText(String text)
        {
            final SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    sourceTool.setText(text);
                }
            });
            }
        }

        public String getSyntaxStyle()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                String style = sourceTool.getEditor().getSyntaxEditingStyle();
                return style;
            }
            return null;
        }

        public HashMap<String,String> getJDoc()
        {

            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.docMapAt(sourceTool.getCaretOffset()); 
            }
            return null;
        }
        /**
         * 遍历源码的结构树
         */
        public void visitSourceStruct(StructNodeVisitor visitor)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                StructNode root = sourceTool.getStructRoot();
                if (root != null)
                {
                   root.accept(visitor); 
                }

            }
            return;
        }

        public HashSet<String> getImportSet()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.collectImportSet(); 
            }
            return null;
        }

        public String getPackage()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                StructNode root = sourceTool.getStructRoot();
                if(root == null) return null;
                StructNode first = root.findFirstUnit();
                if(first == null) return null;
                return first.qualifyName(""); //$NON-NLS-1$
            }
            return null;
        }

        /**
         * 当前编辑窗口所定义的方法参数名列表
         * @param offset
         * @return
         */
        ArrayList<ArrayList<Object>> getMethodParaList(int offset)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                StructNode root = sourceTool.getStructRoot();
                if (root == null) { return null; }
                StructNode node = root.findAncestorAt(offset, '\u0002');
                if (node == null) { return null; }
                ArrayList<ArrayList<Object>> localMap = new ArrayList();
                if (node.annotations == null) { return null; }
                for (Iterator localIterator = node.annotations.iterator(); localIterator.hasNext();)
                {
                    SourceLocation loc = (SourceLocation)localIterator.next();
                    ArrayList<Object> item = new ArrayList();
                    item.add(Integer.valueOf(loc.line));
                    item.add(loc.fileName);
                    item.add(loc.code);

                    localMap.add(item);
                }
                return localMap;
            }
            return null;
        }


        /**
         * 获取名字name定义的开始位置
         * @param name
         * @return
         */
        public int getDefinePos(String name, String kind)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                StructNode root = sourceTool.getStructRoot();
                if (root == null) { return -1; }
                if(kind == null) kind = "";
                if(kind.equals("class")) {
                    StructNode clsNode = root.findByQualifiedName(name);
                    if(clsNode != null) {
                        return clsNode.minVersion;
                    }
                }
                else if(kind.equals("method")) {
                    StructNode clsNode = root.findByNameAndKind(name, '\u0002');
                    if(clsNode != null) {
                        return clsNode.minVersion;
                    }                
                }
                else if(kind.equals("variable")) {
                    StructNode clsNode = root.findByNameAndKind(name, '\u0003');
                    if(clsNode != null) {
                        return clsNode.minVersion;
                    }                
                }
                else {
                    StructNode clsNode = root.findByNameAndKind(name, '\uffff');
                    if(clsNode != null) {
                        return clsNode.minVersion;
                    }                
                }
            }
            return -1;
        }

        /**
         * 获取当前编辑位置的偏移
         * @return
         */
        public int getCurrentPos()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.getCaretOffset();
            }
            return -1;
        }

        /**
         * 设置当前编辑位置
         */
        public void setCurrentPos(int pos)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                sourceTool.setCaretOffset(pos, true);
            }
        }

        /**
         * 当前编辑选择的开始位置
         * @return
         */
        public int getSelectionStart()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.getEditor().getSelectionStart();
            }    
            return -1;
        }


        public void setSelection(int start, int end)
        {
              SourceEditorPanel sourceTool = getCurrentEditor();
              if(sourceTool != null) {
                  sourceTool.getEditor().setSelectionStart(start);
                  sourceTool.getEditor().setSelectionEnd(end);
              }
        }


        /**
         * 当前编辑选择的结束位置
         * @return
         */
        public int getSelectionEnd()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.getEditor().getSelectionEnd();
            }    
            return -1;
        }
        /**
         * 当前编辑工具的光标位置所在的行
         * @return
         */
        public int getCurrentLine()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                int offset = sourceTool.getCaretOffset();
                return sourceTool.lineOfOffset(offset);
            }
            return -1;
        }

        public void setCurrentLine(int pos)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                 sourceTool.showLine(pos, null, true, false);
            }
            return;
        }

        public int getLineOfOffset(int offset)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                try
                {
                    return sourceTool.getEditor().getLineOfOffset(offset);
                }
                catch (BadLocationException e)
                {
                    System.err.println("getLineOfOffset error:"+e.getMessage());
                }
            }
            return -1;
        }

        public int getLineEndOffset(int line)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                try
                {

                    return sourceTool.getEditor().getLineEndOffset(line);
                }
                catch (BadLocationException e)
                {
                    e.printStackTrace();
                }
            }
            return -1;
        }


        /**
         * 当前编辑器选中的代码
         */
        public String getCurrentSelectText()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.getSelectedSymbol(true);
            }
            return ""; //$NON-NLS-1$
        }

        public String getCurrentSelectTextWithFormat(String format)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.getSelectionAs(format);
            }
            return ""; //$NON-NLS-1$
        }    


        /**
         * 获取光标当前所在的语法树元素的树形路径
         * @return
         */
        public String getCurrentNodePath(boolean unitsOnly)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                    StructNode root = sourceTool.getStructRoot();
                    if (root == null) { return ""; } //$NON-NLS-1$
                    StructNode node = root.findDeepestAt(
                            sourceTool.getEditor().getCaretPosition());

                    if(node != null) {
                        String text = ""; //$NON-NLS-1$
                        if(unitsOnly && node.kind != '\u0001') {
                            return text;
                        }
                        while(node != null &&
                                node.kind != '\0' &&
                                node.kind != '\u0005') {
                            if(!text.isEmpty() && !text.startsWith("$")) { //$NON-NLS-1$
                                text = "." + text; //$NON-NLS-1$
                            }
                            text = node.name + text;
                            node = (StructNode)node.parent();
                        }
                        return text;
                    }
            }
            return ""; //$NON-NLS-1$
        }   
        /**
         * 替换当前编辑工具的选中内容
         * @param replacement
         */
        public void replaceCurrentSelection(String replacement)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                sourceTool.getEditor().replaceSelection(replacement);
            }
            return;
        }


        public void insertText(String text)
        {
            SourceEditorPanel current = getCurrentEditor();
            if (current != null)
            {

                current.insertText(text, current.getCaretOffset());
            }
        }   

        /**
         * 在指定位置插入
         * @param text
         * @param pos
         */
        public void insertText(String text, int pos)
        {
            SourceEditorPanel current = getCurrentEditor();
            if (current != null)
            {
                current.insertText(text, pos);
            }
        } 


        /**
         * 替换指定位置的内容
         * @param text
         * @param start
         * @param end
         */
        public void replaceRange(String text, int start, int end)
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
               sourceTool.getEditor().replaceRange(text, start, end);
            }        
        }


        /**
         * 当前编辑工具的ID
         * @return
         */
        public String getCurrentEditorId()
        {
            SourceEditorPanel sourceTool = getCurrentEditor();
            if (sourceTool != null)
            {
                return sourceTool.displayName;
            }
            return null;
        }

        public HashMap<String, String> getEditorList()
        {
            return GUI.getEditorList();
        }    

        /**
         * 设详指定名字的编辑器被处于激活状态
         * @param id
         */
        public void selectEditor(String id, String tabName, ActionListener refresh)
        {
            GUI.selectEditor(id, tabName, refresh);
        }


        /**
         * 设置工作编辑器窗口
         * @param path
         * @param serialVersion
         */
        public void setWorkEditor(String path, String serialVersion)
        {
            if(path == null && serialVersion == null) {
                mWorkSourceTool = null;
            }
            mWorkSourceTool = GUI.openEditor(path);
            if(mWorkSourceTool != null) {
                mWorkSourceTool.runPendingLoad();
            }
        }

    }

    /**
     * Script-facing facade over device, ADB, breakpoint and VM-session operations; most calls delegate
     * to static GUI state.
     */
    public static class Device
    {


        /**
         * 获取当前打开的设备里的进程列表
         */
        public HashMap<String, String> getProcessMap()  {
            // Returns null, not an empty map, when no device can be ensured.
            if (DebugLauncher.ensureDevice()) {
                return AdbProcessList.getNamePidMapExcludingRoot();     
            }
            return null;
        }

        public String getProcessPid(String pname)
        {
            if (!DebugLauncher.ensureDevice()) {
                return null;
            }
            HashMap map = AdbProcessList.getNamePidMapExcludingRoot();
            // Null both when no device is available and when no process has that name.
            if(map.keySet().contains(pname)) {
                return (String)map.get(pname);
            }
            else {
                return null;
            }
        }    

        public String selectProcess(Window owner)
        {
            String pname = ProcessSelectDialog.selectProcess(owner);
            // Brings the owner back to the front after the dialog; owner may be null.
            if (owner != null) {
                owner.toFront();
            }
            return pname;
        }    

        public String captureTraceView(String pname, String method, String box, String duration, ActionListener evt, Window win)
        {
            return TraceViewRunner.getInstance().startTrace(pname, method, box, duration, evt, win);
        }

        public void stopTraceView()
        {
            TraceViewRunner.getInstance().createStopLock();
        }

        public String getADBCmd()
        {
            return GUI.getAdbCommand();
        }

        public String getADBDevicePara() 
        {
            String adbFormatPara = "";
            if(!DebugLauncher.ensureDevice()) {
                return null;
            }
            // Example: serial "abc" yields " -s abc ", padded to splice between the adb command and
            // its arguments. No serial yields "", and no device yields null.
            if(DebugLauncher.deviceSerial == null || DebugLauncher.deviceSerial.isEmpty()) {
                adbFormatPara = "";
            }
            else {
                adbFormatPara = " -s "+DebugLauncher.deviceSerial+" ";
            }
            return adbFormatPara;
        }


        public boolean isDeviceConnected()
        {
            return GUI.isDeviceConnected();
        }


        public void startDebug(Window window)
        {
            GUI.frameState.executeCommand("connect");
        }


        public void stopDebug()
        {
            GUI.frameState.executeCommand("detach");
        }


        void setBreakHandler(ActionListener listener)
        {

            BreakManager.getInstance().setEventListener(listener); 
        }


        void setBreak(String className, String method, String lineNo, String variable, String type)
        {

            BreakManager.BreakInfo info = new BreakManager.BreakInfo(); 
            // type must be non-null, and unrecognised types add nothing. Every break added here is
            // non-suspending with the "<trace>" script.
            if(type.equals("class")) {
                  info.setupClassBreak(false);
                  info.mBeSuspend = false;
                  info.mBreakScript = "<trace>";
                  info.mClassName = className;
                  BreakManager.getInstance().addBreak(info);
            }
            else if(type.equals("method")) {
                  info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_METHOD;
                  info.mBeSuspend = false;
                  info.mBreakScript = "<trace>";
                  info.mClassName = className;
                  info.mMethod = method;
                  BreakManager.getInstance().addBreak(info);
            }
            else if(type.equals("line")) {
                //当没有设置lineno时，代表对方法所应用的源码断点
                if(lineNo == null) {                  
                    try
                    {
                        // Breaks at every location of the method go through the break view, not
                        // BreakManager. A DebuggerException is only printed.
                        ArrayList locs = GUI.vmSession.getVm().findMethods(className, method);
                        GUI.instance.methodBreakPanel.breakOnLines(method, locs, false);
                    }
                    catch (DebuggerException e)
                    {
                        e.printStackTrace();
                    }
                }
                else {
                    info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_LINE;
                    // lineNo must parse as an integer, otherwise NumberFormatException propagates to
                    // the script.
                    info.mLineNo = Integer.valueOf(lineNo);
                    info.mBeSuspend = false;
                    info.mBreakScript = "<trace>";
                    info.mClassName = className;
                    info.mMethod = method;
                    BreakManager.getInstance().addBreak(info);            
                }
            }
            else if(type.equals("access_var")) {
                info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_ACCESS_VAR;
                info.mBeSuspend = false;
                info.mBreakScript = "<trace>"; //$NON-NLS-1$
                info.mClassName = className;
                info.mVariable = variable;           
                BreakManager.getInstance().addBreak(info);       
            }
            else if(type.equals("modify_var")) {
                info.mBreakType = BreakManager.BreakInfo.BREAK_TYPE_MODIFY_VAR;
                info.mBeSuspend = false;
                info.mBreakScript = "<trace>"; //$NON-NLS-1$
                info.mClassName = className;
                info.mVariable = variable;           
                BreakManager.getInstance().addBreak(info);     
            }    
        }


        void setUMLTrace(Window win, String str)
        {
            String className = str;
            // Text after the last colon is dropped, e.g. "com.a.B:42" gives "com.a.B".
            if(str.contains(":")) {  //$NON-NLS-1$
                className = str.substring(0,str.lastIndexOf(":")); //$NON-NLS-1$
            }
            UmlTraceManager.getInstance().toggleClassTrace(win,className);
        }


        public Object getVM()
        {
            return GUI.vmSession.getVmState();
        }


        HashMap<String, Object> getCurrentThreadFrame()
        {
            HashMap map = new HashMap();
            map.put("currentThread", GUI.vmSession.getEvaluator().getCurrentThread()); //$NON-NLS-1$
            try
            {
                // If the frame cannot be read, the map holds only currentThread.
                map.put("currentFrame", GUI.vmSession.getEvaluator().getCurrentFrame(GUI.vmSession.getEvaluator().getCurrentThread())); //$NON-NLS-1$
            }
            catch (FrameAccessException e)
            {
                e.printStackTrace();
            }    
            return map;
        }

        /**
         * 设置当前调试线程和帧
         * @param currentThread
         * @param currentFrame
         */
        void setCurrentThreadFrame(Object currentThread, int currentFrame)
        {
            // currentThread must be a ThreadReference, such as the one getCurrentThreadFrame returns.
            GUI.vmSession.getEvaluator().setCurrentThread((ThreadReference)currentThread);
            try
            {
                // The thread is set before the frame index, which carries no thread of its own.
                GUI.vmSession.getEvaluator().setCurrentFrame(currentFrame);
            }
            catch (FrameAccessException e)
            {
                e.printStackTrace();
            }    
        }

        /**
         * 获取当前VM已加载的类列表，或按通配符搜索类
         * @param pattern
         * @return
         */
        List<ReferenceType> searchClasses(String pattern)
        {
            List<ReferenceType> cl = new ArrayList();
            // A pattern containing * goes to wildcard search; otherwise it is an exact lookup, and a
            // failed lookup returns an empty list.
            if(pattern.contains("*")) {
                cl = GUI.vmSession.searchClass(pattern);
            }
            else {
                try
                {
                    cl = GUI.vmSession.getVm().findClasses(pattern);
                }
                catch (DebuggerException e)
                {
                    System.err.println("Fail to searchClasses:"+pattern+","+e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            return cl;
        }

        String getInstanceExpression(Object tReference)
        {
            // tReference must be an ObjectReference, or the cast throws.
            return VmSession.toReferenceString((ObjectReference)tReference);
        }

        Object getInstanceByInstanceExpression(String str)
        {
            return GUI.vmSession.resolveCachedObject(str);
        }

        HashMap<String, Object> evalExpression(String expr)
        {
            return GUI.expressionEvaluator.evaluate(expr);
        }


        public void addWatchExpression(String expr)
        {
            GUI.addWatch(expr);
        }


        public void showExpressionResult(Object nodes)
        {
            OfflineVariableDialog.showVariables((VariableNode)nodes);
        }


        public void inspectVariables(List<?> l)
        {
            GUI.inspectVariables(l);
        }


        public void runAdb(String command,  ActionListener actionListener)
        {
            // Unlike runAdb(String), this variant does nothing when no device can be ensured.
            if(!DebugLauncher.ensureDevice()) {
                return;
            }
            SystemUtils.execCommand(command, actionListener);
        }

        public String runAdb(String command)
        {
            // ret[0] starts empty and is read right after execCommand returns, so it holds only output
            // delivered by then.
            final String[] ret = {""}; //$NON-NLS-1$
            SystemUtils.execCommand(command, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Appends each event's source plus a newline, so ret[0] accumulates the output line by
                // line.
                ret[0] = (new StringBuilder()).append(ret[0]).append(e.getSource()).append("\n").toString();
            }
        });
            return ret[0];
        }



    }

    public static class Database
    {

        /**
         * Opens an SQLite file, creating it with createSql if absent. The statement is returned under
         * "stat" and the connection under "conn"; either stays null if connecting fails.
         */
        public static HashMap<String, Object> setupSqliteDatabase(String filePath, String createSql)
        {
            File databaseFile = new File(filePath);
            boolean needInitTable = false;
            Connection conn = null;
            Statement stat = null;
            try
            {
                // Existence is checked before connecting, because connecting creates the file.
                if (!databaseFile.exists())
                    needInitTable = true;
                // Backslashes become slashes for the URL, e.g. C:\db\a.db gives
                // jdbc:sqlite:/C:/db/a.db.
                filePath = filePath.replace("\\", "/");
                conn = DriverManager.getConnection("jdbc:sqlite:/" + filePath);
                stat = conn.createStatement();
                if (needInitTable)
                {
                    conn.setAutoCommit(true);
                    stat.executeUpdate(createSql);
                    stat.close();
                    conn.close();
                    // The schema is created on one connection, which is then closed and replaced by a
                    // fresh autocommit one.
                    conn = DriverManager.getConnection("jdbc:sqlite:/" + filePath);
                    conn.setAutoCommit(true);
                    stat = conn.createStatement();
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (stat != null)
                    stat.execute("PRAGMA synchronous = OFF");
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            HashMap dbMap = new HashMap();
            dbMap.put("stat", stat);
            dbMap.put("conn", conn);
            return dbMap;
        }
    }

    public static class Utils {

        private StructParser getCodeParser(String path) {
            StructParser parser = null;
            // Suffix checks run top to bottom, so a path that FileUtil.isSourceFile accepts gets
            // CppStructParser even if it also ends in ".kt" or ".scala". Returns null for any
            // unmatched suffix, and callers must treat that as "nothing to parse".
            if (path.endsWith(".smali")) {
                parser = new JasminParser();
            } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
                parser = new SourceParser();
            } else if (path.endsWith(".groovy")) {
                parser = new SourceParser();
            } else if (FileUtil.isSourceFile(path)) {
                parser = new CppStructParser();
            } else if (path.endsWith(".kt") || path.endsWith(".scala")) {
                parser = new KotlinParser();
            } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
                parser = new ScriptStructParser();
            }
            return parser;
        }

        /**
         * Returns an empty map when no parser matches, when parsing throws, or when no exported node
         * is found. Otherwise it holds "mainclass", "package" (empty for a node with no parent) and
         * "pos" (the node's minVersion).
         */
        public HashMap<String, Object> parseMainClass(String path) {
            final StructParser parser = getCodeParser(path);
            final HashMap<String, Object> map = new HashMap();

            // All parsing in this class is serialized on this instance, so concurrent script calls
            // parse one file at a time.
            synchronized (this) {
                if (parser != null) {
                    try {
                        StructNode root = parser.parseStructNode(path, null);
                        StructNode topNode = root.findFirstExported();

                        if (topNode != null) {
                            map.put("mainclass", topNode.qualifyName(""));

                            if (topNode.parent() != null) {
                                map.put("package", ((StructNode) topNode.parent()).qualifyName(""));
                            } else {
                                map.put("package", "");
                            }

                            map.put("pos", topNode.minVersion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return map;
        }

        /**
         * Every listed definition shares the package name of the first unit node. A definition with no
         * parent gets an empty package. Parse failures give an empty or partial list.
         */
        public ArrayList<HashMap<String, Object>> parseTopClasses(String path) {
            StructParser parser = getCodeParser(path);
            ArrayList<HashMap<String, Object>> clsList = new ArrayList();

            synchronized (this) {
                if (parser != null) {
                    try {
                        StructNode root = parser.parseStructNode(path, null);
                        ArrayList<StructNode> definitions = new ArrayList<StructNode>();

                        root.collectDefinitions(definitions);

                        StructNode pkgNode = root.findFirstUnit();
                        String packageName = "";
                        if (pkgNode != null) {
                            packageName = pkgNode.qualifyName("");
                        }

                        for (StructNode topNode : definitions) {
                            if (topNode != null) {
                                HashMap<String, Object> map = new HashMap();
                                map.put("mainclass", topNode.qualifyName(""));

                                if (topNode.parent() != null) {
                                    map.put("package", packageName);
                                } else {
                                    map.put("package", "");
                                }

                                map.put("pos", topNode.minVersion);
                                clsList.add(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return clsList;
        }

        /**
         * Unlike getCodeParser, ".scala" gets no parser here, so such files are silently not visited.
         */
        public void visitSourceStruct(String path, StructNodeVisitor visitor) {
            StructParser parser = null;
            if (path.endsWith(".smali")) {
                parser = new JasminParser();
            } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
                parser = new SourceParser();
            } else if (path.endsWith(".groovy")) {
                parser = new SourceParser();
            } else if (FileUtil.isSourceFile(path)) {
                parser = new CppStructParser();
            } else if (path.endsWith(".kt")) {
                parser = new KotlinParser();
            } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
                parser = new ScriptStructParser();
            }

            synchronized (this) {
                if (parser != null) {
                    try {
                        StructNode root = parser.parseStructNode(path, null);
                        if (root != null) {
                            root.accept(visitor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Here the path only selects the parser. The text in source is parsed, and no path is passed
         * to the parser.
         */
        public void visitSourceStruct(String source, String path, StructNodeVisitor visitor) {
            StructParser parser = null;
            if (path.endsWith(".smali")) {
                parser = new JasminParser();
            } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
                parser = new SourceParser();
            } else if (path.endsWith(".groovy")) {
                parser = new SourceParser();
            } else if (FileUtil.isSourceFile(path)) {
                parser = new CppStructParser();
            } else if (path.endsWith(".kt")) {
                parser = new KotlinParser();
            } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
                parser = new ScriptStructParser();
            }

            synchronized (this) {
                if (parser != null) {
                    try {
                        StructNode root = parser.parseStructNode(null, source);
                        if (root != null) {
                            root.accept(visitor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns null for ".smali", C/C++ sources, ".uml"/".puml", unknown suffixes and on parse
         * errors. Only Java-like, Groovy and ".kt" paths yield a set.
         */
        public HashSet<String> getImportSet(String source, String path) {
            LineParserBase parser = null;
            if (path.endsWith(".smali")) {
                // no import parsing for this type
            } else if (path.endsWith(".java") || path.endsWith(".aidl") || path.endsWith(".class")) {
                parser = new SourceParser();
            } else if (path.endsWith(".groovy")) {
                parser = new SourceParser();
            } else if (FileUtil.isSourceFile(path)) {
                // no import parsing for this type
            } else if (path.endsWith(".kt")) {
                parser = new KotlinParser();
            } else if (path.endsWith(".uml") || path.endsWith(".puml")) {
                // no import parsing for this type
            }

            synchronized (this) {
                if (parser != null) {
                    try {
                        if (parser instanceof SourceParser) {
                            return ((SourceParser) parser).collectImports(path, source);
                        } else if (parser instanceof KotlinParser) {
                            return ((KotlinParser) parser).parseImportSet(path, source);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Returns null when no editor is open for the uri.
         */
        public String getSourceText(String uri) {
            SourceEditorPanel editor = GUI.findEditor(uri);
            if (editor != null) {
                return editor.getText();
            }
            return null;
        }

        public String getSourceFile(String uri) {
            SourceEditorPanel editor = GUI.findEditor(uri);
            if (editor != null) {
                return editor.filePath;
            }
            return null;
        }

        public ArrayList<String> getFileExplorerSelectedFiles() {
            return GUI.sourceTree.getSelectedPaths();
        }

        public ArrayList<String> getRemoteFileExplorerSelectedFiles() {
            return GUI.instance.remoteFileExplorer.getSelectedFiles();
        }

        public void setEditorMarkRange(String uri, List<int[]> markRanges) {
            SourceEditorPanel editor = GUI.findEditor(uri);
            if (editor != null) {
                editor.setMarkRanges(markRanges);
            }
        }

        public boolean isDemoVersion() {
            return true;
        }

        public String getQTraceVersion() {
            return "0.2.8.9";
        }

        public long getValue(String text) {
            return TextUtils.parseLongAuto(text);
        }

        public ArrayList<HashMap<String, String>> readIniFile(String path) {
            IniReader reader = new IniReader(true);
            try {
                reader.setOption(true);
                reader.load(path);

                // Returns null instead of throwing when loading fails.
                return _loadInitFile(reader);
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Builds one map per section, in the order getSections returns them. "[sec]" holds the section
         * name and "[pos]" holds its position as text. All other entries are the section's keys, with
         * the two characters backslash and n turned back into newlines.
         */
        private static ArrayList<HashMap<String, String>> _loadInitFile(IniReader reader) {
            // get sections
            ArrayList<String> list = reader.getSections();

            ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

            for (String section : list) {
                HashMap<String, String> map = new HashMap<String, String>();

                String secText = section;
                map.put("[sec]", secText);

                Map<String, String> valueMap = reader.getSection(section);

                int pos = reader.getSectionPosition(section);
                map.put("[pos]", String.valueOf(pos));

                Set<String> keys = valueMap.keySet();
                for (String key : keys) {
                    String value = valueMap.get(key);
                    if (value != null) {
                        value = value.replace("\\n", "\n");
                    }
                    map.put(key, value);
                }

                result.add(map);
            }

            return result;
        }

        /**
         * Takes the shape returned by readIniFile. Maps with no "[sec]" entry are skipped, and the
         * whole call returns false only when an IOException occurs.
         */
        public boolean writeIniFile(String path, List<HashMap<String, String>> sectionList) {
            IniReader reader = new IniReader(true);
            try {
                for (HashMap<String, String> valueMap : sectionList) {
                    String section = valueMap.get("[sec]");
                    if (section == null) {
                        continue;
                    }

                    reader.addSection(section);

                    for (String key : valueMap.keySet()) {
                        // Skips the bracketed entries "[sec]" and "[pos]" so they are not written back
                        // as ordinary keys.
                        if (key.startsWith("[")) {
                            continue;
                        }
                        // A key equal to the section's own name is never written.
                        if (key.equals(section)) {
                            continue;
                        }

                        String value = valueMap.get(key);
                        if (value != null) {
                            // Turns real newlines into the two characters backslash and n, the reverse
                            // of the replace in _loadInitFile, so a multi-line value stays on one
                            // line.
                            if (value.contains("\n")) {
                                value = value.replace("\n", "\\n");
                            }
                        }

                        reader.setValue(section, key, value);
                    }
                }

                reader.save(path);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        public String readTextFile(String path) {
            return FileUtil.readSourceText(path, null);
        }

        public boolean saveTextFile(String path, String text) {
            return FileUtil.writeFile(path, text);
        }

        public void addAutoCleanCachePath(String path) {
            ProjectManager.addTempPath(path);
        }

        public void callPlugin(String key, HashMap<String, Object> params, ActionListener filter) {
            GUI.instance.pluginManager.callPlugin(key, params, filter);
        }

        public void callLogcatScript(String script, HashMap<String, Object> params, ActionListener filter) {
            // The active log view's script handler runs the script on that view's table.
            GUI.activeEmbeddedPanel.createScriptHandler().callLogcatScript(script, params, filter);
        }

        /**
         * Queues the runnable on the Swing event dispatch thread and returns before it runs.
         */
        public void runInScriptThread(Runnable runnable) {
            SwingUtilities.invokeLater(runnable);
        }

        /**
         * Builds an instance reflectively. A null args array uses the no-argument constructor.
         * Otherwise the constructor is looked up by each argument's exact runtime class, so a
         * constructor declared with a supertype, an interface or a primitive parameter is not matched.
         * That failure, a null element in args, and any constructor exception are all caught and give
         * null.
         */
        public Object newInstance(String className, Object[] args) {
            try {
                Class clazz = Class.forName(className);

                if (args == null) {
                    return clazz.newInstance();
                }

                Class[] argClasses = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    argClasses[i] = args[i].getClass();
                }

                Constructor ctor = clazz.getDeclaredConstructor(argClasses);
                // Lets non-public constructors be called.
                ctor.setAccessible(true);

                return ctor.newInstance(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public int getKeyModifier() {
            return IntState.value;
        }

        /**
         * Returns null when there is no main log view. Each call creates a new handler.
         */
        public LogCatScriptHandler getMainLogCatHandler() {
            LogCatScriptHandler handler = null;

            EmbeddedPanel logView = GUI.activeEmbeddedPanel;
            if (logView == null) {
                return null;
            }

            handler = (LogCatScriptHandler) logView.createScriptHandler();
            return handler;
        }

        public HashMap<String, LogCatScriptHandler> getLogCatHandlerMap() {
            HashMap<String, LogCatScriptHandler> map = new HashMap();

            int count = 1;
            for (EmbeddedPanel logView : GUI.instance.getLogViews()) {
                String sourceFile;
                // A log view with no database path is labelled "[Logcat]" instead of a file name.
                if (logView.dbPath == null) {
                    sourceFile = "[Logcat]";
                } else {
                    File file = new File(logView.dbPath);
                    sourceFile = file.getName();
                }

                LogCatStore logCat = logView.getModel();
                HashMap<String, String> cachedViewKeys = logCat.getViewNames();

                for (String viewKey : cachedViewKeys.keySet()) {
                    // Each key combines the store's hash code, the view key, the source file name and
                    // the view's display name. For example, hash 12345, view "v1", file "app.db" and
                    // name "Errors" give "12345:v1::app.dbErrors". There is no separator between the
                    // file name and the display name.
                    String key = String.valueOf(logCat.hashCode())
                            + ":" + viewKey + "::" + sourceFile + cachedViewKeys.get(viewKey);
                    LogCatScriptHandler handler = (LogCatScriptHandler) logCat.createScriptHandler(viewKey);

                    map.put(key, handler);
                }
            }
            return map;
        }
    }
}
