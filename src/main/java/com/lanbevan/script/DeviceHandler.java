/*
 * Exposes the debugger operations of DeviceHandlerImpl to scripts; every override here only
 * delegates to the superclass. They cover calls and logging, stack, table and local dumps, stack
 * frame access and traversal, thread identity, break management including groups, class and
 * exception listeners, commands and state. IStackFrameVisit is the callback that travelStackFrame
 * passes each JDI StackFrame to, together with a count.
 */
package com.lanbevan.script;

import com.sun.jdi.StackFrame;

import java.awt.event.ActionListener;
import java.util.List;

public class DeviceHandler extends DeviceHandlerImpl {

	public interface IStackFrameVisit {
		public boolean visit(StackFrame frame, int count);
	}


	@Override
	public String call(String param) {
		return super.call(param);
	}

	@Override
	public void alog(String tag, String fs, String y) {
		super.alog(tag, fs, y);
	}

	@Override
	public void showStack() {
		super.showStack();
	}

	@Override
	public void showStack(int c, boolean b, String h) {
		super.showStack(c, b, h);
	}

	@Override
	public void showTable(List<List<String>> table) {
		super.showTable(table);
	}

	@Override
	public void dump(String objectId) {
		super.dump(objectId);
	}

	@Override
	public void dumpLocals(int frame) {
		super.dumpLocals(frame);
	}

	/**
	 * The index picks one frame out of the getStackFrameCount frames; the valid range is decided
	 * by DeviceHandlerImpl.
	 */
	@Override
	public String getStackFrame(int index) {
		return super.getStackFrame(index);
	}

	@Override
	public int getStackFrameCount() {
		return super.getStackFrameCount();
	}

	/**
	 * The visitor gets each stack frame together with a count, through
	 * IStackFrameVisit.visit.
	 */
	@Override
	public void travelStackFrame(IStackFrameVisit visitor) {
		super.travelStackFrame(visitor);
	}

	@Override
	public long getThreadId() {
		return super.getThreadId();
	}

	@Override
	public String getThreadName() {
		return super.getThreadName();
	}

	@Override
	public void stopCurrentBreak() {
		super.stopCurrentBreak();
	}

	@Override
	public void stopBreak(String id) {
		super.stopBreak(id);
	}

	@Override
	public void setBreakEnable(String breakId, boolean enable) {
		super.setBreakEnable(breakId, enable);
	}

	@Override
	public void deleteBreak(String id) {
		super.deleteBreak(id);
	}

	@Override
	public void setBreakSuspend(String breakId, boolean suspend) {
		super.setBreakSuspend(breakId, suspend);
	}

	@Override
	public boolean addBreak(String breaksExp, boolean suspend, String name) {
		return super.addBreak(breaksExp, suspend, name);
	}

	/**
	 * The returned BreakInfo is the handle that addBreakToGroupBreak takes to add breaks to this
	 * group.
	 */
	@Override
	public DeviceHandlerImpl.BreakInfo addGroupBreak(String name) {
		return super.addGroupBreak(name);
	}

	/**
	 * Takes the same expression, suspend flag and name as addBreak, but attaches the break to the
	 * given group.
	 */
	@Override
	public boolean addBreakToGroupBreak(DeviceHandlerImpl.BreakInfo breakInfo, String breaksExp,
			boolean suspend, String name) {
		return super.addBreakToGroupBreak(breakInfo, breaksExp, suspend, name);
	}

	/**
	 * A listener added here is removed by passing the same reference to removeClassListener.
	 */
	@Override
	public void addClassListener(ActionListener listener) {
		super.addClassListener(listener);
	}

	@Override
	public void removeClassListener(ActionListener listener) {
		super.removeClassListener(listener);
	}

	/**
	 * As with class listeners, removal goes through removeExceptionListener with the same
	 * reference.
	 */
	@Override
	public void addExceptionListener(ActionListener listener) {
		super.addExceptionListener(listener);
	}

	@Override
	public void removeExceptionListener(ActionListener listener) {
		super.removeExceptionListener(listener);
	}

	@Override
	public void runCommand(String cmd) {
		super.runCommand(cmd);
	}

	@Override
	public int count() {
		return super.count();
	}

	@Override
	public void state(String state) {
		super.state(state);
	}

	
}
