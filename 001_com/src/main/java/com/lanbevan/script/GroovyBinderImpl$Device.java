package com.lanbevan.script;

import com.lanbevan.debugger.DebuggerException;
import com.lanbevan.debugger.FrameAccessException;
import com.lanbevan.gui.AdbProcessList;
import com.lanbevan.gui.BreakManager;
import com.lanbevan.gui.BreakManager$BreakInfo;
import com.lanbevan.gui.DebugSession;
import com.lanbevan.gui.DebugLauncher;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.OfflineVariableDialog;
import com.lanbevan.gui.ProcessSelectDialog;
import com.lanbevan.gui.trace.TraceViewRunner;
import com.lanbevan.gui.uml.UmlTraceManager;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.variables.VariableNode;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Script-facing facade over device, ADB, breakpoint and VM-session operations; most calls delegate
 * to static GUI state.
 */
class GroovyBinderImpl$Device 
{

    
    /**
     * 获取当前打开的设备里的进程列表
     */
    public HashMap<String, String> getProcessMap()  {
        // Returns null, not an empty map, when no device can be ensured.
        if (DebugLauncher.ensureDevice()) {
            return AdbProcessList.getNamePidMapExcludingRoot();     
        }
        return null;
    }
 
    public String getProcessPid(String pname)
    {
        if (!DebugLauncher.ensureDevice()) {
            return null;
        }
        HashMap map = AdbProcessList.getNamePidMapExcludingRoot();
        // Null both when no device is available and when no process has that name.
        if(map.keySet().contains(pname)) {
            return (String)map.get(pname);
        }
        else {
            return null;
        }
    }    
    
    public String selectProcess(Window owner)
    {
        String pname = ProcessSelectDialog.selectProcess(owner);
        // Brings the owner back to the front after the dialog; owner may be null.
        if (owner != null) {
            owner.toFront();
        }
        return pname;
    }    
    
    public String captureTraceView(String pname, String method, String box, String duration, ActionListener evt, Window win)
    {
        return TraceViewRunner.getInstance().startTrace(pname, method, box, duration, evt, win);
    }
    
    public void stopTraceView()
    {
        TraceViewRunner.getInstance().createStopLock();
    }

    public String getADBCmd()
    {
        return GUI.getAdbCommand();
    }
    
    public String getADBDevicePara() 
    {
        String adbFormatPara = "";
        if(!DebugLauncher.ensureDevice()) {
            return null;
        }
        // Example: serial "abc" yields " -s abc ", padded to splice between the adb command and
        // its arguments. No serial yields "", and no device yields null.
        if(DebugLauncher.deviceSerial == null || DebugLauncher.deviceSerial.isEmpty()) {
            adbFormatPara = "";
        }
        else {
            adbFormatPara = " -s "+DebugLauncher.deviceSerial+" ";
        }
        return adbFormatPara;
    }

   
    public boolean isDeviceConnected()
    {
        return GUI.isDeviceConnected();
    }

   
    public void startDebug(Window window)
    {
        GUI.debugController.startDebug(window);
    }

   
    public void stopDebug()
    {
        GUI.debugController.stopDebug();
    }

   
    void setBreakHandler(ActionListener listener)
    {
  
        BreakManager.getInstance().setEventListener(listener); 
    }

   
    void setBreak(String className, String method, String lineNo, String variable, String type)
    {
        
        BreakManager$BreakInfo info = new BreakManager$BreakInfo(); 
        // type must be non-null, and unrecognised types add nothing. Every break added here is
        // non-suspending with the "<trace>" script.
        if(type.equals("class")) {
              info.setupClassBreak(false);
              info.mBeSuspend = false;
              info.mBreakScript = "<trace>";
              info.mClassName = className;
              BreakManager.getInstance().addBreak(info);
        }
        else if(type.equals("method")) {
              info.mBreakType = BreakManager$BreakInfo.BREAK_TYPE_METHOD;
              info.mBeSuspend = false;
              info.mBreakScript = "<trace>";
              info.mClassName = className;
              info.mMethod = method;
              BreakManager.getInstance().addBreak(info);
        }
        else if(type.equals("line")) {
            //当没有设置lineno时，代表对方法所应用的源码断点
            if(lineNo == null) {                  
                try
                {
                    // Breaks at every location of the method go through the break view, not
                    // BreakManager. A DebuggerException is only printed.
                    ArrayList locs = GUI.vmSession.getVm().getMethodLocations(className, method);
                    GUI.debugController.breakView.addLineBreaks(method, locs, false);
                }
                catch (DebuggerException e)
                {
                    e.printStackTrace();
                }
            }
            else {
                info.mBreakType = BreakManager$BreakInfo.BREAK_TYPE_LINE;
                // lineNo must parse as an integer, otherwise NumberFormatException propagates to
                // the script.
                info.mLineNo = Integer.valueOf(lineNo);
                info.mBeSuspend = false;
                info.mBreakScript = "<trace>";
                info.mClassName = className;
                info.mMethod = method;
                BreakManager.getInstance().addBreak(info);            
            }
        }
        else if(type.equals("access_var")) {
            info.mBreakType = BreakManager$BreakInfo.BREAK_TYPE_ACCESS_VAR;
            info.mBeSuspend = false;
            info.mBreakScript = "<trace>"; //$NON-NLS-1$
            info.mClassName = className;
            info.mVariable = variable;           
            BreakManager.getInstance().addBreak(info);       
        }
        else if(type.equals("modify_var")) {
            info.mBreakType = BreakManager$BreakInfo.BREAK_TYPE_MODIFY_VAR;
            info.mBeSuspend = false;
            info.mBreakScript = "<trace>"; //$NON-NLS-1$
            info.mClassName = className;
            info.mVariable = variable;           
            BreakManager.getInstance().addBreak(info);     
        }    
    }

 
    void setUMLTrace(Window win, String str)
    {
        String className = str;
        // Text after the last colon is dropped, e.g. "com.a.B:42" gives "com.a.B".
        if(str.contains(":")) {  //$NON-NLS-1$
            className = str.substring(0,str.lastIndexOf(":")); //$NON-NLS-1$
        }
        UmlTraceManager.getInstance().toggleClassTrace(win,className);
    }

  
    public Object getVM()
    {
        return GUI.vmSession.getVmState();
    }

  
    HashMap<String, Object> getCurrentThreadFrame()
    {
        HashMap map = new HashMap();
        map.put("currentThread", GUI.vmSession.getEvaluator().getCurrentThread()); //$NON-NLS-1$
        try
        {
            // If the frame cannot be read, the map holds only currentThread.
            map.put("currentFrame", GUI.vmSession.getEvaluator().getCurrentFrame(GUI.vmSession.getEvaluator().getCurrentThread())); //$NON-NLS-1$
        }
        catch (FrameAccessException e)
        {
            e.printStackTrace();
        }    
        return map;
    }

