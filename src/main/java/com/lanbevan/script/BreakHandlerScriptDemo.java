package com.lanbevan.script;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

/**
 * 脚本示例
 * 修改为所需功能
 */
@SuppressWarnings("all")
public class BreakHandlerScriptDemo implements GroovyObject {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private transient MetaClass metaClass;
    private static ClassInfo $staticClassInfo$;
    private static SoftReference $callSiteArray;

    public BreakHandlerScriptDemo() {
        $getCallSiteArray();
        metaClass = $getStaticMetaClass();
    }

    public String run(DeviceHandler device) {
        CallSite[] sites = $getCallSiteArray();
        sites[0].callCurrent(this, "call ScriptMain.run");
        sites[1].call(device);
        return null;
    }

    protected MetaClass $getStaticMetaClass() {
        if (getClass() != BreakHandlerScriptDemo.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(getClass());
        }
        return info.getMetaClass();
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
    public Object getProperty(String property) {
        return getMetaClass().getProperty(this, property);
    }

    @Override
    @Generated
    public void setProperty(String property, Object value) {
        getMetaClass().setProperty(this, property, value);
    }

    // method names of the dynamic call sites used by run()
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "println";
        names[1] = "showLink";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[2];
        $createCallSiteArray_1(names);
        return new CallSiteArray(BreakHandlerScriptDemo.class, names);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }
    
}
