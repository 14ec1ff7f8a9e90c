package com.lanbevan.gui.uml;

import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.AppConfig2;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.ScriptManager;
import com.lanbevan.gui.classtree.ClassBrowser;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.script.DeviceHandler;
import com.lanbevan.script.GroovyBinder;
import com.lanbevan.script.GroovyBinderImpl;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JFrame;

public class UmlTraceManager {
	public HashMap<String, TraceConfig> nodeMap = null;
	ArrayList<TraceFilter> traceList = null;
	HashSet<BreakInfo> breakSet = new HashSet<BreakInfo>();
	HashMap<BreakInfo, TraceConfig> breakOwners = new HashMap<BreakInfo, TraceConfig>();

	static boolean started = false;
	static UmlTraceManager instance = null;
	UmlTraceRecorder tracer = new UmlTraceRecorder();
	GroovyBinder binder = new GroovyBinder();

	static String umlDir = null;
	static boolean scriptLoading = false;
	static JFrame umlWindow = null;

	public UmlTraceManager() {
		ProjectManager.getInstance().addListener(new UmlProjectListener(this));
	}

	final void reloadTraces() {
		traceList = AppConfig2.getInstance().traceFilters;
		nodeMap = AppConfig2.getInstance().traceConfigs;

		breakSet.clear();
		breakOwners.clear();
		for (String name : nodeMap.keySet()) {
			nodeMap.get(name).activateCount = 0;
		}

		HashSet<String> displays = new HashSet<String>();
		for (TraceFilter f : traceList) {
			if (f.type == '\0') {
				if (nodeMap.containsKey(f.key)) {
					TraceConfig config = nodeMap.get(f.key);
					if (f.enabled)
						config.activateCount++;
				}

				displays.add(f.key);
			} else {
				if (f.expanded) {
					if (f.label != null && !f.label.trim().isEmpty()) {
						addPendingTrace(f);
					}
				}

				if (f.enabled) {
					for (String member : f.members) {
						TraceConfig config = nodeMap.get(member);
						if (config == null)
							continue;

						if (f.isMemberEnabled(member)) {
							config.activateCount++;
						}

						displays.add(config.configName);
					}
				}
			}
		}

		for (String key : nodeMap.keySet()) {
			TraceConfig config = null;
			if (displays.contains(key)) {
				config = nodeMap.get(key);
			} else {
				continue;
			}

			if (config.activateCount > 0)
				for (BreakInfo bi : config.breakPoints) {
					breakSet.add(bi);
					breakOwners.put(bi, config);
				}
		}

		GUI.instance.traceView.reloadRows();
	}

	public synchronized static UmlTraceManager getInstance() {
		if (instance == null) {
			instance = new UmlTraceManager();
		}

		if (umlDir == null) {
			umlDir = GUI.installDir + File.separator + "uml" + File.separator;
		}

		return instance;
	}

	public void clearClassBreaks(String typeName) {
		if (nodeMap.containsKey(typeName)) {
			for (BreakInfo b : nodeMap.get(typeName).breakPoints) {
				breakSet.remove(b);
				breakOwners.remove(b);
				BreakManager.getInstance().unhookBreak(b);
			}
		}
	}

	public void removeNode(TraceConfig config) {
		if (config == null)
			return;

		for (BreakInfo b : config.breakPoints) {
			breakSet.remove(b);
			breakOwners.remove(b);
			BreakManager.getInstance().unhookBreak(b);
		}

		config.breakPoints.clear();

		nodeMap.remove(config.configName);
	}

	public void removeTrace(TraceFilter f) {
		if (f.type == '\0') {
			TraceConfig node = nodeMap.get(f.key);
			if (countRefs(node) <= 1) {
				removeNode(node);
			}
		} else {
			for (String member : f.members) {
				TraceConfig node = nodeMap.get(member);
				if (countRefs(node) <= 1) {
					removeNode(node);
				}
			}

			if (f.expanded) {
				removePending(f);
			}
		}

		traceList.remove(f);
	}

	public void removeAllTraces() {
		if (traceList != null) {
			ArrayList<TraceFilter> list = new ArrayList<>();
			list.addAll(traceList);

			for (TraceFilter f : list) {
				removeTrace(f);
			}
			GUI.instance.traceView.reloadRows();
		}
	}

	public int countRefs(TraceConfig node) {
		int count = 0;
		if (node == null)
			return count;

		for (TraceFilter f : traceList) {
			if (f.type == '\0') {
				if (f.key.equals(node.configName)) {
					count++;
				}
			} else {
				for (String member : f.members) {
					if (member.equals(node.configName)) {
						count++;
					}
				}
			}
		}

		return count;
	}