    /**
     * 设置当前调试线程和帧
     * @param currentThread
     * @param currentFrame
     */
    void setCurrentThreadFrame(Object currentThread, int currentFrame)
    {
        // currentThread must be a ThreadReference, such as the one getCurrentThreadFrame returns.
        GUI.vmSession.getEvaluator().setCurrentThread((ThreadReference)currentThread);
        try
        {
            // The thread is set before the frame index, which carries no thread of its own.
            GUI.vmSession.getEvaluator().setCurrentFrame(currentFrame);
        }
        catch (FrameAccessException e)
        {
            e.printStackTrace();
        }    
    }

    /**
     * 获取当前VM已加载的类列表，或按通配符搜索类
     * @param pattern
     * @return
     */
    List<ReferenceType> searchClasses(String pattern)
    {
        List<ReferenceType> cl = new ArrayList();
        // A pattern containing * goes to wildcard search; otherwise it is an exact lookup, and a
        // failed lookup returns an empty list.
        if(pattern.contains("*")) {
            cl = GUI.vmSession.searchClass(pattern);
        }
        else {
            try
            {
                cl = GUI.vmSession.getVm().findClasses(pattern);
            }
            catch (DebuggerException e)
            {
                System.err.println("Fail to searchClasses:"+pattern+","+e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return cl;
    }

    String getInstanceExpression(Object tReference)
    {
        // tReference must be an ObjectReference, or the cast throws.
        return DebugSession.toReferenceString((ObjectReference)tReference);
    }

    Object getInstanceByInstanceExpression(String str)
    {
        return GUI.vmSession.resolveCachedObject(str);
    }

    HashMap<String, Object> evalExpression(String expr)
    {
        return GUI.expressionEvaluator.evaluate(expr);
    }

  
    public void addWatchExpression(String expr)
    {
        GUI.addWatchExpression(expr);
    }

  
    public void showExpressionResult(Object nodes)
    {
        OfflineVariableDialog.showVariables((VariableNode)nodes);
    }

  
    public void inspectVariables(List<?> l)
    {
        GUI.inspectVariables(l);
    }

 
    public void runAdb(String command,  ActionListener actionListener)
    {
        // Unlike runAdb(String), this variant does nothing when no device can be ensured.
        if(!DebugLauncher.ensureDevice()) {
            return;
        }
        SystemUtils.execCommand(command, actionListener);
    }
 
    public String runAdb(String command)
    {
        // ret[0] starts empty and is read right after execCommand returns, so it holds only output
        // delivered by then.
        final String[] ret = {""}; //$NON-NLS-1$
        SystemUtils.execCommand(command, new GroovyBinderImpl$Device$1(this, ret));
        return ret[0];
    }


	
}
