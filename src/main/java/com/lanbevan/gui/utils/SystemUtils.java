/*
 * Process, clipboard, timer and threading helpers for the GUI. runScriptWithListener writes a
 * script into the current project's data files and runs it, while execCommand and execAltCommand
 * run an adb command line aimed at DebugLauncher.deviceSerial when one is set; all read standard
 * output line by line and pass each line to an optional listener as the event source. Background
 * work runs on the static pools or a new thread behind a progress dialog, and keyed one-shot
 * timers sit in the timers map until they fire or are cancelled.
 */
package com.lanbevan.gui.utils;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.debug.AdbExecutor;
import com.lanbevan.gui.DebugLauncher;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.IndeterminateProgressDialog;
import com.lanbevan.gui.ProjectManager;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SystemUtils{
	/**
	 * Exec line found by getDefaultDirectoryOpener; null until a lookup succeeds, after which it
	 * is returned without running xdg-mime again.
	 */
	public static String cachedDesktopExec=null;
	/**
	 * Eight shared worker threads, used by PoolSubmitTask; extra tasks wait in the queue.
	 */
	public static ExecutorService threadPool=Executors.newFixedThreadPool(8);
	/**
	 * A single worker, so tasks submitted here run one at a time in submission order.
	 */
	public static ExecutorService singleThreadPool=Executors.newFixedThreadPool(1);
	/**
	 * Pending timer per key for startDelayedTask; an entry is removed when its timer fires or is
	 * cancelled.
	 */
	static HashMap<String,Timer> timers=new HashMap<String,Timer>();



	public static String runScript(String script){


		return runScriptWithListener(script,null);
	}

	/**
	 * The script is written to command.bat on Windows or command.sh elsewhere, made executable and
	 * started through AdbExecutor.execWithRuntime. Each output line is appended with a trailing
	 * newline, so lines a and b give a, newline, b, newline; if anything fails, whatever was read
	 * so far is returned.
	 */
	public static String runScriptWithListener(String script,ActionListener taskStatusListener) {
		String result="";
		
	
			Runtime run=Runtime.getRuntime();
			
			Process pr =null;
			InputStream is=null;
			BufferedReader bu=null;
			try {
				if (GUI.isWindows) {
					script = ProjectManager.getCurrentProject().writeToDataFile(script, "command.bat");
				} else {
					script = ProjectManager.getCurrentProject().writeToDataFile(script, "command.sh");
				}

				new File(script).setExecutable(true);

				pr = AdbExecutor.execWithRuntime(run, script);

				is = pr.getInputStream();

				bu=new BufferedReader(new InputStreamReader(is));

				String line;

				// One event is reused for every line with only its source changed, so a listener
				// must read getSource during the call and not keep the event.
				ActionEvent actionEvent=new ActionEvent("",0,"read");


				while ( (line = bu.readLine()) != null) {
					result+= line + "\n";
					if (taskStatusListener != null) {
						actionEvent.setSource(line);
						taskStatusListener.actionPerformed(actionEvent);
					}

				}

			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				try{
					if(is!=null)
						is.close();
					if(bu!=null)
						bu.close();
				}
				catch(IOException e){e.printStackTrace();}

				// The process is destroyed once output reaches end of input or reading fails; its
				// exit code is never read.
				if(pr!=null) {
					pr.destroy();
					pr=null;
				}
			}

		return result;
		
	}



	public static void execCommand(String command,ActionListener taskStatusListener){
		// With a device serial set, -s is inserted after the adb path: command devices with serial
		// X gives the adb path, -s X devices.
		String shCommand = GUI.adbPath + " " + command;
	
		if(DebugLauncher.deviceSerial!=null && !DebugLauncher.deviceSerial.isEmpty()){
			shCommand = GUI.adbPath + " -s " + DebugLauncher.deviceSerial + " " + command;
		}
		
		
		Runtime run=Runtime.getRuntime();
		
		Process pr =null;
		InputStream is=null;
		BufferedReader bu=null;
		try{
			// With quotes, the command is split into terms by TextUtils.splitQueryTerms, and one
			// leading and one trailing quote character are stripped per term. Without quotes,
			// Runtime.exec(String) splits on whitespace.
			if(shCommand.contains("\"")||shCommand.contains("'")){
				ArrayList<String> parts=new ArrayList<String>();
				for(String part:TextUtils.splitQueryTerms(shCommand)){
					// At most one quote is removed at each end and the two need not be the same
					// kind, so 'abc" becomes abc.
					if(part.startsWith("\"")||part.startsWith("'")) part=part.substring(1);
					if(part.endsWith("\"")||part.endsWith("'")) part=part.substring(0,part.length()-1);
					parts.add(part);
				}
				pr=run.exec(parts.toArray(new String[1]));
				
			}else{
			pr=run.exec(shCommand);
			}
			is=pr.getInputStream();
		
		
			bu=new BufferedReader(new InputStreamReader(is));
			
			
			String line;
			
			ActionEvent actionEvent=new ActionEvent("",0,"read");
			
			
			// Output is forwarded but not collected, and reading to end of input keeps this call
			// blocked until the process closes its output stream.
			while ( (line = bu.readLine()) != null) {
				if(taskStatusListener!=null){
					actionEvent.setSource(line);
					taskStatusListener.actionPerformed(actionEvent);
				}

			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if(is!=null)
					is.close();
				if(bu!=null)
					bu.close();
			}
			catch(IOException e){e.printStackTrace();}

			if(pr!=null)
			pr.destroy();
		}
		
	}
	
	
	/**
	 * Same as execCommand, but prefixed with GUI.getAdbCommand() instead of the adb path.
	 */
	public static void execAltCommand(String command, ActionListener taskStatusListener) {
		String shCommand = GUI.getAdbCommand() + " " + command;

		if (DebugLauncher.deviceSerial != null && !DebugLauncher.deviceSerial.isEmpty()) {
			shCommand = GUI.getAdbCommand() + " -s " + DebugLauncher.deviceSerial + " " + command;
		}

		Runtime run = Runtime.getRuntime();

		Process pr = null;
		InputStream is = null;
		BufferedReader bu = null;
		try {
			if (shCommand.contains("\"") || shCommand.contains("'")) {
				ArrayList<String> parts = new ArrayList<String>();
				for (String part : TextUtils.splitQueryTerms(shCommand)) {
					if (part.startsWith("\"") || part.startsWith("'"))
						part = part.substring(1);
					if (part.endsWith("\"") || part.endsWith("'"))
						part = part.substring(0, part.length() - 1);
					parts.add(part);
				}
				pr = run.exec(parts.toArray(new String[1]));

			} else {
				pr = run.exec(shCommand);
			}
			is = pr.getInputStream();

			bu = new BufferedReader(new InputStreamReader(is));

			String line;

			ActionEvent actionEvent = new ActionEvent("", 0, "read");

			while ((line = bu.readLine()) != null) {
				if (taskStatusListener != null) {
					actionEvent.setSource(line);
					taskStatusListener.actionPerformed(actionEvent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (bu != null)
					bu.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (pr != null)
				pr.destroy();
		}

	}



	/**
	 * Reduces java.version to major.minor: 1.8.0_292 gives 1.8 and 17.0.2 gives 17.0; 9-ea takes
	 * the dash branch and gives 1.9; a bare 21 matches no branch, so result stays 0 and 0 is
	 * returned.
	 */
	public static float getJavaVersion() {
		String version = System.getProperty("java.version");
		
		String result="0";
		
		if(version.contains(".")){
			String[] parts=version.split("\\.");
			if(parts.length>=2){
				result=parts[0]+"."+parts[1];
			}else{
				result = parts[0];
			}
		}else if(version.contains("_")){
			String subVersion=version.substring(0,version.indexOf("_"));
			result="1."+subVersion;
		}else if(version.contains("-")){
			String subVersion=version.substring(0,version.indexOf("-"));
			result="1."+subVersion;
		}
		
		
		
		try{
			return Float.valueOf(result);
		}catch(NumberFormatException e){
			return 0;
		}
	}
	
	
	public static Dimension getScreenSize2(){
		
		
		// On Windows the maximum window bounds, which exclude areas such as the taskbar, are used
		// instead of the full screen size.
		if(GUI.isWindows){
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Rectangle bounds=ge.getMaximumWindowBounds();
			return new Dimension(bounds.width,bounds.height);
		}
		
		return Toolkit.getDefaultToolkit().getScreenSize();
	}


	/**
	 * Asks xdg-mime for the default directory handler, then reads that desktop entry's Exec value,
	 * looking first in /usr/share/applications and then in the user's .local/share/applications.
	 * Returns null when no entry file exists or it can't be read, and a null result is not cached,
	 * so the next call asks again.
	 */
	public static String getDefaultDirectoryOpener() {
		if (cachedDesktopExec!= null) {
			return cachedDesktopExec;
		}
		String desktopExec= null;
		// runScript ends each line with a newline, so trim leaves the bare entry file name.
		String desktopEntry = runScript("xdg-mime query default inode/directory").trim();

		File desktopEntryFile=new File("/usr/share/applications/" + desktopEntry);
		if(!desktopEntryFile.exists()) {
			desktopEntryFile=new File(System.getProperty("user.home") +"/.local/share/applications/" + desktopEntry);
		}

		if(desktopEntryFile.exists()) {
			IniReader iniReader=new IniReader(false) ;
			try {
				iniReader.load(desktopEntryFile);
				desktopExec= iniReader.getValue("Desktop Entry", "Exec");

				// replace %U and %u with %f
				desktopExec=desktopExec.replace("%U" ,"%f");
				desktopExec=desktopExec.replace("%u" ,"%f");

				cachedDesktopExec=desktopExec;
			} catch (IOException e) {

			}

		}


		return desktopExec;
	}

	public static void copyToClipboard(String val){
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(val), null);   
	}

	/**
	 * Returns an empty string when the clipboard has no content, no string flavor, or the data
	 * can't be read.
	 */
	public static String getClipboardText() {
		Transferable contents = Toolkit.getDefaultToolkit()
				.getSystemClipboard().getContents(null);
		String result="";

		if ((contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try
			{

				result = (String)contents.getTransferData(DataFlavor.stringFlavor);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}

		return result;
	}

	
	public static void runWithProgress(final Runnable task,String message){
		runWithProgressAndCallback(task,null,message);
	}
	/**
	 * Creates the dialog on the calling thread, then queues a PoolSubmitTask on the event thread
	 * that hands the work to threadPool; the pool thread runs task, disposes the dialog and then
	 * runs callback if non-null.
	 */
	public static void runWithProgressAndCallback(final Runnable task,final Runnable callback,String message){
		ActionListener listener = new EmptyActionListener();
		IndeterminateProgressDialog progressDialog=IndeterminateProgressDialog.createAndDisplay(listener,message,false);
		Runnable newTask = new RunAndDisposeTask(task, progressDialog, callback);
		SwingUtilities.invokeLater(new PoolSubmitTask(newTask));

	}
	// runs the task on a new low-priority thread while a progress dialog is shown
	public static void runInNewThread(final Runnable task,final  Runnable callback,String message){
		ActionListener listener = new NoOpActionListener();
		IndeterminateProgressDialog progressDialog=IndeterminateProgressDialog.createAndDisplay(listener,message,false);
		Runnable newTask = new RunAndDisposeDialogTask(task, progressDialog, callback);
		// Unlike runWithProgressAndCallback, the task gets its own minimum-priority thread, so it
		// never waits behind other pooled work.
		SwingUtilities.invokeLater(new DecompilerThreadStarter(newTask));

	}
	/**
	 * Reusing a key stops and replaces the earlier timer, so only the last request runs: two calls
	 * 100 ms apart with a 500 ms delay run only the second task, at 600 ms.
	 */
	public static void startDelayedTask(final String key,int delayMs,final Runnable task){
		Timer timer=timers.get(key);
		if(timer!=null){
			timer.stop();
			timers.remove(key);
		}
		
		timer=new Timer(delayMs,new TimerCompletionListener(task, key));
		timers.put(key, timer);
		timer.setRepeats(false);
		timer.start();
	
	}

	public static void cancelDelayedTask(String key){
		Timer timer=timers.get(key);
		if(timer!=null){
			timer.stop();
			timers.remove(key);
		}
	}


	/**
	 * This timer is not kept in timers, so it can't be cancelled and repeated calls all run.
	 */
	public static void runAfterDelay(int delayMs, Runnable task) {
		Timer timer = new Timer(delayMs, new RunnableActionListener(task));
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * Adds the file to the system class loader's search path by calling URLClassLoader.addURL
	 * reflectively; when the system loader isn't a URLClassLoader the cast fails inside the try,
	 * the exception is printed and nothing is added.
	 */
	public static void addToSystemClassPath(String filePath){
		File file=new File(filePath);
		Method method = null;
		try {
			method = URLClassLoader.class.getDeclaredMethod("addURL", new Class[] { URL.class });
		} catch (NoSuchMethodException | SecurityException e) {

			e.printStackTrace();
		}
		boolean accessible = method.isAccessible();     //get accessible value 
		try
		{
			if (accessible == false) method.setAccessible(true);    //change accessible value
			// get system class loader
			URLClassLoader classLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();    

			URL url = file.toURI().toURL();    //get file's url
			method.invoke(classLoader, url);    //use invoke to add file into url
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			method.setAccessible(accessible);    //change accessible value back
		}
	}
}
