package com.lanbevan.script;

import com.lanbevan.gui.AppPaths;
import com.lanbevan.gui.ConfigStore;
import com.lanbevan.gui.DebugSession;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.HttpServer.HttpScriptEngine;
import com.lanbevan.gui.HttpServer.HttpServerRegistry;
import com.lanbevan.gui.LogCatWindow;
import com.lanbevan.gui.LogViewer;
import com.lanbevan.gui.ScriptManager2;
import com.lanbevan.gui.SearchResult2;
import com.lanbevan.gui.Settings;
import com.lanbevan.gui.trace.ClassSelectDialog;
import com.lanbevan.gui.trace.TimedNode;
import com.lanbevan.gui.trace.TraceFile;
import com.lanbevan.gui.trace.TraceReporter;
import com.lanbevan.gui.ui.BrowserFrame;
import com.lanbevan.gui.ui.ItemListModel;
import com.lanbevan.gui.ui.PanelHandlerRegistry;
import com.lanbevan.gui.ui.ScriptFileManager;
import com.lanbevan.gui.ui.SearchDialog;
import com.lanbevan.gui.uml.UmlTraceManager;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.MatchHandler;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.TextUtils2;
import com.lanbevan.javadoc.PlantUml;

import f.L;
import f.S;

import groovy.lang.GroovyClassLoader;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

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
                TextUtils2.replaceMatches(errMsg, "([^:*?\"<>|\\x00-\\x1F]*)\\s*\\:\\s*(\\d*)",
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
                path = (String) _debug.mDebugSource.get(clspath);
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
                DebugSession floatFileView;
                if (filePath.indexOf(":") > 1) {
                    JPanel fileView = GUI.openNetFile(filePath, String.valueOf(lineNO), false, null);
                    if (fileView != null) {
                        if (!(fileView instanceof DebugSession)) {
                            return;
                        }
                    }
                    floatFileView = (DebugSession) fileView;
                } else {
                    floatFileView = DebugSession.openFloatFile(filePath, String.valueOf(lineNO), false);
                }
                if (floatFileView == null) {
                    if (listener != null) {
                        if (DebugSession.getLastOpenResult() == 3) {
                            listener.actionPerformed(new ActionEvent("", 0, "error"));
                        }else if(DebugSession.getLastOpenResult() == 4){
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

    public void openFileByClass(final String classname,final int linenum){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DebugSession.openSourceCode(classname,linenum);
            }
        });
    }

    public void showFileInExplorer(String path) {
        GUI.showInExplorer(path);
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
        return GUI.getLogToolbar().addButton(name, command);
    }

    public JLabel addLogLabel(String name, String command) {
        return GUI.getLogToolbar().addLabel(name, command);
    }

    public void cleanLog() {
        GUI.clearLog();
    }

    public void showLogPanel(boolean show) {
        GUI.showLogPanel(show);
    }

    public String getScriptPath() {
        return GUI.getProgramPath() + File.separator + GUI.scriptFolder + File.separator;
    }

    public String getScriptFile(){
        return (String)mScriptEnv.get("script_file");
    }

    public String getScriptConfigureFile(){return (String)mScriptEnv.get("configure_file");}

    public HashMap<String, Object> getScriptArgs(){
        return (HashMap<String, Object>) mScriptEnv.get("script_args");
    }

    public String getProgramPath() {
        return GUI.getProgramPath();
    }

    public String getScriptDataPath() {
        String path=AppPaths.dataPath + File.separator + "ScriptData" + File.separator;
        File folder=new File(path);
        if(!folder.exists()){
            folder.mkdir();
        }
        return path;
    }

    public String getDataPath() {
        return AppPaths.dataPath + File.separator;
    }

    public String getCurrentProject() {
        return AppPaths.getCurrentProject().name;
    }

    public String getCurrentProjectSource() {
        return AppPaths.getCurrentProject().source;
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
        L cl = new L();
        cl.a(new S().a(url).a()).a(new HttpCallback() {
            @Override
            public void onResult(HttpResponse result, Exception e) {
                try {
                    lock.lock();
                    if (e != null) {
                        e.printStackTrace();
                    } else {
                        byte[] data = result.getData();
                        File file = new File(filepath);
                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(file);
                            out.write(data);
                            out.close();
                        } catch (FileNotFoundException exception) {
                            exception.printStackTrace();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                    con.signal();
                } finally {
                    lock.unlock();
                }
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
        new L().a(new S().a(url).a()).a(new HttpCallback() {
            @Override
            public void onResult(HttpResponse result, Exception exception) {
                try {
                    FileOutputStream out = new FileOutputStream(filepath);
                    out.write(result.getData());
                    out.close();
                    listener.actionPerformed(new ActionEvent(filepath, 0, "success"));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    listener.actionPerformed(new ActionEvent("", 0, "error"));
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.actionPerformed(new ActionEvent("", 0, "error"));
                }
            }
        });
    }

    Window mCurrentWindow = GUI.mainFrame;

    protected Window getCurrentWindow() {
        return mCurrentWindow;
    }

    void setCurrentWindow(Window window) {
        mCurrentWindow = window;
    }

    public BrowserFrame openBrowser(String url, ScriptBrowserEvent listener, boolean topMostWindow) {
        BrowserFrame frame = BrowserFrame.main(url, new BrowserFrameNetListener() {
            @Override
            public boolean onStateChange(String url, int state, String extradata, BrowserTabBar view) {
                boolean isCancel = false;
                if (listener != null) {
                    isCancel = listener.onStateChange(url, state, extradata, view);
                }
                return isCancel;
            }

            @Override
            public void onScriptCommand(BrowserFrame frame, String cmd, String args) {

            }
        }, topMostWindow);
        frame.setPopupWindow(false);
        return frame;
    }
    public BrowserFrame openBrowser(String url, ScriptBrowserEvent listener) {
        BrowserFrame frame= BrowserFrame.main(url, new BrowserFrameNetListener(){
            @Override
            public boolean onStateChange(String pageUrl, int state, String extradata, BrowserTabBar browser){
                if(listener!=null){
                    return listener.onStateChange(pageUrl, state, extradata,browser);
                }else{
                    return false;
                }
            }

            @Override
            public void onScriptCommand(BrowserFrame frame, String command, String param){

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
        return GUI.showFile(path, filename);
    }

    public void refreshFile(String path,boolean backupSpace) {
        DebugSession fileEditor = GUI.findFileView(path);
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
        return GUI.instance.remoteFileBrowser.listRemoteFolder(url,timeout);
    }

    public boolean showNetFile(String url, String filename) {
        return GUI.openNetFile(url, filename, false, null) != null;
    }

    public void searchSourceDefine(JFrame parent, String filename, String varname, boolean gotofile) {
        GUI.searchSourceDefine(parent, filename, varname, gotofile);
    }

    public void searchSourceText(JFrame parent, String filename, String varname, boolean gotofile) {
        GUI.searchSourceText(parent, filename, varname, 0, gotofile);
    }

    public HashMap<String, Object> searchSourceAndReturn(JFrame parent, String filename, String varname) {
        SearchResult2 data = GUI.searchSource(parent, filename, varname);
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
        GUI.instance.eventDispatcher.addListener(listener);
    }

    public void addEventListener(String command,ActionListener listener){
        GUI.instance.eventDispatcher.addListener(command,listener);
    }

    public void removeEventListener(ActionListener listener){
        GUI.instance.eventDispatcher.removeListener(listener);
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
        String result=HttpServerRegistry.registHttpServer(serverAddr,port,entrance,handler);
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
        JMenuItem menuItem=ConfigStore.appInitializer.findMenuItem(command);
        if(menuItem!=null){
            menuItem.doClick();
        }else{
            //放行到各个窗口处理快捷键
            DebugSession session=GUI.getCurrentFileView();
            if(session!=null){
                session.runCommand(command);
            }
            LogCatWindow log=GUI.instance.logCatManager.getActiveWindow();
            if(log!=null){
                log.handleActionCommand(command,null);
            }
        }
    }

    public void closeScript(Object currentObject) {
        ScriptManager2.getInstance().unloadScriptsOf(currentObject);
    }
}
