package com.lanbevan.script;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;
import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;

public class LogcatScriptDemo$1 implements ScriptBrowserEvent, GroovyObject {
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
