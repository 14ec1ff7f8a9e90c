/*
 * recordBreakTrace is the single entry point: it reads the top two frames from the device handler,
 * drops hits outside the breakpoint's class, whose method name matches a class filter, or (by
 * default) between methods of one outer class, then emits a return or a call event. The private
 * helpers parse frame strings by cutting off the ':line' suffix, the '(params)' list and '$inner'
 * class parts. Per-thread maps from stack depth to the frame that opened an activation let later
 * hits close activations whose frames have left the stack. The static flags are shared by every
 * recorder.
 */
package com.lanbevan.gui.uml;

import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager.BreakInfo;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.script.DeviceHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns the stack frames of a hit breakpoint into sequence-diagram trace events
 * (calls {@code ->}, returns {@code -->}, activations {@code +} and {@code -})
 * and sends them through the device handler's "uml_trace" callback.
 *
 * <p>Open activations are tracked per thread, keyed by stack frame count.</p>
 */
class UmlTraceRecorder {
	/**
	 * When true, '$' becomes '_' so inner classes get their own nodes and keys; when false names
	 * are cut at '$' and the inner name moves into the method label.
	 */
	static boolean useUnderscoreNames = false;
	/**
	 * Turns on the '+' and '-' activation events and the call-map bookkeeping that closes them.
	 */
	static boolean showReturns = true;
	/**
	 * Drops hits whose caller and current frame share one outer class path.
	 */
	static boolean skipSameClassCalls = true;
	/**
	 * Thread id to a map from stack frame count at the time of a call to the tagged frame that
	 * opened its activation; entries persist for the recorder's lifetime.
	 */
	HashMap<Long, HashMap<Integer, String>> threadCallMaps = new HashMap<>();
	/**
	 * One map reused for every event; each event clears it first so no key of the previous event,
	 * such as data or stackInfo, is passed on.
	 */
	HashMap<String, Object> traceArgs = new HashMap<>();
	/**
	 * Positions in the array returned by splitFrameName.
	 */
	static int IDX_METHOD = 0;
	static int IDX_CLASS = 1;
	static int IDX_CLASS_PATH = 2;
	static int IDX_FRAME = 3;

	/**
	 * Every path returns null; all output goes through the uml_trace callback, in the order the
	 * events are emitted here.
	 */
	String recordBreakTrace(DeviceHandler handler, TraceConfig config, BreakInfo breakInfo) {
		String currentFrame = handler.getStackFrame(0);
		String suffix = "";
		if (currentFrame == null) {
			// With no frame available only a method breakpoint can be traced, using its own class
			// and method as the frame.
			if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_METHOD) {
				currentFrame = breakInfo.mClassName + "." + breakInfo.mMethod;
			} else {
				return null;
			}
		} else if (!breakInfo.mClassName.contains(getClassPathOf(currentFrame))) {
			// The frame's class path must occur in the breakpoint's class name; for
			// 'pkg.A.m(int):17' the path tested is 'pkg.A'.
			return null;
		}

		// Filters are matched against the frame's method name, not its class; for
		// 'pkg.A.m(int):17' that is 'm', and any match drops the hit, while a null config skips
		// the check.
		if (config != null && config.classFilters != null && config.classFilters.size() > 0) {
			String methodName = getMethodName(currentFrame);
			if (!methodName.isEmpty()) {
				for(String filter : config.classFilters) {
					if (TextUtils.matchesWildcardOrExact(filter, methodName)) {
						return null;
					}
				}
			}
		}

		// fullFrame keeps the ':line' suffix for stack info, while currentFrame loses it so it
		// compares equal to stored call-map entries.
		String fullFrame = currentFrame;
		if (currentFrame.indexOf(":") > 0) {
			currentFrame = currentFrame.substring(0, currentFrame.indexOf(":"));
		}