	public TraceConfig getOrCreateNode(String configName) {
		TraceConfig config = null;
		if (nodeMap.containsKey(configName)) {
			config = nodeMap.get(configName);
		} else {
			config = new TraceConfig();
			config.configName = configName;
			nodeMap.put(configName, config);
		}
		return config;
	}

	public TraceConfig addClassTrace(Window owner, String type, TraceFilter f) {
		String configName = "class:" + type;
		TraceConfig config;
		boolean exists = false;
		if (nodeMap.containsKey(configName)) {
			exists = true;
			config = getInstance().getOrCreateNode(configName);
		} else {
			config = getInstance().getOrCreateNode(configName);
			config.activateCount = 1;
		}

		// dialog result: 0 = cancelled, 2 = delete requested
		int r = TraceEditDialog.showDialog(owner, config, exists);
		{
			if (r == 0) {
				if (!exists)
					getInstance().nodeMap.remove(configName);
				return null;
			} else if (r == 2) {
				if (f == null)
					return null;

				if (f.type == '\0')
					traceList.remove(f);
				else
					f.members.remove(configName);

				if (countRefs(config) < 1) {
					getInstance().removeNode(config);
				}

				return null;
			}
		}

		addClassBreak(configName, type);

		return config;
	}

	public void addGroupTrace(ArrayList<String> types, String filter) {
		if (types.size() < 1)
			return;

		String key = "group:[trace]";
		if (filter != null)
			key += filter;
		TraceFilter f = null;
		for (TraceFilter fi : traceList) {
			if (fi.key.equals(key) && fi.type == '\u0001') {
				f = fi;
			}
		}

		boolean exists = true;
		if (f == null) {
			f = TraceFilter.forGroup(key);
			f.enabled = true;
			traceList.add(f);
			exists = false;
		}

		HashMap<String, TraceConfig> nodes = getInstance().nodeMap;
		TraceConfig org = null;
		for (String type : types) {
			String configName = "class:" + type;
			if (nodes.containsKey(configName) && org == null) {
				org = nodes.get(configName);
				break;
			}
		}

		if (org == null)
			org = new TraceConfig();
		TraceConfig c = new TraceConfig();
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		for (String type : types) {
			sb.append(type);
		}
		sb.append(">");
		c.configName = sb.toString();
		if (org != null) {
			c.setClassFilters(org.joinClassFilters());
			c.activateCount = f.enabled ? 1 : 0;
			f.label = filter;
			f.expanded = true;
			c.stackDepth = org.stackDepth;

		}

		// dialog result: 0 = cancelled, 2 = delete requested
		int r = TraceEditDialog.showDialog(GUI.instance, c, exists);
		{
			if (r == 0) {
				if (!exists)
					traceList.remove(f);
				return;
			} else if (r == 2) {

				for (String type : types) {
					TraceConfig tc = getInstance().getOrCreateNode("class:" + type);
					getInstance().removeNode(tc);
				}

				traceList.remove(f);

				return;
			}
		}

		f.enabled = c.activateCount > 0;
		for (String type : types) {
			TraceConfig n = getInstance().getOrCreateNode("class:" + type);
			n.stackDepth = c.stackDepth;
			if (c.activateCount > 0)
				n.activateCount++;
			else if (n.activateCount > 0)
				n.activateCount--;
			n.classFilters = (ArrayList<String>) c.classFilters.clone();
			addClassBreak("class:" + type, type);
			f.setMemberEnabled(n.configName, f.enabled);
		}

		addPendingTrace(f);

		GUI.instance.traceView.reloadRows();
	}

	public void toggleClassTrace(Window owner, String type) {
		TraceConfig node = addClassTrace(owner, type, null);
		String configName = "class:" + type;
		if (node != null) {
			updateTraceState(node);
		} else if (!getInstance().nodeMap.containsKey(configName)) {
			getInstance().removeTraceFor(configName);
		}
	}

