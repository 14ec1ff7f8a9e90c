/*
 * Keeps an ordered list of IScriptHandler objects for each type string, and dispatches named
 * actions with a map of arguments to them. regist and remove edit the lists. invoke sends to the
 * first handler of a type and returns its result, while invokeAll sends to every handler in
 * registration order and collects the results. The variadic forms accept alternating name and
 * value pairs, or a single HashMap, which is passed through as is.
 */
package com.lanbevan.script;

import java.util.ArrayList;
import java.util.HashMap;

public class Handler {
	/**
	 * After invoke or invokeAll on a type with no handlers, an entry holding an empty list can be
	 * present here.
	 */
	HashMap<String, ArrayList<IScriptHandler>> mScriptHandlerMap = new HashMap<String, ArrayList<IScriptHandler>>();

	/**
	 * Returns the stored list for type, or stores and returns a new empty list, so the result is
	 * never null.
	 */
	private ArrayList<IScriptHandler> _registHandler(String type) {
		ArrayList<IScriptHandler> handlerList = null;
		if(mScriptHandlerMap.containsKey(type)) {
			handlerList = mScriptHandlerMap.get(type);
		}
		else {
			handlerList = new ArrayList<IScriptHandler>();
			mScriptHandlerMap.put(type, handlerList);
		}
		return handlerList;
	}

	public boolean isRegisted(String type) {
		return mScriptHandlerMap.containsKey(type);
	}

	private void remove(String type) {
		mScriptHandlerMap.remove(type);
	}

	public boolean regist(String type, IScriptHandler handler) {
		ArrayList<IScriptHandler> handlerList = _registHandler(type);
		if(handlerList == null) {
			return false;
		}

		// Registering the same handler again (by equals) leaves the list unchanged and still
		// returns true.
		if(!handlerList.contains(handler)) {
			handlerList.add(handler);
		}
		return true;
	}

	/**
	 * Returns false only when type has no list; removing a handler that was never added still
	 * returns true. The type entry is dropped once its last handler is gone, so isRegisted then
	 * returns false.
	 */
	public boolean remove(String type, IScriptHandler handler) {
		ArrayList<IScriptHandler> handlerList = mScriptHandlerMap.get(type);
		if(handlerList == null) {
			return false;
		}

		if(handlerList.contains(handler)) {
			handlerList.remove(handler);
		}
		if(handlerList.size() == 0) {
			mScriptHandlerMap.remove(type);
		}
		return true;
	}

	public Object invoke(String type, String action, HashMap<?,?> argNameValues) {
		// Going through _registHandler stores an empty list for an unknown type, after which
		// isRegisted(type) returns true.
		ArrayList<IScriptHandler> handlerList = _registHandler(type);

		Object result = null;

		if(handlerList != null) {
			for(IScriptHandler handler : handlerList) {
				result = handler.handlerMessage(action, argNameValues);
				// The loop stops after the first handler, so only the earliest registered one
				// runs; the result is null when there is none.
				break;
			}
		}

		return result;
	}

	public Object invoke(String type, String action, Object... argNameValues) {
		ArrayList<IScriptHandler> handlerList = _registHandler(type);

		Object result = null;

		// An odd argument count is accepted only as a single HashMap; any other odd count prints
		// to stderr and returns null. invoke("t","a","x",1,"y",2) builds {x=1, y=2}, while
		// invoke("t","a","x") is rejected.
		if(argNameValues.length % 2 != 0) {
			if(argNameValues.length == 1 && argNameValues[0] instanceof HashMap<?,?>) {
				if(handlerList != null) {
					for(IScriptHandler handler : handlerList) {
						result = handler.handlerMessage(action, (HashMap<?,?>)argNameValues[0]);
						break;
					}
				}
				return result;
			}
			System.err.println("invoke's parameter argNameValues should be argName, argValue list");
			return null;
		}
		HashMap<Object,Object> argMap = new HashMap<Object,Object>();
		for(int i = 0; i < argNameValues.length; i += 2) {
			// A repeated name overwrites the value given earlier.
			argMap.put(argNameValues[i], argNameValues[i + 1]);
		}

		if(handlerList != null) {
			for(IScriptHandler handler : handlerList) {
				result = handler.handlerMessage(action, argMap);
				break;
			}
		}

		return result;
	}

	/**
	 * Returns one result per handler, in registration order and including nulls, or an empty list
	 * when there are none.
	 */
	public ArrayList<Object> invokeAll(String type, String action, HashMap<?,?> argNameValues) {
		ArrayList<IScriptHandler> handlerList = _registHandler(type);

		ArrayList<Object> resultList = new ArrayList<>();
		if(handlerList != null) {
			for(IScriptHandler handler : handlerList) {
				Object result = handler.handlerMessage(action, argNameValues);
				resultList.add(result);
			}
		}
		return resultList;
	}

	public ArrayList<Object> invokeAll(String type, String action, Object... argNameValues) {
		ArrayList<IScriptHandler> handlerList = _registHandler(type);

		Object result = null;
		if(argNameValues.length % 2 != 0) {
			if(argNameValues.length == 1 && argNameValues[0] instanceof HashMap<?,?>) {
				ArrayList<Object> resultList = new ArrayList<>();
				if(handlerList != null) {
					for(IScriptHandler handler : handlerList) {
						result = handler.handlerMessage(action, (HashMap<?,?>)argNameValues[0]);
						resultList.add(result);
					}
				}
				return resultList;
			}
			System.err.println("invoke's parameter argNameValues should be argName, argValue list");
			// In this form an invalid argument count returns null rather than an empty list.
			return null;
		}
		HashMap<Object,Object> argMap = new HashMap<Object,Object>();
		for(int i = 0; i < argNameValues.length; i += 2) {
			argMap.put(argNameValues[i], argNameValues[i + 1]);
		}

		ArrayList<Object> resultList = new ArrayList<>();
		if(handlerList != null) {
			for(IScriptHandler handler : handlerList) {
				result = handler.handlerMessage(action, argMap);
				resultList.add(result);
			}
		}

		return resultList;
	}

	/**
	 * Returns null for an unknown type and, unlike the invoke methods, creates no entry.
	 */
	public ArrayList<IScriptHandler> getHandlerList(String type) {
		return mScriptHandlerMap.get(type);
	}
}
