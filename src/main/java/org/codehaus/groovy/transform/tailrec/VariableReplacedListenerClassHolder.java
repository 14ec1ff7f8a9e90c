package org.codehaus.groovy.transform.tailrec;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

class VariableReplacedListenerClassHolder implements GroovyObject {
	static Class listenerClass = VariableReplacedListener.class;
	private static ClassInfo $staticClassInfo;
	public static transient boolean __$stMC;
	private transient MetaClass metaClass;
	private static SoftReference $callSiteArray;

	public VariableReplacedListenerClassHolder() {
		$getCallSiteArray();
		this.metaClass = this.$getStaticMetaClass();
	}

	protected groovy.lang.MetaClass $getStaticMetaClass() {
		if (this.getClass() != VariableReplacedListenerClassHolder.class) {
			return ScriptBytecodeAdapter.initMetaClass(this);
		} else {
			ClassInfo localClassInfo = VariableReplacedListenerClassHolder.$staticClassInfo;
			if (localClassInfo == null) {
				VariableReplacedListenerClassHolder.$staticClassInfo = localClassInfo =
				  ClassInfo.getClassInfo(this.getClass());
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

	private static CallSiteArray $createCallSiteArray() {
		String[] names = new String[0];
		return new CallSiteArray(VariableReplacedListenerClassHolder.class, names);
	}

	public static CallSite[] $getCallSiteArray() {
		CallSiteArray array;
		if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
			array = $createCallSiteArray();
			$callSiteArray = new SoftReference<>(array);
		}
		return array.array;
	}

}
