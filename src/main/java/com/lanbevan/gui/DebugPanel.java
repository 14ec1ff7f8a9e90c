/*
 * Builds the debugger console panel for one VM session and sends typed commands to a FrameState
 * debugger. When interactive, the constructor connects the console to input, output and VM event
 * listeners and redirects the session writer into the console. Commands from typing, history
 * replay or submit all pass through queueCommand. That method wraps them in CommandRunnable tasks
 * on a single shared executor.
 */
package com.lanbevan.gui;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import com.lanbevan.debug.AppConfig;
import com.lanbevan.debug.ExecutionListener;
import com.lanbevan.debug.BreakpointListener;
import com.lanbevan.debug.DebugEventWrapper;

public class DebugPanel extends JPanel {
	StackController vmEventManager;
	private AppConfig listeners;
	public DebugConsolePanel console;
	/** True while a VM is attached. */
	public boolean active = false;
	FrameState debugger;
	/**
	 * CommandInputListener uses this to tell whether input holds any word character.
	 */
	Pattern wordPattern = Pattern.compile("\\w", 74);
	/**
	 * Static and single-threaded, so commands from every panel run one at a time in submission
	 * order.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(1);

	public DebugPanel(VmSession session, boolean interactive) {
		super(new BorderLayout(5, 5));
		this.setBorder(new EtchedBorder());
		this.vmEventManager = session.getEvaluator();
		this.listeners = session.getVm();
		this.console = new DebugConsolePanel(null, false, interactive);
		this.add(this.console);
		this.debugger = new FrameState(session);
		// Non-interactive panels get no input listener, output hookup or event listeners, so they
		// only display what is printed to them.
		this.debugger.runImmediately = true;
		if(interactive) {
			this.console.addInputListener(new CommandInputListener(this));
			ConsoleOutputListener outputListener = new ConsoleOutputListener(this.console, true);
			this.listeners.addOutputListener(outputListener);
			session.setWriter(new PrintWriter(new ConsoleWriter(this.console)));
			VmEventListener eventListener = new VmEventListener(this, outputListener);
			// The event listener is inserted at position 0 of the VM listener list.
			this.listeners.addListener(0, eventListener);
			this.listeners.addExecutionListener((ExecutionListener) eventListener);
			this.listeners.addVmStateListener((BreakpointListener) eventListener);
			this.vmEventManager.addListener(eventListener);
		}
	}

	// Runs the history entries of a range such as "!3-7"; an open end runs up to the last entry
	final void runBreakRange(String range) {
		try {
			Pattern rangePattern = Pattern.compile("!([\\d\\s]+)-([\\d\\s]*)", 74);
			Matcher matcher = rangePattern.matcher(range);
			if(matcher.find()) {
				int first = Integer.valueOf(matcher.group(1).trim()).intValue();
				String lastText = matcher.group(2).trim();
				// For "!3-" with a history of 5 entries, this queues "!3", "!4" and "!5". If first
				// exceeds last, nothing is queued.
				int last = lastText.isEmpty()?GUI.debugPanel.console.output.historySize():Integer.valueOf(lastText).intValue();

				for(int index = first; index <= last; ++index) {
					this.queueCommand("!" + String.valueOf(index));
				}
			}
		} catch (PatternSyntaxException ignored) {
			;
		}

	}

	public void submit(String command) {
		// The command is queued before it is recorded in the console history.
		this.queueCommand(command);
		this.console.addHistory(command);
	}

	void showResult(DebugEventWrapper event) {
		// Silent events produce no console output.
		if(!event.isSilent()) {
			Thread.yield();
			this.console.runScriptFile(event.getOutput(), 0);
		}
	}

	public void setConnected(boolean connected) {
		this.active = connected;
	}

	final void queueCommand(String command) {
		executor.execute(new CommandRunnable(this, command));
	}

	
}
