/*
 * Describes one remote code-search server (API, source and file-tree addresses, web URL, logcat
 * server login, script manager, favourite flag) and keeps a static list of every configured
 * server. loadRemoteConfigure reads an INI source, a local path at once or a URL asynchronously
 * with OkHttp, and loadServerList replaces the list with one entry per section. getRemoteServer
 * finds a server by name, ignoring case, and can fall back to the current project's own
 * configuration.
 */
package com.lanbevan.gui.RemoteCodeSearch;

import com.lanbevan.gui.utils.IniReader;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.Settings;
import com.lanbevan.gui.ProjectManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class RemoteServerConfigure {
	public String 		mRemoteName = DEFAULT_REMOTE_SERVER; 
	public String 		mRemoteApi;
	
	public String 		mRemoteSource;
	public String 		mRemoteFileTree;
	
	public String 		mRemoteWebUrl;
	
	public boolean 		mRemoteWithProjectName = false;
	public String 		mRemoteLogcatServer = "";
	public String 		mRemoteLogcatServerName = "";
	public String 		mRemoteLogcatServerPassword = "";
	
	public String 		mRemoteScriptManager = "";//远程操作脚本管理器地址
	
	public boolean		mFavor = false;
	
	/**
	 * getRemoteServer treats this name, in any case, as a request for the current project's
	 * configuration.
	 */
	public static String  DEFAULT_REMOTE_SERVER = "[default]";
	
	/**
	 * Cleared and refilled by loadServerList; for URL sources the refill runs on the Swing event
	 * thread.
	 */
	public static ArrayList<RemoteServerConfigure> mRemoteList = new ArrayList<RemoteServerConfigure>();
	
	/**
	 * Null API, web URL, source and file-tree values become empty strings; the logcat and script
	 * fields are kept as passed, so they may be null.
	 */
	public RemoteServerConfigure(String remoteName,String remoteApi,
			String remoteSource,String remoteFileTree,String remoteWebUrl,
			boolean remoteWithProjectName,String remoteLogcatServer,
			String remoteLogcatServerName,String remoteLogcatServerPassword,
			String remoteScriptManager,boolean favor)
	{
		mRemoteName = remoteName;
		mRemoteApi = remoteApi;
		if(mRemoteApi==null)
			mRemoteApi="";
		
		mRemoteWebUrl = remoteWebUrl;
		if(mRemoteWebUrl==null)
			mRemoteWebUrl="";
				
		mRemoteSource = remoteSource;
		if(mRemoteSource==null)
			mRemoteSource="";
		mRemoteFileTree = remoteFileTree;
		if(mRemoteFileTree==null)
			mRemoteFileTree="";
		
		mRemoteWithProjectName = remoteWithProjectName;
		mRemoteLogcatServer = remoteLogcatServer;
		mRemoteLogcatServerName = remoteLogcatServerName;
		mRemoteLogcatServerPassword = remoteLogcatServerPassword;
		mRemoteScriptManager = remoteScriptManager;
		
		mFavor = favor;		
	}
	public RemoteServerConfigure(){
		
	} 
	
	/**
	 * Each section name becomes the server name; both flags are true only for the value true,
	 * ignoring case, so a missing key gives false. The script manager comes from the key
	 * remote_logcat_script_configure.
	 */
	static void loadServerList(IniReader ir)
	{
		RemoteServerConfigure.mRemoteList.clear();
		ArrayList<String> sections = ir.getSections();
		for (String name : sections) {
			
			String readName = name;
			String readRemoteApi = ir.getValue(name, "remote_api");
			String 	readRemoteSource = ir.getValue(name, "remote_source");
			String 	readRemoteFileTree = ir.getValue(name, "remote_file_tree");


			String 	readRemoteWebUrl = ir.getValue(name, "remote_web_url");
			String 	readRemoteWithProjectname = ir.getValue(name, "remote_with_projectname");
			String 	readRemoteLogcat = ir.getValue(name, "remote_logcat_server");
			String 	readRemoteLogcatName = ir.getValue(name, "remote_logcat_server_name");
			String 	readRemoteLogcatPassword = ir.getValue(name, "remote_logcat_server_password");
			String 	readRemoteScript = ir.getValue(name, "remote_logcat_script_configure");
			String 	readFavor = ir.getValue(name, "favor");
			
			RemoteServerConfigure source = new RemoteServerConfigure(readName,
					readRemoteApi,
					readRemoteSource,
					readRemoteFileTree,
					readRemoteWebUrl,
					(readRemoteWithProjectname != null && readRemoteWithProjectname.compareToIgnoreCase("true")==0),
					readRemoteLogcat,
					readRemoteLogcatName,
					readRemoteLogcatPassword,
					readRemoteScript,
					(readFavor != null && readFavor.compareToIgnoreCase("true")==0));
			RemoteServerConfigure.mRemoteList.add(source);
		}
	}
	
	public static void loadRemoteConfigure(String serverConfigFile) {
		// No colon, or one at index 0 or 1 as in a drive letter, means a local file loaded on this
		// thread; if loading throws, the trace is printed and the list is left as it was.
		if( serverConfigFile.indexOf(":") <= 1 )
		{
			IniReader ir = new IniReader(true);
			try {
				ir.load(serverConfigFile);
				loadServerList(ir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			OkHttpClient client = new OkHttpClient();
	
			Call call = client.newCall(new Request.Builder()
					.url(serverConfigFile)
					.build());
	
			// Returns before the list is replaced; a failed call or a non-success status leaves
			// the list unchanged and triggers no reload.
			call.enqueue(new Callback() {
	
				@Override
				public void onFailure(Call call, IOException e) {
					call.cancel();
				}
	
				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
	
					if (!response.isSuccessful()) {
						response.close();
						return;
					}
					String body = response.body().string();
	
					try {
						final IniReader ir = new IniReader(true);
						// getBytes uses the platform default charset to turn the body back into
						// bytes.
						ir.load(new ByteArrayInputStream(body.getBytes()));
	
						// Posted ahead of the reload below; invokeLater runs tasks in order, so
						// the panel sees the new list. If parsing fails, the reload still runs
						// with the old list.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								loadServerList(ir);
							}
						});
	
					} catch (IOException e) {
						e.printStackTrace();
					}
	
					// An open search panel re-reads the server list on the Swing event thread after the
					// list is replaced; a panel opened later reads it when it is made.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
	
							if (GUI.remoteSearchPanel != null)
								GUI.remoteSearchPanel.reloadServers();
						}
					});					
				}
	
			});
		}

	}
	
	/**
	 * With defaultIfNeed, a null or default name and any unmatched name both yield the current
	 * project's remoteConfig; without it, an unmatched name yields null.
	 */
	public static RemoteServerConfigure getRemoteServer(String remoteServer,boolean defaultIfNeed)
	{
		if(defaultIfNeed && (remoteServer == null || (remoteServer.compareToIgnoreCase(DEFAULT_REMOTE_SERVER)==0)) )
		{
			return ProjectManager.getCurrentProject().remoteConfig;
		}
		for (RemoteServerConfigure source : RemoteServerConfigure.mRemoteList) {
			if (source.mRemoteName.compareToIgnoreCase(remoteServer)==0) {
				return source;
			}
		}
		if(defaultIfNeed)
			return ProjectManager.getCurrentProject().remoteConfig;
		return null;
	}
	public static RemoteServerConfigure getRemoteServer(String remoteServer)
	{
		return getRemoteServer(remoteServer,true);
	}
	/**
	 * Returns mRemoteApi as stored, including any <project: marker.
	 */
	public String getRemoteSerrverIndexUrl()
	{
		String lastApi = mRemoteApi;
		if(lastApi != null && lastApi.contains("<project:"))
		{
	    	ArrayList<String> selectPorject = Settings.getInstance().tagFilters.get(mRemoteName);

		}
		return lastApi;
	}
}