		// For 'com.x.Foo$Bar.run(int)' this gives method 'run(int)', class 'Foo$Bar' and class
		// path 'com.x.Foo$Bar'.
		String[] frameParts = splitFrameName(currentFrame);
		String methodPart = frameParts[IDX_METHOD];
		String className = frameParts[IDX_CLASS];
		String classPathPart = frameParts[IDX_CLASS_PATH];
		String callerFrame = handler.getStackFrame(1);
		String callerMethod = "";
		String callerClass = "";
		String callerClassPath = "";
		if (callerFrame == null) {
			// Without a caller frame the callee's class stands in for the caller.
			callerClass = className;
			callerFrame = "";
		} else {
			String[] callerParts = splitFrameName(callerFrame);
			callerMethod = callerParts[IDX_METHOD];
			callerClass = callerParts[IDX_CLASS];
			callerClassPath = callerParts[IDX_CLASS_PATH];
		}
		String callerKey = classPathPart;
		// calleeKey holds the caller frame's outer class path and callerKey the current frame's,
		// each with its inner-class part handled by stripInnerSuffix.
		String calleeKey = stripInnerSuffix(callerClassPath);
		callerKey = stripInnerSuffix(classPathPart);
		// 'A$B' calling into 'A' is dropped here unless useUnderscoreNames has turned the keys
		// into 'A_B' and 'A'.
		if (skipSameClassCalls && calleeKey.equals(callerKey)) {
			return null;
		}

		// Node names drop the inner class, so it is kept in the label instead: 'Foo$Bar' with
		// 'run(int)' gives '$Bar:run(int)'.
		if (!useUnderscoreNames && className.contains("$")) {
			methodPart = "$" + getInnerSuffix(className) + ":" + methodPart;
		}

		String threadName = handler.getThreadName();
		String caller = formatNodeName(stripInnerSuffix(callerClass), threadName);
		String callee = formatNodeName(stripInnerSuffix(className), threadName);
		// Activations are tracked per thread so hits from different threads never close each
		// other's entries.
		HashMap<Integer, String> callMap = getThreadCallMap(handler.getThreadId());

