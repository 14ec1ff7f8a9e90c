/*
 * Receives the HTTP reply of a remote code search and turns it into the panel's result tree and
 * list. A failed call, an empty body, or JSON that Jackson cannot parse or map each falls back to
 * a local search with the same query. A good reply replaces the panel's currentTask with a new
 * SearchTree, loads both result views, and expands to any remembered class or path. It then queues
 * SearchDoneRunnable and decides whether the result-limit panel is shown.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchResult;
import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchResultItem;
import com.lanbevan.gui.tree2.SearchTree;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.WindowUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.JOptionPane;

class RemoteSearchCallback implements okhttp3.Callback {

	/**
	 * The query is reused both for the local fallback and for the new SearchTree.
	 */
	final String query;
	/**
	 * Stored as the task's sourceName once the results are loaded.
	 */
	final String path;
    final RemoteCodeSearchPanel owner3;
    
	RemoteSearchCallback(RemoteCodeSearchPanel remotecodesearchpanel, String searchQuery, String applyPath) {
		super();
		owner3 = remotecodesearchpanel;
		query = searchQuery;
		path = applyPath;
	}

	@Override
	public void onFailure(okhttp3.Call httpcall, IOException ioexception) {
		okhttp3.Request result = httpcall.request();
		System.out.println("Search Fail:" + result.url());
		
        GUI.print("Search Fail:" + result.url(), true);
		
		owner3.startLocalSearch(query);
	}

	@Override
	public void onResponse(okhttp3.Call httpcall, okhttp3.Response httpresponse) throws IOException {
		// OkHttp's body().string() reads the whole body into memory and can be consumed only once
		// per response.
		String facSystem_drivers = httpresponse.body().string();
		
		System.out.println("Remote Search Success.");
		com.fasterxml.jackson.databind.ObjectMapper j = new com.fasterxml.jackson.databind.ObjectMapper();
		
		// An empty body is treated as no result: searching is cleared before the fallback.
		if (facSystem_drivers.isEmpty())
		{
			owner3.searching = false;
			owner3.startLocalSearch(query);
			return;
		}
		
		RemoteSearchResult cccsearchresult = null;
		// Only parse and mapping errors fall back here; any other IOException propagates out of
		// onResponse.
		try {
			cccsearchresult = j.readValue(facSystem_drivers, RemoteSearchResult.class);
		} catch (com.fasterxml.jackson.core.JsonParseException cccsearchresult1) {
			owner3.searching = false;
			owner3.startLocalSearch(query);
			return;
		} catch (com.fasterxml.jackson.databind.JsonMappingException cccsearchresult11) {
			owner3.searching = false;
			owner3.startLocalSearch(query);
			return;
		}
		
		String demo = cccsearchresult.getSearchDemo();
		if (demo != null && !demo.isEmpty())
		{
			owner3.findCombo.getEditor().setItem(demo);
			OptionDialogs.showMessageDialog(WindowUtils.findWindow(owner3.mainPanel), GUI.getString("str_remote_search_demo"), GUI.getString("str_info"), JOptionPane.INFORMATION_MESSAGE);
		}
		
		// The new task replaces the previous one, so filtering from ClearSearchListener and
		// SearchButtonListener now applies to these results.
		owner3.currentTask = new SearchTree(query, owner3.currentServer);

		// The set keeps distinct result paths. Example: three items in two files give a size of 2.
		Set<String> filePathSet = new HashSet<String>();
		boolean removeDefaultPath = AppSettings.remoteSearchParseClass;
		for (RemoteSearchResultItem search_result2 : cccsearchresult.getResults())
		{
			owner3.currentTask.addRemoteResult(search_result2, owner3.currentServer.mRemoteWithProjectName, removeDefaultPath);
			filePathSet.add(search_result2.getPath());
		}
		
        owner3.currentTask.groupFileNodes();
        boolean fewResults = false;
        int matched = owner3.currentTask.getMatchCount();
        // Example: with treeThreshold 50, 12 matches set fewResults so the tree is fully expanded,
        // while 50 or more leave it collapsed.
        if (matched < SearchLimits.treeThreshold) {
        	fewResults = true;
        }

        if (owner3.frame != null && Settings.getInstance().compactMode) {
			owner3.frame.dispose();
			GUI.reopenRemoteSearch(owner3);
		}

        
        owner3.currentTask.sourceName = path;
        
        owner3.resultView.load(owner3.currentTask, owner3);
        owner3.resultList.loadModel(owner3.currentTask, owner3);
        
        if (owner3.remoteKey != null && !owner3.remoteKey.isEmpty())
        {
        	owner3.currentTask.expandToClass(owner3.remoteKey);
        }
        
        if (owner3.remoteWebName != null && !owner3.remoteWebName.isEmpty())
        {
        	// Backslashes become forward slashes before the path lookup.
        	String pathName = owner3.remoteWebName.replace("\\", "/");
        	owner3.currentTask.expandToPath(pathName);
        }
        
        // The expand or collapse is queued on the event thread after both views have loaded the
        // task.
        SwingUtilities.invokeLater(new SearchDoneRunnable(this, fewResults));
        
        // Example: with remoteSearchMaxFile 20 and exactly 20 distinct paths, the results may be
        // cut off, so the limit panel and the search-all button appear. 19 paths, or a maximum of
        // 0, hide the panel.
        if (Settings.getInstance().autoScroll && AppSettings.remoteSearchMaxFile > 0 
        		&& filePathSet.size() == AppSettings.remoteSearchMaxFile
        		)
        {
			owner3.limitPanel.setVisible(true);
			owner3.searchAllButton.setEnabled(true);
        }
        else
        {
        	owner3.limitPanel.setVisible(false);
        }
        
        // searching is cleared last, then updateSearchState refreshes the controls.
        owner3.searching = false;
        owner3.updateSearchState();
	}

}