	public void addClassBreak(String configName, String type) {
		getInstance().clearClassBreaks(configName);
		BreakInfo base = new BreakInfo();
		base.mBeSuspend = false;
		base.setupClassBreak(false);
		base.mPolicy = AppSettings.traceSuspendPolicy;

		boolean unloadTrace = AppSettings.umlTraceMonitorExit;

		try {
			BreakInfo binfo = (BreakInfo) base.clone();
			binfo.mClassName = type;
			getInstance().addBreak(configName, binfo, true);

			if (unloadTrace && !AppSettings.optimizeClassBreakTrace) {
				BreakInfo einfo = (BreakInfo) binfo.clone();
				einfo.setupClassBreak(true);

				getInstance().addBreak(configName, einfo, false);
			}

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public void addBreak(String desc, BreakInfo binfo, boolean first) {
		TraceConfig config = null;
		if (nodeMap.containsKey(desc)) {
			config = nodeMap.get(desc);
			if (first)
				config.breakPoints.clear();
		} else {
			config = new TraceConfig();
			config.configName = desc;
			nodeMap.put(desc, config);
		}

		config.addBreakPoint(binfo);

		if (config.activateCount > 0) {
			if (AppSettings.optimizeClassBreakTrace && GUI.connected && binfo.mBreakType == BreakInfo.BREAK_TYPE_LINE
					&& binfo.mLineNo < 0 && !binfo.mClassName.contains("*")) {
				clearClassBreaks(desc);
				setBreakOnMethods(binfo, config);
			} else {
				breakSet.add(binfo);
				breakOwners.put(binfo, config);
				applyBreak(binfo, config);
			}
		}

		if (config.activateCount > 0) {
			if (GUI.autoOpenUml) {
				openUmlWindow(false);
			}
		}
	}

	void setBreakOnMethods(BreakInfo binfo, TraceConfig config) {
		ArrayList<ReferenceType> classes = GUI.vmSession.searchClass(binfo.mClassName);
		try {
			config.breakPoints.remove(binfo);
			for (ReferenceType cls : classes) {
				for (Method mth : cls.methods()) {
					BreakInfo b = (BreakInfo) binfo.clone();
					// methods matching one of the filters get no breakpoint
					boolean excluded = false;
					for (String filter : config.classFilters) {
						if (TextUtils.matchesWildcardOrExact(filter, mth.name())) {
							excluded = true;
							break;
						}
					}

					if (!excluded) {
						ClassBrowser.setBreakInfoFromMethod(mth, b);
						breakSet.add(b);
						breakOwners.put(b, config);
						config.addBreakPoint(b);
						BreakManager.getInstance().runBreak(b);
					}
				}
			}

			breakSet.remove(binfo);
			breakOwners.remove(binfo);

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public void resetPolicies() {
		for (BreakInfo b : breakSet) {
			b.mPolicy = AppSettings.traceSuspendPolicy;
		}
	}

	void applyBreak(BreakInfo binfo, TraceConfig config) {
		if (AppSettings.optimizeClassBreakTrace && GUI.connected && binfo.mBreakType == BreakInfo.BREAK_TYPE_LINE
				&& binfo.mLineNo < 0 && !binfo.mClassName.contains("*")) {
			clearClassBreaks(config.configName);
			setBreakOnMethods(binfo, config);
			return;
		}

		BreakManager.getInstance().runBreak(binfo);
	}

	public void refreshBreaks() {
		boolean merged = false;

		HashSet<BreakInfo> infos = new HashSet<BreakInfo>();
		reloadTraces();
		infos.addAll(breakSet);

		for (BreakInfo binfo : infos) {
			if (breakOwners.get(binfo) == null)
				continue;
			if (breakOwners.get(binfo).activateCount > 0) {
				merged = true;
				applyBreak(binfo, breakOwners.get(binfo));
			}
		}

		if (merged && GUI.autoOpenUml) {
			openUmlWindow(false);
		}
	}

	public boolean handleBreak(BreakInfo binfo, DeviceHandler x) {
		if (binfo == null)
			return false;

		if (!breakSet.contains(binfo) && !binfo.isUMLTrace()) {
			return false;
		}

		TraceConfig node = breakOwners.get(binfo);

		try {
			tracer.recordBreakTrace(x, node, binfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}

	public void updateTraceState(TraceConfig node) {
		for (TraceFilter f : traceList) {
			if (f.type == '\0') {
				if (f.key.equals(node.configName)) {
					f.enabled = node.activateCount > 0;
					return;
				}
			} else {
				if (f.enabled) {
					for (String member : f.members) {
						if (member.equals(node.configName)) {
							f.memberStates.put(member, node.activateCount > 0);
							return;
						}
					}
				}
			}
		}

		TraceFilter f = TraceFilter.forClass(node.configName);
		traceList.add(f);

		GUI.instance.traceView.reloadRows();
	}

	public void removeTraceFor(String configName) {
		ArrayList<TraceFilter> filters = new ArrayList<TraceFilter>();
		for (TraceFilter f : traceList) {
			if (f.type == '\0') {
				if (f.key.equals(configName)) {
					filters.add(f);
				}
			} else {
				ArrayList<String> members = new ArrayList<String>();
				for (String member : f.members) {
					if (member.equals(configName)) {
						members.add(member);
					}
				}
				f.members.removeAll(members);
			}
		}
		traceList.removeAll(filters);

		GUI.instance.traceView.reloadRows();
	}

	public void openUmlWindow(boolean front) {

		if (scriptLoading)
			return;

		if (umlWindow != null && umlWindow.isVisible()) {
			if (front) {
				if (umlWindow.getExtendedState() == JFrame.ICONIFIED)
					umlWindow.setExtendedState(JFrame.NORMAL);
				umlWindow.requestFocus();
				umlWindow.toFront();
			}

			return;
		}
		scriptLoading = true;

		String path = "", configPath = "";
		if (new File(umlDir + "UMLTrace.groovy").exists()) {
			path = FileUtil.readTextDefault(umlDir + "UMLTrace.groovy");
			path = ScriptUtils.addModifiedTimeToScript(path, new File(umlDir + "UMLTrace.groovy").lastModified());
			GroovyBinderImpl._setScriptPath(binder, umlDir + "UMLTrace.groovy");
		} else if (new File(umlDir + "UMLTrace.file").exists()) {
			// UMLTrace.file holds the path of the script to load
			configPath = FileUtil.readTextDefault(umlDir + "UMLTrace.file");
			path = FileUtil.readTextDefault(configPath.trim());

			path = ScriptUtils.addModifiedTimeToScript(path, new File(configPath.trim()).lastModified());
			GroovyBinderImpl._setScriptPath(binder, configPath.trim());
		}

		IndeterminateProgressDialog dlg = IndeterminateProgressDialog.display(new LoadCancelListener(this),
				GUI.getString("str_msg_load_script"));
		ScriptManager.getInstance().loadScriptCached(path, umlDir, "UMLTrace", null, binder,
				new ScriptLoadedListener(this, dlg));
	}

	public void refreshUml(Window owner) {
		GUI.refreshViews();
	}

	public void applyNodeState(TraceConfig node) {
		String className = null;
		if (node.configName.startsWith("class:")) {
			className = node.configName.substring("class:".length());
		}

		if (node.activateCount > 0) {
			addClassBreak(node.configName, className);
		} else {
			getInstance().clearClassBreaks(node.configName);
		}
	}

	public void modifyTrace(String path, ActionListener listener, TraceFilter f) {
		if (path.startsWith("class:")) {
			String clsName = path.substring("class:".length());
			addClassTrace(GUI.instance, clsName, f);
			listener.actionPerformed(new ActionEvent(path, 0, "finish"));
		} else if (path.startsWith(":R:")) {
			System.err.println("onModifyUmlTraceHandler: error");
			GUI.openRemoteFile(path, "-1", false, new RemoteModifyListener(this, path, listener));
		} else if (path.indexOf(":") > 1) {
			System.err.println("onModifyUmlTraceHandler: error");
			GUI.openFile(path, "-1", false, new LocalModifyListener(this, path, listener));
		} else {
			System.err.println("onModifyUmlTraceHandler: error");
			boolean ok = GUI.openFile(path, "-1", true);

			if (ok) {
				GUI.getActiveEditor().traceUml();
				listener.actionPerformed(new ActionEvent(path, 0, "finish"));
			}
		}
	}

	public void modifyTraces(ArrayList<TraceFilter> traces, ActionListener listener) {
		TraceFilter first = traces.get(0);
		TraceConfig c = null;
		if (first.type == '\0') {
			c = nodeMap.get(first.key);
		} else {
			c = nodeMap.get(first.members.get(0));
		}

		TraceConfig node = c.copy();
		node.configName = "...";
		// dialog result: 1 = accepted, 2 = delete requested
		int r = TraceEditDialog.showDialog(GUI.instance, node, true);

		if (r == 1) {
			for (TraceFilter f : traces) {
				if (f.type == '\0') {
					nodeMap.get(f.key).copyFrom(node);
				} else {
					f.enabled = node.activateCount > 0;
					if (node.activateCount > 0)
						f.memberStates = new HashMap<String, Boolean>();
					else
						f.memberStates = null;
					for (String member : f.members) {
						nodeMap.get(member).copyFrom(node);

						if (node.activateCount > 0) {
							f.memberStates.put(member, true);
						}
					}
				}
			}

			listener.actionPerformed(new ActionEvent("", 0, "finish"));
		} else if (r == 2) {
			for (TraceFilter f : traces) {
				getInstance().removeTrace(f);
			}

			listener.actionPerformed(new ActionEvent("", 0, "finish"));
		}
	}

	ActionListener breakListener = null;
	HashSet<TraceFilter> pendingTraces = null;

	public void addPendingTrace(TraceFilter f) {
		if (breakListener == null) {
			breakListener = new BreakEventListener(this, f);
			BreakManager.getInstance().addActionListener(breakListener);
		}

		if (pendingTraces == null)
			pendingTraces = new HashSet<TraceFilter>();
		pendingTraces.add(f);
	}

	public void clearPending() {
		if (pendingTraces != null)
			pendingTraces.clear();
	}

	public void removePending(TraceFilter f) {
		if (pendingTraces != null)
			pendingTraces.remove(f);
	}

}
