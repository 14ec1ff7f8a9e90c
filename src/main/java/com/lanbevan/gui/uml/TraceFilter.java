/*
 * Describes one row of the trace table: either a single trace keyed by class or a named group
 * whose member classes each carry their own enabled flag, listed in insertion order in members.
 */
package com.lanbevan.gui.uml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TraceFilter implements Serializable {
	public char type = 0; // 0=single trace, 1=group
	public boolean enabled = true;
	public String label = null;
	public boolean expanded = true;
	String key;
	public HashMap<String, Boolean> memberStates = null;
	public ArrayList<String> members = null;

	static TraceFilter forClass(String cls) {
		TraceFilter filter = new TraceFilter();
		filter.key = cls;
		return filter;
	}

	public static TraceFilter forGroup(String groupName) {
		TraceFilter filter = new TraceFilter();
		filter.type = 1;
		filter.memberStates = new HashMap<>();
		filter.members = new ArrayList<>();
		filter.key = groupName;
		return filter;
	}

	/**
	 * Only valid on groups, since memberStates exists only when forGroup built the filter; a class
	 * is listed once even if set repeatedly.
	 */
	public void setMemberEnabled(String cls, boolean enabled) {
		if (this.members == null) {
			this.members = new ArrayList<>();
		}

		if (!this.members.contains(cls)) {
			this.members.add(cls);
		}

		this.memberStates.put(cls, enabled);
	}

	public void removeMember(String cls) {
		if (this.members != null) {
			this.members.remove(cls);
			this.memberStates.remove(cls);
		}
	}

	/**
	 * Members without a stored state count as disabled.
	 */
	boolean isMemberEnabled(String cls) {
		Boolean state = this.memberStates.get(cls);
		return state != null && state.booleanValue();
	}
}