		// A line breakpoint with mLineNo -2 is handled as a return rather than a call.
		if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_LINE && breakInfo.mLineNo == -2) {
			// Equal keys only get here with same-class skipping off; then no return arrow is
			// drawn, though the activation below may still close.
			if (!calleeKey.equals(callerKey)) {
				String returnLabel = methodPart;
				// The label drops parameters: 'run(int)' becomes 'return:run'.
				if (returnLabel.indexOf("(") > 0) {
					returnLabel = returnLabel.substring(0, returnLabel.indexOf("("));
				}

				returnLabel = "return:" + returnLabel;
				traceArgs.clear();
				traceArgs.put("arg", callee + "-->" + caller + ":" + returnLabel + getFrameKey(callerFrame) + "\n");
				traceArgs.put("from", callee);
				traceArgs.put("to", caller);
				// activate carries the number of open activations on this thread before the event.
				traceArgs.put("activate", Integer.valueOf(callMap.size()));
				traceArgs.put("classPath", getClassPathOf(callerFrame));
				// Unlike the filter check above, this dereferences config, so config must not be
				// null on this path or the call path.
				if (config.attachData && config.dataExpression != null && !config.dataExpression.isEmpty()) {
					traceArgs.put("data", BreakManager.getInstance().buildDump(config.dataExpression, 2));
				}

				String stackInfo = buildStackInfo(config.stackDepth, handler, fullFrame, callerFrame);
				traceArgs.put("stackInfo", stackInfo);
				// Stack info is empty only when a depth above 2 collects no frames; then the two
				// known frames are sent instead.
				if (stackInfo.isEmpty()) {
					traceArgs.put("frames", buildFrameLabel(currentFrame, callerFrame));
				} else {
					// The tab-and-'>' markers are removed so frames holds plain 'method:line'
					// lines.
					traceArgs.put("frames", stackInfo.replace("\t>", ""));
				}

				handler.handler.invoke("uml_trace", "", traceArgs);
			}

			if (showReturns) {
				int frameCount = handler.getStackFrameCount();
				// The activation at this exact depth closes only if this same frame opened it; the
				// closing line then notes depth, open count and frame, e.g. ' //4:2
				// //return:pkg.A.m(int)'.
				if (callMap.containsKey(Integer.valueOf(frameCount)) && callMap.get(Integer.valueOf(frameCount)).equals(tagWithFrameId(currentFrame, frameCount, handler))) {
					// suffix stays set for the rest of this call, so later closing lines carry the
					// same note.
					suffix = " //" + String.valueOf(frameCount) + ":" + String.valueOf(callMap.size()) + " //return:" + stripFrameId(callMap.get(Integer.valueOf(frameCount)));
					traceArgs.clear();
					traceArgs.put("arg", "- " + formatNodeName(getOwnerClass(stripFrameId(callMap.get(Integer.valueOf(frameCount)))), threadName) + suffix + "\n");
					traceArgs.put("activate", Integer.valueOf(callMap.size()));
					handler.handler.invoke("uml_trace", "", traceArgs);
					callMap.remove(Integer.valueOf(frameCount));
				}
			}
		}

		if (showReturns) {
			// Close activations whose frames are no longer on the stack.
			int frameCount = handler.getStackFrameCount();
			ArrayList<Integer> pendingRemoval = new ArrayList<>();
			// A stored depth at or above the current frame count means that frame has returned;
			// key 5 with 4 frames left closes it.
			for(Integer frame : callMap.keySet()) {
				if (frame.intValue() >= frameCount) {
					pendingRemoval.add(frame);
					traceArgs.clear();
					traceArgs.put("arg", "- " + formatNodeName(getOwnerClass(stripFrameId(callMap.get(frame))), threadName) + suffix + "\n");
					traceArgs.put("activate", Integer.valueOf(callMap.size()));
					handler.handler.invoke("uml_trace", "", traceArgs);
				} else if (frame.intValue() > 0) {
					// A stored depth d sits at index frameCount - d from the top; if a different
					// frame is there now, the original call has ended and its activation closes.
					String refreshedFrame = handler.getStackFrame(frameCount - frame.intValue());
					String[] refreshedParts = splitFrameName(refreshedFrame);
					if (refreshedParts != null) {
						refreshedParts[IDX_FRAME] = tagWithFrameId(refreshedParts[IDX_FRAME], frameCount - frame.intValue(), handler);
						if (refreshedParts[IDX_FRAME] == null || !refreshedParts[IDX_FRAME].equals(callMap.get(frame))) {
							pendingRemoval.add(frame);
							traceArgs.clear();
							traceArgs.put("arg", "- " + formatNodeName(getOwnerClass(stripFrameId(callMap.get(frame))), threadName) + suffix + "\n");
							traceArgs.put("activate", Integer.valueOf(callMap.size()));
							handler.handler.invoke("uml_trace", "", traceArgs);
						}
					}
				}
			}

			// Removal waits until the key set is no longer iterated, which avoids a
			// ConcurrentModificationException.
			for(Integer frame : pendingRemoval) {
				callMap.remove(frame);
			}
		}

		// Return hits stop here; only calls open new activations.
		if (breakInfo.mBreakType == BreakInfo.BREAK_TYPE_LINE && breakInfo.mLineNo == -2) {
			return null;
		} else {
			if (showReturns && callMap.containsKey(Integer.valueOf(handler.getStackFrameCount()))) {
				traceArgs.clear();
				traceArgs.put("arg", "- " + formatNodeName(getOwnerClass(stripFrameId(callMap.get(Integer.valueOf(handler.getStackFrameCount())))), threadName) + suffix + "\n");
				traceArgs.put("activate", Integer.valueOf(callMap.size()));
				handler.handler.invoke("uml_trace", "", traceArgs);
				callMap.remove(Integer.valueOf(handler.getStackFrameCount()));
			}

			traceArgs.clear();
			// Call arrow such as 'Main->Foo:$Bar:run(int)@com.x.Main@@42', where the caller's
			// frame key ends the label.
			traceArgs.put("arg", caller + "->" + callee + ":" + methodPart + getFrameKey(callerFrame) + "\n");
			traceArgs.put("from", caller);
			traceArgs.put("to", callee);
			traceArgs.put("activate", Integer.valueOf(callMap.size()));
			String stackInfo = buildStackInfo(config.stackDepth, handler, fullFrame, callerFrame);
			traceArgs.put("stackInfo", stackInfo);
			if (config.attachData && config.dataExpression != null && !config.dataExpression.isEmpty()) {
				traceArgs.put("data", BreakManager.getInstance().buildDump(config.dataExpression, 2));
			}

			// This is the current frame's outer class path, while the return event sends the
			// caller frame's class path.
			traceArgs.put("classPath", callerKey);
			if (stackInfo.isEmpty()) {
				traceArgs.put("frames", buildFrameLabel(currentFrame, callerFrame));
			} else {
				traceArgs.put("frames", stackInfo.replace("\t>", ""));
			}

			handler.handler.invoke("uml_trace", "", traceArgs);
			if (showReturns) {
				traceArgs.clear();
				// The activation is named from the current frame's class path so it lands on the
				// callee's node.
				traceArgs.put("arg", "+ " + formatNodeName(stripInnerSuffix(getSimpleName(classPathPart)), threadName) + suffix + "\n");
				traceArgs.put("activate", Integer.valueOf(callMap.size()));
				handler.handler.invoke("uml_trace", "", traceArgs);
				int frameCount = handler.getStackFrameCount();
				// Stored under the current frame count so a later hit finds it by depth, with the
				// frame without line number to confirm it is the same call.
				callMap.put(Integer.valueOf(frameCount), tagWithFrameId(currentFrame, frameCount, handler));
			}

			return null;
		}
	}

	/**
	 * Creates the map on first use for a thread id; later calls return that same map.
	 */
	HashMap<Integer, String> getThreadCallMap(long threadId) {
		if (threadCallMaps.containsKey(Long.valueOf(threadId))) {
			return threadCallMaps.get(Long.valueOf(threadId));
		} else {
			HashMap<Integer, String> callMap = new HashMap<>();
			threadCallMaps.put(Long.valueOf(threadId), callMap);
			return callMap;
		}
	}

	String buildFrameLabel(String currentFrame, String callerFrame) {
		// Strip the line number from the caller label (e.g. "A" not "A:77").
		if (callerFrame.contains(":")) {
			callerFrame = callerFrame.substring(0, callerFrame.indexOf(":"));
		}

		return currentFrame + "\n" + callerFrame;
	}

	/**
	 * Depth 2 or less uses the frames already read (2 gives both, lower only the current one);
	 * larger depths walk the stack with StackFrameCollector, whose visit returns false once
	 * stackDepth frames are recorded.
	 */
	String buildStackInfo(int stackDepth, DeviceHandler handler, String currentFrame, String callerFrame) {
		StringBuilder builder = new StringBuilder();
		if (stackDepth <= 2) {
			builder.append("\t>").append(currentFrame).append("\n");
			if (stackDepth == 2) {
				builder.append("\t>").append(callerFrame).append("\n");
			}

			return builder.toString();
		} else {
			if (stackDepth > 0) {
				handler.travelStackFrame(new StackFrameCollector(this, builder, stackDepth));
			}

			return builder.toString();
		}
	}

	/**
	 * The ':id:' marker is added only while UmlTraceManager.started is set, and stripFrameId
	 * removes it under the same flag, so 'pkg.A.m(int)' round-trips through 'pkg.A.m(int):id:'.
	 */
	String tagWithFrameId(String frame, int frameIndex, DeviceHandler handler) {
		return UmlTraceManager.started ? frame + ":id:" : frame;
	}

	String stripFrameId(String frame) {
		return UmlTraceManager.started && frame.contains(":id:") ? frame.substring(0, frame.indexOf(":id:")) : frame;
	}

	private String[] splitFrameName(String frame) {
		// Drops the ":line" suffix and splits into method (with params), simple class and class path.
		String methodName = "";
		String methodParams = "";
		String className = "";
		String classPath = "";
		String packageName = "";
		String[] parts = new String[4];
		if (frame == null) {
			return null;
		} else {
			if (frame.indexOf(":") > 0) {
				frame = frame.substring(0, frame.indexOf(":"));
			}

			parts[IDX_FRAME] = frame;
			methodName = frame;
			// Without a dot the whole text stays the method name and both class fields stay empty.
			if (frame.contains(".")) {
				if (frame.indexOf("(") > 0) {
					// Cutting at the last '(' keeps the whole parameter list, so 'run(int)' keeps
					// '(int)'.
					methodParams = frame.substring(frame.lastIndexOf("("));
					frame = frame.substring(0, frame.lastIndexOf("("));
				}

				methodName = frame.substring(frame.lastIndexOf(".") + 1);
				classPath = frame.substring(0, frame.lastIndexOf("."));
				methodName = methodName + methodParams;
			}

			className = classPath;
			if (classPath.contains(".")) {
				className = classPath.substring(classPath.lastIndexOf(".") + 1);
				packageName = classPath.substring(0, classPath.lastIndexOf("."));
			}

			parts[IDX_METHOD] = methodName;
			parts[IDX_CLASS] = className;
			parts[IDX_CLASS_PATH] = classPath;
			return parts;
		}
	}

	/**
	 * 'com.x.Foo$Bar' on thread 'main' gives 'Foo'; on thread 'pool-1' it gives 'Foo.pool_1',
	 * since ':' in thread names and spaces, '#' and '-' all become '_'.
	 */
	private String formatNodeName(String className, String threadName) {
		String rawName = className;
		if (rawName.contains(".")) {
			rawName = rawName.substring(rawName.lastIndexOf(".") + 1);
		}

		if (rawName.contains("$")) {
			rawName = rawName.substring(0, rawName.indexOf("$"));
		}

		if (!"main".equals(threadName)) {
			String displayThread = threadName.replace(":", "_");
			rawName = rawName + "." + displayThread;
		}

		return rawName.trim().replace(" ", "_").replace("#", "_").replace("-", "_");
	}

	private String getSimpleName(String classPath) {
		if (classPath.contains(".")) {
			return classPath.substring(classPath.lastIndexOf(".") + 1);
		} else {
			return classPath;
		}
	}

	private String getClassPathOf(String frameJson) {
		// Returns the class path of "A.m:17"; without a dot it falls back to "@@17" (or "").
		String classPathPart = "";
		if (frameJson.indexOf(":") > 0) {
			classPathPart = "@@" + frameJson.substring(frameJson.lastIndexOf(":") + 1);
		}

		String frameWithoutLineNo = frameJson;
		if (frameJson.indexOf("(") > 0) {
			frameWithoutLineNo = frameJson.substring(0, frameJson.indexOf("("));
		}

		String className = classPathPart;
		if (frameWithoutLineNo.contains(".")) {
			className = frameWithoutLineNo.substring(0, frameWithoutLineNo.lastIndexOf("."));
		}

		return className;
	}

	private String getFrameKey(String frameJson) {
		// From "A.m:17" return "@A@@17".
		String classPathPart = "";
		if (frameJson == null) {
			return classPathPart;
		} else {
			if (frameJson.indexOf(":") > 0) {
				classPathPart = "@@" + frameJson.substring(frameJson.lastIndexOf(":") + 1);
			}

			String frameWithoutLineNo = frameJson;
			if (frameJson.indexOf("(") > 0) {
				frameWithoutLineNo = frameJson.substring(0, frameJson.indexOf("("));
			}

			String classPath = frameWithoutLineNo;
			if (frameWithoutLineNo.contains(".")) {
				classPath = frameWithoutLineNo.substring(0, frameWithoutLineNo.lastIndexOf("."));
			}

			// Inner-class parts are dropped: 'pkg.A$B.m(int):17' gives '@pkg.A@@17'.
			if (classPath.indexOf("$") > 0) {
				classPath = classPath.substring(0, classPath.indexOf("$"));
			}

			String frameKey = classPath + classPathPart;
			return "@" + frameKey;
		}
	}

	/**
	 * 'A$B' becomes 'A_B' with useUnderscoreNames, otherwise 'A'; names without '$' pass
	 * unchanged.
	 */
	private String stripInnerSuffix(String className) {
		if (className.contains("$")) {
			if (useUnderscoreNames) {
				className = className.replace("$", "_");
			} else {
				className = className.substring(0, className.indexOf("$"));
			}
		}

		return className;
	}

	private String getMethodName(String frameJson) {
		// Returns the method name of "A.m:17"; without a dot it falls back to "@@17" (or "").
		String classPathPart = "";
		if (frameJson.indexOf(":") > 0) {
			classPathPart = "@@" + frameJson.substring(frameJson.lastIndexOf(":") + 1);
		}

		String frameWithoutLineNo = frameJson;
		// The frame is cut at '(' before the last dot is found, so 'pkg.A.m(int):17' gives 'm'.
		if (frameJson.indexOf("(") > 0) {
			frameWithoutLineNo = frameJson.substring(0, frameJson.indexOf("("));
		}

		String methodName = classPathPart;
		if (frameWithoutLineNo.contains(".")) {
			methodName = frameWithoutLineNo.substring(frameWithoutLineNo.lastIndexOf(".") + 1);
		}

		return methodName;
	}

	private String getOwnerClass(String frame) {
		// Strip line-no and method params, map the inner-class suffix as stripInnerSuffix does, and return the class path.
		String className = frame;
		// 'pkg.A$B.m(int)' ends up as 'pkg.A' once '(' and the last '.' are cut and the inner part
		// is stripped.
		if (className.indexOf(":") > 0) {
			className = className.substring(0, className.lastIndexOf(":"));
		}

		if (className.indexOf("(") > 0) {
			className = className.substring(0, className.indexOf("("));
		}

		if (className.contains(".")) {
			className = className.substring(0, className.lastIndexOf("."));
		}

		if (className.contains("$")) {
			className = stripInnerSuffix(className);
		}

		return className;
	}

	/**
	 * 'Foo$Bar' gives 'Bar'; with two levels, 'A$B$C' gives 'B$C'.
	 */
	private String getInnerSuffix(String className) {
		return className.contains("$") ? className.substring(className.indexOf("$") + 1) : "";
	}
}
