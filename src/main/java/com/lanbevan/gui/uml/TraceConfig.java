/*
 * Holds one trace's settings: its breakpoints, class filter patterns, an activation counter, the
 * stack depth for recorded stack info and an optional data expression dumped with each event.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;

public class TraceConfig implements Serializable {
	ArrayList<BreakInfo> breakPoints = new ArrayList<>();
	ArrayList<String> classFilters = null;
	public int activateCount = 0;
	String configName = "";
	public int stackDepth = 2;
	public boolean attachData = false;
	public String dataExpression = "{locals}";

	public TraceConfig() {
		this.setClassFilters(AppSettings.breakDefaultFilter);
	}

	void addBreakPoint(BreakInfo b) {
		this.breakPoints.add(b);
	}

	/**
	 * Splits on a literal '|', so 'a.*|b' gives ['a.*', 'b']; trailing empty pieces are dropped by
	 * split.
	 */
	void setClassFilters(String classPatterns) {
		this.classFilters = new ArrayList<>();

		for(String filter : classPatterns.split("\\|")) {
			this.classFilters.add(filter);
		}

	}

	/**
	 * Inverse of setClassFilters; a null list gives an empty string.
	 */
	String joinClassFilters() {
		String joined = "";
		if (this.classFilters != null) {
			for(String filter : this.classFilters) {
				if (!joined.isEmpty()) {
					joined = joined + "|";
				}

				joined = joined + filter;
			}
		}

		return joined;
	}

	/**
	 * Filters are copied into a new list, but the BreakInfo objects are shared; when this config's
	 * filters are null the copy keeps the defaults its constructor set.
	 */
	TraceConfig copy() {
		TraceConfig copy = new TraceConfig();
		copy.activateCount = this.activateCount;
		copy.configName = this.configName;
		copy.stackDepth = this.stackDepth;
		copy.attachData = this.attachData;
		copy.dataExpression = this.dataExpression;
		if (this.classFilters != null) {
			copy.classFilters = new ArrayList<>();
			copy.classFilters.addAll(this.classFilters);
		}

		copy.breakPoints.addAll(this.breakPoints);
		return copy;
	}

	/**
	 * Copies settings only; configName and breakPoints of this config stay as they are.
	 */
	void copyFrom(TraceConfig other) {
		this.activateCount = other.activateCount;
		this.stackDepth = other.stackDepth;
		this.attachData = other.attachData;
		this.dataExpression = other.dataExpression;
		if (other.classFilters == null) {
			this.classFilters = null;
		} else {
			this.classFilters = new ArrayList<>();
			this.classFilters.addAll(other.classFilters);
		}

	}
}
