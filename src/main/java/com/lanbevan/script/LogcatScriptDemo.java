package com.lanbevan.script;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.ui.CommandToolFrame;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ArrayUtil;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;

public class LogcatScriptDemo implements GroovyObject {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private transient MetaClass metaClass;
    private static ClassInfo $staticClassInfo$;
    private static SoftReference $callSiteArray;

    public LogcatScriptDemo() {
        $getCallSiteArray();
        metaClass = $getStaticMetaClass();
    }

    public String run(LogCatScriptHandlerImpl scriptHandler) throws ClassNotFoundException {
        CallSite[] sites = $getCallSiteArray();
        CommandToolFrame frame = (CommandToolFrame) ScriptBytecodeAdapter.castToType(sites[0]
                .call(sites[1].callGetProperty(scriptHandler), (Object) null), CommandToolFrame.class);
        sites[2].call(frame, Boolean.valueOf(true));
        sites[3].call(frame, "this is log");
        // Fast path when the standard meta class is in use, dynamic dispatch otherwise
        if (BytecodeInterface8.isOrigInt() && BytecodeInterface8.isOrigZ() && !__$stMC
                && !BytecodeInterface8.disabledStandardMetaClass()) {
            for (int index = 0; index < 10; index++) {
                sites[8].call(scriptHandler, "logview", sites[9].call("index > ", Integer.valueOf(index * 100)));
            }
        } else {
            for (int index = 0; index < 10;
                    index = DefaultTypeTransformation.intUnbox(sites[7].call(Integer.valueOf(index)))) {
                sites[4].call(scriptHandler, "logview",
                        sites[5].call("index > ", sites[6].call(Integer.valueOf(index), Integer.valueOf(100))));
            }
        }
        sites[10].call(scriptHandler, "http://www.logtool.example", new LogcatScriptDemo$1(this));
        // Stop unless the user confirms running the script
        if (ScriptBytecodeAdapter.compareNotEqual(DefaultTypeTransformation.intUnbox(sites[11]
                .call(JOptionPane.class,
                ArrayUtil.createArray(null, sites[12].call(GUI.class, "str_msg_run_scipt"),
                sites[13].call(GUI.class, "str_confirm"), sites[14].callGetProperty(JOptionPane.class),
                sites[15].callGetProperty(JOptionPane.class)))), sites[16].callGetProperty(JOptionPane.class))) {
            return (String) ShortTypeHandling.castToString(null);
        }
        sites[17].call(sites[18].callGetProperty(scriptHandler), scriptHandler, Integer.valueOf(2));
        sites[19].call(scriptHandler, sites[20].call(sites[21].call(scriptHandler), "commons-lang3-3.3.2.jar"), this);
        Class tmpStringUtils = Class.forName("org.apache.commons.lang3.StringUtils");
        sites[22].callCurrent(this, sites[23].call(tmpStringUtils, "Hello", "World!"));
        Object testScript = sites[24]
                .call(scriptHandler, sites[25].call(sites[26].call(scriptHandler), "TestScript.groovy"),
                sites[27].callGetProperty(sites[28].callGroovyObjectGetProperty(this)));
        Object obj = sites[29].call(testScript);
        sites[30].callCurrent(this, sites[31].call(obj));
        Object remoteScript = sites[32]
                .call(scriptHandler, "https://203.0.113.10/TestGroovy.groovy",
                sites[33].callGetProperty(sites[34].callGroovyObjectGetProperty(this)));
        sites[35].callCurrent(this, sites[36].call(remoteScript));
        sites[37].callCurrent(this, "this is the test");
        ArrayList searchResult = (ArrayList) ScriptBytecodeAdapter.castToType(sites[38]
                .call(scriptHandler, " index > 100", Integer.valueOf(10)), ArrayList.class);
        Iterator logIterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[39].call(searchResult),
                Iterator.class);
        while (logIterator.hasNext()) {
            ScriptLogCatRecord logRecord = (ScriptLogCatRecord) ScriptBytecodeAdapter.castToType(logIterator.next(),
                    ScriptLogCatRecord.class);
            String pid = (String) ShortTypeHandling.castToString(
                    sites[40].call(scriptHandler, sites[41].callGetProperty(logRecord)));
            if (ScriptBytecodeAdapter.compareNotEqual(pid, null)) {
                sites[42].call(scriptHandler, sites[43].call(pid, ":"));
            }
            sites[44].callCurrent(this, sites[45].callGetProperty(logRecord));
            sites[46].call(scriptHandler, sites[47].callGetProperty(logRecord));
            sites[48].call(scriptHandler, sites[49].call(sites[50].callGetProperty(logRecord)));
            sites[51].call(scriptHandler, "");
        }
        sites[52].call(scriptHandler, Boolean.valueOf(true));
        ResultSet cursor = (ResultSet) ScriptBytecodeAdapter.castToType(sites[53]
                .call(scriptHandler, "select * from t_logcat where `index` > 200 limit 10"), ResultSet.class);
        if (ScriptBytecodeAdapter.compareNotEqual(null, cursor)) {
            while (DefaultTypeTransformation.booleanUnbox(sites[54].call(cursor))) {
                sites[55].callCurrent(this, sites[56].call(sites[57].call(cursor, "Msg"), "\u4e2d\u6587\u5b57\u7b26"));
                sites[58].call(scriptHandler, sites[59].call(sites[60].call(cursor, "Msg"), "\u4e2d\u6587\u5b57\u7b26"));
            }
            sites[61].call(cursor);
        }
        String[] types = {"WindowManager", "PowerManagerService"};
        String keyStr = "tag like '%activity%' or ";
        Iterator typeIterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[62].call(types), Iterator.class);
        while (typeIterator.hasNext()) {
            String type = (String) ShortTypeHandling.castToString(typeIterator.next());
            keyStr = (String) ShortTypeHandling.castToString(sites[63]
                    .call(keyStr, sites[64].call(sites[65].call(" tag = '", type), "' or")));
        }
        // Drop the trailing "or" of the condition
        String condition = (String) ShortTypeHandling.castToString(sites[66]
                .call(keyStr, Integer.valueOf(0), sites[67].call(sites[68].call(keyStr), Integer.valueOf(2))));
        sites[69].call(scriptHandler, "test", condition);
        ArrayList selectedRecords = (ArrayList) ScriptBytecodeAdapter.castToType(sites[70].call(scriptHandler),
                ArrayList.class);
        Iterator recordIterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[71].call(selectedRecords),
                Iterator.class);
        while (recordIterator.hasNext()) {
            ScriptLogCatRecord logRecord = (ScriptLogCatRecord) ScriptBytecodeAdapter.castToType(
                    recordIterator.next(), ScriptLogCatRecord.class);
            ArrayList locations = (ArrayList) ScriptBytecodeAdapter.castToType(sites[72].call(scriptHandler, logRecord),
                    ArrayList.class);
            if (ScriptBytecodeAdapter.compareNotEqual(locations, null)) {
                sites[73].call(scriptHandler, sites[74].call(locations, Integer.valueOf(0)));
            }
        }
        return (String) ShortTypeHandling.castToString(null);
    }

    protected MetaClass $getStaticMetaClass() {
        if (getClass() != LogcatScriptDemo.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo classInfo = $staticClassInfo;
        if (classInfo == null) {
            $staticClassInfo = classInfo = ClassInfo.getClassInfo(getClass());
        }
        return classInfo.getMetaClass();
    }

    public Object this$dist$invoke$1(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(LogcatScriptDemo.class, this,
                (String) ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})),
                ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$1(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectProperty(value, LogcatScriptDemo.class, this,
                (String) ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));
    }

    public Object this$dist$get$1(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectProperty(LogcatScriptDemo.class, this,
                (String) ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));
    }

    @Override
    @Generated
    public MetaClass getMetaClass() {
        MetaClass metaClass = this.metaClass;
        if (metaClass != null) {
            return metaClass;
        }
        this.metaClass = $getStaticMetaClass();
        return this.metaClass;
    }

    @Override
    @Generated
    public void setMetaClass(MetaClass metaClass) {
        this.metaClass = metaClass;
    }

    @Override
    @Generated
    public Object invokeMethod(String name, Object args) {
        return getMetaClass().invokeMethod(this, name, args);
    }

    @Override
    @Generated
    public Object getProperty(String name) {
        return getMetaClass().getProperty(this, name);
    }

    @Override
    @Generated
    public void setProperty(String name, Object value) {
        getMetaClass().setProperty(this, name, value);
    }

    private static void $createCallSiteArray_1(String[] arr) {
        arr[0] = "createCommandToolFrame";
        arr[1] = "ui";
        arr[2] = "setVisible";
        arr[3] = "showLog";
        arr[4] = "setupViewByCondition";
        arr[5] = "plus";
        arr[6] = "multiply";
        arr[7] = "next";
        arr[8] = "setupViewByCondition";
        arr[9] = "plus";
        arr[10] = "openBrowser";
        arr[11] = "showConfirmDialog";
        arr[12] = "getString";
        arr[13] = "getString";
        arr[14] = "YES_NO_OPTION";
        arr[15] = "QUESTION_MESSAGE";
        arr[16] = "YES_OPTION";
        arr[17] = "dumpClass";
        arr[18] = "debug";
        arr[19] = "loadLibraryFile";
        arr[20] = "plus";
        arr[21] = "getScriptPath";
        arr[22] = "println";
        arr[23] = "join";
        arr[24] = "loadScriptFile";
        arr[25] = "plus";
        arr[26] = "getScriptPath";
        arr[27] = "classLoader";
        arr[28] = "class";
        arr[29] = "newInstance";
        arr[30] = "println";
        arr[31] = "getTest";
        arr[32] = "loadScript";
        arr[33] = "classLoader";
        arr[34] = "class";
        arr[35] = "println";
        arr[36] = "getTest";
        arr[37] = "println";
        arr[38] = "searchCurrentLogView";
        arr[39] = "iterator";
        arr[40] = "getProcessName";
        arr[41] = "strPid";
        arr[42] = "log";
        arr[43] = "plus";
        arr[44] = "println";
        arr[45] = "strMsg";
        arr[46] = "log";
        arr[47] = "strMsg";
        arr[48] = "showLogcatLink";
        arr[49] = "toString";
        arr[50] = "index";
        arr[51] = "logLine";
        arr[52] = "showLogPanel";
        arr[53] = "queryLogcat";
        arr[54] = "next";
        arr[55] = "println";
        arr[56] = "plus";
        arr[57] = "getString";
        arr[58] = "logLine";
        arr[59] = "plus";
        arr[60] = "getString";
        arr[61] = "close";
        arr[62] = "iterator";
        arr[63] = "plus";
        arr[64] = "plus";
        arr[65] = "plus";
        arr[66] = "subSequence";
        arr[67] = "minus";
        arr[68] = "length";
        arr[69] = "setupViewByCondition";
        arr[70] = "getSelectedRecords";
        arr[71] = "iterator";
        arr[72] = "getLocation";
        arr[73] = "showLink";
        arr[74] = "get";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] arr = new String[75];
        $createCallSiteArray_1(arr);
        return new CallSiteArray(LogcatScriptDemo.class, arr);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray ret;
        if ($callSiteArray == null || (ret = (CallSiteArray) $callSiteArray.get()) == null) {
            ret = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(ret);
        }
        return ret.array;
    }

    static class LogcatScriptDemo$1 implements ScriptBrowserEvent, GroovyObject {
        public LogcatScriptDemo this$0;
        private static ClassInfo $staticClassInfo;
        public static transient boolean __$stMC;
        private transient MetaClass metaClass;
        private static SoftReference $callSiteArray;

        LogcatScriptDemo$1(LogcatScriptDemo owner) {
            $getCallSiteArray();
            this$0 = owner;
            metaClass = $getStaticMetaClass();
        }

        @Override
        public void onFrameInit(JFrame frame) {
            $getCallSiteArray();
        }

        @Override
        public boolean onNavigation(URL url) {
            CallSite[] sites = $getCallSiteArray();
            // Block navigation to any address containing "news"
            if (ScriptBytecodeAdapter.compareGreaterThanEqual(sites[0].call(sites[1].call(url), "news"), 0)) {
                return false;
            }
            return true;
        }

        @Override
        public void onInit(WebEngine engine) {
            $getCallSiteArray();
        }

        @Override
        public void onPageLoaded(WebEngine engine) {
            $getCallSiteArray();
        }

        public Object methodMissing(String name, Object args) {
            $getCallSiteArray();
            return this$0.this$dist$invoke$1(name, args);
        }

        public static Object $static_methodMissing(String name, Object args) {
            $getCallSiteArray();
            return ScriptBytecodeAdapter.invokeMethodN(LogcatScriptDemo$1.class, LogcatScriptDemo.class,
                    (String) ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})),
                    ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
        }

        public void propertyMissing(String name, Object value) {
            $getCallSiteArray();
            this$0.this$dist$set$1(name, value);
        }

        public static void $static_propertyMissing(String name, Object value) {
            $getCallSiteArray();
            ScriptBytecodeAdapter.setProperty(value, null, LogcatScriptDemo.class,
                    (String) ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));
        }

        public Object propertyMissing(String name) {
            $getCallSiteArray();
            return this$0.this$dist$get$1(name);
        }

        public static Object $static_propertyMissing(String name) {
            $getCallSiteArray();
            return ScriptBytecodeAdapter.getProperty(LogcatScriptDemo$1.class, LogcatScriptDemo.class,
                    (String) ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));
        }

        protected MetaClass $getStaticMetaClass() {
            if (((Object) this).getClass() != LogcatScriptDemo$1.class) {
                return ScriptBytecodeAdapter.initMetaClass(this);
            }
            ClassInfo classInfo = $staticClassInfo;
            if (classInfo == null) {
                $staticClassInfo = classInfo = ClassInfo.getClassInfo(((Object) this).getClass());
            }
            return classInfo.getMetaClass();
        }

        @Override
        @Generated
        public MetaClass getMetaClass() {
            MetaClass metaClass = this.metaClass;
            if (metaClass != null) {
                return metaClass;
            }
            this.metaClass = $getStaticMetaClass();
            return this.metaClass;
        }

        @Override
        @Generated
        public void setMetaClass(MetaClass metaClass) {
            this.metaClass = metaClass;
        }

        @Override
        @Generated
        public Object invokeMethod(String name, Object args) {
            return getMetaClass().invokeMethod(this, name, args);
        }

        @Override
        @Generated
        public Object getProperty(String name) {
            return getMetaClass().getProperty(this, name);
        }

        @Override
        @Generated
        public void setProperty(String name, Object value) {
            getMetaClass().setProperty(this, name, value);
        }

        private static void $createCallSiteArray_1(String[] arr) {
            arr[0] = "indexOf";
            arr[1] = "toString";
        }

        private static CallSiteArray $createCallSiteArray() {
            String[] arr = new String[2];
            $createCallSiteArray_1(arr);
            return new CallSiteArray(LogcatScriptDemo$1.class, arr);
        }

        private static CallSite[] $getCallSiteArray() {
            CallSiteArray ret;
            if ($callSiteArray == null || (ret = (CallSiteArray) $callSiteArray.get()) == null) {
                ret = $createCallSiteArray();
                $callSiteArray = new SoftReference<>(ret);
            }
            return ret.array;
        }
    }
}
