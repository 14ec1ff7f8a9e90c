package org.codehaus.groovy.transform.tailrec;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;

public class NullVariableReplacedListener implements GroovyObject, VariableReplacedListener {
    public Class targetClass;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private transient MetaClass metaClass;

    NullVariableReplacedListener(Class targetClass) {
        this.targetClass = targetClass;
        this.metaClass = this.$getStaticMetaClass();
    }

    @Override
    public void variableReplaced(VariableExpression original, VariableExpression replacement) {
        // do nothing
    }

    public Object methodMissing(String name, Object args) {
        return ScriptBytecodeAdapter.invokeMethodN(NullVariableReplacedListener.class, VariableReplacedListener.class, ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public static Object $static_methodMissing(String name, Object args) {
        return ScriptBytecodeAdapter.invokeMethodN(NullVariableReplacedListener.class, VariableReplacedListener.class, ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void propertyMissing(String name, Object value) {
        ScriptBytecodeAdapter.setProperty(value, null, VariableReplacedListener.class, ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));

    }

    public static void $static_propertyMissing(String name, Object value) {
        ScriptBytecodeAdapter.setProperty(value, null, VariableReplacedListener.class, ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));

    }

    public Object propertyMissing(String name) {
        return ScriptBytecodeAdapter.getProperty(NullVariableReplacedListener.class, VariableReplacedListener.class, ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));
    }

    public static Object $static_propertyMissing(String name) {
        return ScriptBytecodeAdapter.getProperty(NullVariableReplacedListener.class, VariableReplacedListener.class, ShortTypeHandling.castToString(new GStringImpl(new Object[]{name}, new String[]{"", ""})));
    }

    protected groovy.lang.MetaClass $getStaticMetaClass() {
        if (this.getClass() != NullVariableReplacedListener.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo localClassInfo = NullVariableReplacedListener.$staticClassInfo;
            if (localClassInfo == null) {
                NullVariableReplacedListener.$staticClassInfo = localClassInfo = ClassInfo.getClassInfo(this.getClass());
            }

            return localClassInfo.getMetaClass();
        }
    }

    @Override
    @Generated
    public groovy.lang.MetaClass getMetaClass() {
        groovy.lang.MetaClass metaClass = this.metaClass;
        if (metaClass != null) {
            return metaClass;
        } else {
            metaClass = this.$getStaticMetaClass();
            this.metaClass = metaClass;
            return metaClass;
        }
    }

    @Override
    @Generated
    public void setMetaClass(groovy.lang.MetaClass metaClass) {
        this.metaClass = metaClass;
    }

    @Override
    @Generated
    public Object invokeMethod(String name, Object args) {
        return this.getMetaClass().invokeMethod(this, name, args);
    }

    @Override
    @Generated
    public Object getProperty(String name) {
        return this.getMetaClass().getProperty(this, name);
    }

    @Override
    @Generated
    public void setProperty(String name, Object value) {
        this.getMetaClass().setProperty(this, name, value);
    }

}
