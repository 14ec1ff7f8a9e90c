/*
 * Turns a method-trace file read by TraceFile into PlantUML-style sequence lines, a package and
 * class tree of counts and times, a set of method names, or per-method, per-call or per-thread
 * maps handed to a visitor. The two format methods split the filters, give a listener and this
 * reporter to TraceFile.parse, and then print entriesByThread, where addEntry stores the lines of
 * appendCallLine per thread id. metricSelectors and entriesByThread are instance state written by
 * the format methods, so calls on one instance share them.
 */
package com.lanbevan.gui.trace;

import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.script.TraceViewDataVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TraceReporter
{
    
    /**
     * Metric codes for formatEntries: 1 self wall, 2 self CPU, 3 total wall, 4 total CPU time of
     * the call; null or empty adds none.
     */
    List<Integer> metricSelectors = null;
    /**
     * Sequence lines per thread id, in the order they were added; the format methods print the
     * threads in ascending id order.
     */
    HashMap<Long,ArrayList<NamedNode>> entriesByThread = new HashMap<Long,ArrayList<NamedNode>>();
    
    /**
     * Text after the last dot, so "com.a.Main" gives "Main"; names without a dot, and null, come
     * back unchanged.
     */
    String simpleName(String name)
    {
	if(name == null) return null;
	
	if(name.indexOf(".")>=0)
	    return name.substring(name.lastIndexOf(".")+1);
	
	return name;
    }
    
    /**
     * For a dotted name only the last "$" part is dropped, from both the full and the simple name,
     * so "com.x.Outer$Inner" is tested as "com.x.Outer" and "Outer". Names without a dot are
     * tested whole. The result is true as soon as one filter matches either form.
     */
    boolean matchesAnyFilter(String className,List<String> filters)
    {
	String innerName = null;
	int pos = className.indexOf(".");
	if(pos>=0)
	{
	    innerName = className.substring(className.lastIndexOf(".")+1);
	    if(innerName.indexOf("$")>=0)
	    {
		innerName = innerName.substring(0,innerName.lastIndexOf("$"));
		className = className.substring(0,className.lastIndexOf("$"));
	    }
	}
	
	for(String filter : filters)
	{
	    if(TextUtils.matchesWildcardOrExact(filter,className)) return true;
	    if(innerName!=null && TextUtils.matchesWildcardOrExact(filter,innerName)) return true;
	}
	
	return false;
    }
    
    boolean matchesFilter(String className,String filter)
    {
	String innerName = null;
	int pos = className.indexOf(".");
	if(pos>=0)
	{
	    innerName = className.substring(className.lastIndexOf(".")+1);
	    if(innerName.indexOf("$")>=0)
	    {
		innerName = innerName.substring(0,innerName.lastIndexOf("$"));
		className = className.substring(0,className.lastIndexOf("$"));
	    }
	}
	
	if(TextUtils.matchesWildcardOrExact(filter,className)) return true;
	if(innerName!=null && TextUtils.matchesWildcardOrExact(filter,innerName)) return true;
	
	return false;
    }
    
    /**
     * Appends to the thread's list, creating it on the first entry, so each thread's lines keep
     * the order they were added.
     */
    void addEntry(Long thread,String entry,CallNode node)
    {
	if(entriesByThread.containsKey(thread))
	{
	  entriesByThread.get(thread).add(new NamedNode(entry,node));
	}
	else
	{
	    ArrayList<NamedNode> entries = new ArrayList<NamedNode>();
	    entries.add(new NamedNode(entry,node));
	    entriesByThread.put(thread,entries);
	}
    }
    
    /**
     * Gives one line per entry. Metrics go only on entries that have a call node, and only while
     * selectors are set. Codes other than 1 to 4 are skipped, and if none is known an empty "()"
     * is still added.
     */
    String formatEntries(ArrayList<NamedNode> entries)
    {
	StringBuilder sb = new StringBuilder();
	for(NamedNode c : entries)
	{
	    
	    if(c.node!=null && metricSelectors!=null && metricSelectors.size()>0)
	    {
		String metricsStr = "";
		for(int metric : metricSelectors)
		{
		    switch(metric)
		    {
			case 1:metricsStr += String.valueOf(c.node.getSelfWall()) + ",";break;
			case 2:metricsStr += String.valueOf(c.node.getSelfCpu()) + ",";break;
			case 3:metricsStr += String.valueOf(c.node.getTotalWall()) + ",";break;
			case 4:metricsStr += String.valueOf(c.node.getTotalCpu()) + ",";break;
		    }
		}
		
		if(metricsStr.endsWith(","))
		    metricsStr = metricsStr.substring(0,metricsStr.length()-1);

		// metrics go before the trailing "//" comment of the entry
		if(c.name.indexOf("//")>=0)
		{
		    // With selectors [2, 4], self CPU 5 and total CPU 9, "A-->B:B:run //run" becomes
		    // "A-->B:B:run (5,9)//run", because the space before "//" stays in front of the
		    // metrics.
		    sb.append(c.name.substring(0,c.name.indexOf("//")));
		    sb.append("(").append(metricsStr).append(")");
		    sb.append(c.name.substring(c.name.indexOf("//")));
		}
		else
		{
		    sb.append(c.name);
		    sb.append("(").append(metricsStr).append(")");
		}
	    }
	    else
		sb.append(c.name);
	    sb.append("\n");
	}
	
	return sb.toString();
    }
    
    MethodInfo currentMethod = null;
    ThreadRecord currentThread = null;
    
    boolean filterEnabled = false;
    
    /**
     * Each class filter is split at its last colon into class and method: "com.Foo:bar" gives
     * {"com.Foo","bar"}, "bar" gives {null,"bar"}, and "a:b:c" gives {"a:b","c"}. filterEnabled
     * becomes true only when there is at least one filter.
     */
    public String formatTrace(String filePath, List<String> classFilters,List<String> threadFilter,List<Integer> metricSelectors)
    {
	this.metricSelectors = metricSelectors;
	filterEnabled = false;
	
	StringBuilder sb = new StringBuilder();
     
	ArrayList<String[]> classMethodFilters = new ArrayList<String[]>();
      
	if(classFilters!=null && classFilters.size()>0)
	{
		for(String f:classFilters)
		{
			String[] ff = new String[2];

			if(f.indexOf(":")>=0)
			{
				ff[0] = f.substring(0, f.lastIndexOf(":"));
				ff[1] = f.substring(f.lastIndexOf(":") + 1);
			}
			else
			{
				ff[0] = null;
				ff[1] = f;
			}

			classMethodFilters.add(ff);
		}
    
	    filterEnabled = true;
	}
	
	FilterListener l = new FilterListener(this, classMethodFilters,threadFilter);
	TraceFile traceData;
	// Any exception is printed and the text built so far is returned, which may be empty.
	try
	{
		traceData = new TraceFile(filePath, false, l);
		traceData.parse();
		ArrayList<Long> lines = new ArrayList<Long>(entriesByThread.keySet());
		// Keys are thread ids; sorting prints the threads in ascending id order, whatever the
		// map's order.
		Collections.sort(lines);

		for(long line:lines)
			sb.append(formatEntries(entriesByThread.get(line)));
	}
	catch(Exception ee)
	{
		ee.printStackTrace();
	}

	return sb.toString();
    }
    
/**
 * Works like formatTrace but without a thread filter: a RecursionListener gets the split filters,
 * the limit and an empty set of visited methods. filterEnabled is left as it was.
 */
public String formatTraceLimited(String filePath, List<String> classFilters,List<Integer> metricSelectors, int limit)
{
    this.metricSelectors = metricSelectors;
  ArrayList<String[]> classMethodFilters = new ArrayList<String[]>();	
  if(classFilters!=null && classFilters.size()>0)
  {
      for(String f:classFilters)
      {
	  String[] ff = new String[2];

	  if(f.indexOf(":")>=0)
	  {
	      ff[0] = f.substring(0,f.lastIndexOf(":"));
	      ff[1] = f.substring(f.lastIndexOf(":")+1);
	  }
	  else
	  {
	      ff[0] = null;
	      ff[1] = f;
	  }

	  classMethodFilters.add(ff);
      }
  }
  
  HashSet<MethodInfo> visitedMethods = new HashSet<MethodInfo>();

  StringBuilder sb = new StringBuilder();
  RecursionListener l = new RecursionListener(this,visitedMethods, classMethodFilters,limit);
  TraceFile traceData;
try
{
	  traceData = new TraceFile(filePath,false,l);
	  traceData.parse();
	  
	
	  ArrayList<Long> lines = new ArrayList<Long>(entriesByThread.keySet());
	  Collections.sort(lines);
	  
	  for(long line:lines)
		  sb.append(formatEntries(entriesByThread.get(line)));
}
catch(Exception ee)
{
	ee.printStackTrace();
}
  
  return sb.toString();
}
    
    /**
     * Adds the message line as well as the activation line.
     */
    final void appendCallLine(boolean incoming,CallNode callNode, MethodInfo method, CallNode caller, ThreadRecord thread, long threadId)
    {
    	 appendCallLine(incoming,callNode,method,caller,thread,threadId,true);
    }
	/**
	 * Builds the sequence entries of one call: on entry a message line caller-->callee followed by
	 * "+ callee", on exit "- callee". The caller is "[" when it is missing or has no class name.
	 * For example, on the main thread, com.a.Main calling run of com.b.Worker$Task gives
	 * "Main-->Worker:Worker.$Task:run //run" and then "+ Worker".
	 */
	final void appendCallLine(boolean incoming,CallNode callNode, MethodInfo method, CallNode caller, ThreadRecord thread, long threadId,boolean updateNode) {
		
	    String callerClassName = "[";
	    if(caller!=null&&caller.getMethod()!=null)
	    {
		callerClassName = caller.getMethod().getClassName();
		if(callerClassName == null) callerClassName = "[";
	    }
	    
	   callerClassName = simpleName(callerClassName);
	  
	   int innerIndx = callerClassName.indexOf("$");
	   if(innerIndx>=0)
	   {
	       callerClassName = callerClassName.substring(0,callerClassName.lastIndexOf("$"));
	   }
	   
	    String internalClassName = method.getClassName();
	    internalClassName = simpleName(internalClassName);
	    
	    String innerClassName = "";
	    int innerClassIdx = internalClassName.lastIndexOf("$");
	    if(innerClassIdx>=0)
	    {
		innerClassName = internalClassName.substring(innerClassIdx) + ":";
		internalClassName = internalClassName.substring(0,innerClassIdx);
	    }
	    
	    String threadName = thread.getName();

	    // prefix class names with the thread name unless it is the main thread
	    if(threadName!=null&&!threadName.equals("")&&!threadName.equals("main"))
	    {
				if(!"[".equals(callerClassName)&&!"]".equals(callerClassName))
					callerClassName = "("+threadName+")"+callerClassName;
				
				if(!"[".equals(internalClassName) && !"]".equals(internalClassName))
					internalClassName = "("+threadName+")"+internalClassName;
	    }
	    
	      // Each run of other characters becomes one "_", so a thread named "worker 1" yields
	      // "(worker_1)Foo".
	      // The "[" placeholder (a call from outside the trace) is kept: PlantUML draws "[-->" as an
	      // incoming message.
	      if(!"[".equals(callerClassName))
	      	callerClassName = callerClassName.replaceAll("[^\\w\\d\\(\\)_$@\\.]+", "_");
	      internalClassName = internalClassName.replaceAll("[^\\w\\d\\(\\)_$@\\.]+", "_"); 
	      
	      if(incoming)
	      {
	      String signature ;
	      
	      if(innerClassName.isEmpty())
	      {
		  signature = internalClassName + ":";
	      }
	      else
	      {
		  signature = internalClassName + "."+innerClassName;
	      }		
	      
	      
	      	String msig = method.getSignature();
	      	// Only the text before a "(" is kept for the trailing "//" part, in front of which
	      	// formatEntries puts the metrics.
	      	if(msig.indexOf("(")>=0) msig = msig.substring(0,msig.indexOf("("));
	      	msig = " //" + msig;
	      	// With updateNode false, only the "+" activation line is added and no message line.
	      	if(updateNode)
	      		addEntry(threadId,callerClassName + "-->" + internalClassName + ":"+ signature + method.getMethodName()+ msig,callNode);					      
	      	addEntry(threadId,"+ " + internalClassName,null);
	      }
	      else
	      {
		    addEntry(threadId,"- " + internalClassName,null);
	      }
	}
 
	/**
	 * Parses the file with no listener and returns null when an IOException is thrown; other
	 * exceptions are not caught here.
	 */
	public TraceFile parseTraceFile(String filePath)
	{
		TraceFile traceData = null;
		try
		{
			traceData = new TraceFile(filePath, false, null);
			traceData.parse();
		}catch(IOException ee)
		{
			System.out.println("Fail to open file:"+filePath);
			traceData = null;
		}
		return traceData;
	}
    
    /**
     * Collects the valid method names (not <clinit>, access$ or lambda$) of classes matching any
     * filter, or of all classes when the list is null. The set keeps one entry per name, and null
     * is returned if anything throws.
     */
    public HashSet<String> collectMethodNames(TraceFile traceData,ArrayList<String> filterClass)
    {
	try
	{
		HashSet<String> methodNames = new HashSet<String>();
		for (MethodInfo method : traceData.getMethods()) {
			if(filterClass!=null)
			{
				if(!matchesAnyFilter(method.getClassName(),filterClass))
					continue;
			}

			if(ThreadRecord.isValidMethodName(method.getMethodName())) {
				methodNames.add(method.getMethodName());
			}
		}

		return methodNames;	    
	}
	catch(Exception ee)
	{
		ee.printStackTrace();
	}
    return null;
    }
    
    /**
     * Builds a tree from each method whose class matches any of the given strings, or from all
     * methods when the list is null. The result is an empty root when there is no method list, and
     * null on an exception.
     */
    public TimedNode buildCallTree(TraceFile traceData,List<String> classMethodFilters,boolean leafCountWallTime,boolean leafValueTotalTime,char cpuMetricType)
    {
	try
	{
		TimedNode root = new TimedNode("");
		root.displayMode = cpuMetricType;

		if(traceData.getMethods()!=null)
		{
			for (MethodInfo method : traceData.getMethods()) {

				if(classMethodFilters!=null)
				{
					if(!matchesAnyFilter(method.getClassName(),classMethodFilters))
						continue;
				}

				addToTree(root,method,leafCountWallTime,leafValueTotalTime);
			}
		}
		
		return root;
	}
	catch(Exception ee)
	{
		ee.printStackTrace();
	}
    return null;
    }
    
    /**
     * Methods without a class name are skipped. Each package and class node on the dotted path
     * gets wallValue raised by one for every method added under it.
     */
    public void addToTree(TimedNode root,MethodInfo method,boolean ioTimeWallTime, boolean leafValueTotalTime)
    {
	String className = method.getClassName();
	if(className==null||className.isEmpty()) return;
	
	// without this flag inner classes are merged into their outer class
	if(!ioTimeWallTime)
	{
	    // Only the last "$" part is cut, so "a.B$C$D" becomes "a.B$C".
	    int i = className.indexOf("$");
	    if(i>=0) className = className.substring(0,className.lastIndexOf("$"));
	}
	
        String[] classPackages=className.split("\\.");
        TimedNode node = root;
        for(String className1 : classPackages)	
        {
            TimedNode findNode = node.getOrAddChild(className1);
            findNode.wallValue++;
            node = findNode;
        }
        
	// With this flag a method node is added below its class: wallValue rises by one, dualValue
	// adds the inclusive wall time, and cpuValue adds the inclusive CPU time.
	if(leafValueTotalTime)
	{
	    node = node.getOrAddChild(method.getMethodName());
	    node.wallValue ++;
	    node.dualValue += method.getInclusiveRealTime();
	    node.cpuValue += method.getCpuTime();
	}
	
    }
    
    /**
     * Hands the visitor one map per method, per call or per thread, as guiType is "method", "call"
     * or "thread". A parse failure or any other type gives a single map holding only "error", and
     * a visit returning false stops the loop.
     */
    public void visitTraceData(String filePath,String guiType, TraceViewDataVisitor vistor)
    {

	    TraceFile traceData = null;
	    try 
	    {
		traceData = new TraceFile(filePath, false, null);
		traceData.parse();
	    }
	    catch(Exception ee)
	    {
		traceData = null;
		ee.printStackTrace();
	    }
	    
	    if(traceData==null)
	    {
		HashMap<String,Object> ret = new HashMap<String,Object>();
		ret.put("error", "error, fail to parse trace file!");
		vistor.visit(ret); 
		return; 
	    }
	    
	    if ("method".equals(guiType)) 
	    {
		for (MethodInfo methodInfo : traceData.getMethods()) 
		{
		    HashMap<String,Object> ret = new HashMap<String,Object>();
		    ret.put("className", methodInfo.getClassName());
		    ret.put("elapsedExclusiveCpuTime", methodInfo.getExclusiveCpuTime());
		    ret.put("elapsedExclusiveRealTime", methodInfo.getExclusiveRealTime());
		    ret.put("elapsedInclusiveCpuTime", methodInfo.getInclusiveCpuTime());
		    ret.put("elapsedInclusiveRealTime", methodInfo.getInclusiveRealTime());
		    ret.put("methodName", methodInfo.getMethodName());
		    ret.put("lineNumber", methodInfo.getLineNumber());
		    int[] totalCallCounts = methodInfo.getCallCounts();
		    String numberCallsString = "";
		    if (totalCallCounts.length == 2) {
			// The counts read top-level/recursive, so 3 outer calls and 1 nested call give "3/1".
			numberCallsString = String.valueOf(totalCallCounts[0]) + "/" + String.valueOf(totalCallCounts[1]);
		    }

		    ret.put("numberCalls", numberCallsString);
		    ret.put("id", methodInfo.getId());
		    if(!vistor.visit(ret)) return;
		}
	    }
	    else if ("call".equals(guiType)) 
	    {
		for (CallNode root : traceData.getCalls()) 
		{
		    HashMap<String,Object> ret = new HashMap<String,Object>();
		    ret.put("className", root.getMethod().getClassName());
		    ret.put("methodName", root.getMethod().getMethodName());
		    ret.put("lineNumber", root.getMethod().getLineNumber());
		    ret.put("exclusiveCpuTime", root.getSelfCpu());
		    ret.put("inclusiveCpuTime", root.getTotalCpu());
		    ret.put("exclusiveRealTime", root.getSelfWall());
		    ret.put("inclusiveRealTime", root.getTotalWall());		
                    ret.put("startTime", root.getStartTime());		
                    ret.put("endTime", root.getEndTime());

		    ret.put("thread", root.getThread().getName());
		    if(!vistor.visit(ret)) return;
		}
	    }
	    else if ("thread".equals(guiType)) 
	    {
		for (ThreadRecord threadRecord : traceData.getThreads()) 
		{
		    HashMap<String,Object> ret = new HashMap<String,Object>();
		    ret.put("name", threadRecord.getName());
		    ret.put("id", threadRecord.getId());
		    ret.put("cpuTime", threadRecord.getCpuTime());
		    if(!vistor.visit(ret)) return;
		}
	    }	
	    else
	    {
		HashMap<String,Object> ret = new HashMap<String,Object>();
		ret.put("error", "error, type must be thread, method or call!");
		vistor.visit(ret); 
	    }

    }
    
}
