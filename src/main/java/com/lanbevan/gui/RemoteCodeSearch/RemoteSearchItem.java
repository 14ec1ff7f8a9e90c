/*
 * Holds one remote code-search query (keyword, path, file type, hist value and search mode) and
 * turns it into a query string that is appended to a server address. The static helpers fetch a
 * server's project list from an HTML page, let the user pick projects, and rewrite a configured
 * URL template into a project-qualified URL. They share per-server state through Settings:
 * filterPatterns keeps the fetched names and tagFilters keeps the chosen ones, so
 * configureUrlProject opens the dialog only when no choice is stored. Items also serve as their
 * own Comparator.
 */
package com.lanbevan.gui.RemoteCodeSearch;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.Settings;
import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.ui.SelectionDialog;
import com.lanbevan.gui.ui.SelectionState;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.Window;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RemoteSearchItem implements Serializable, Comparator<RemoteSearchItem> {

	public String search = "";//搜索关键字
	public String path = "";//路径查询
	public String type = "";//文件类型查询
	public String hist = "";//hist查询参数
			
	/**
	 * Picks which query parameter carries the keyword; an mSearchType matching none of these three
	 * emits no keyword parameter.
	 */
	public static	int SEARCH_TYPE_DEFAULT = 0; 
	public static	int SEARCH_TYPE_DEF = 1;	//&def=
	public static	int SEARCH_TYPE_SYMBOL = 2;	//&symbol=

	public int mSearchType = SEARCH_TYPE_DEFAULT;
	
	/**
	 * Static and shared by every item; a type missing from the map is sent as is, while a key
	 * mapped to null sends no type parameter.
	 */
	public static HashMap<String, String> mTypeMap = new HashMap<String, String>();
	


	/**
	 * Every part begins with "&" and empty fields are skipped, except type, which always adds
	 * &type= unless it is mapped to null; maxresults is added only when asked and the setting is
	 * positive.
	 */
	public String getSearchPara(boolean withMax)
	{

		String para = "";
		
		String searchSource = search.trim();
		if(!searchSource.isEmpty())
		{
			// Only bare quotes count, since escaped \" are removed first; "foo bar" with quotes
			// keeps its space, while foo bar without them becomes foo+bar.
			String noQuot = searchSource.replace("\\\"", "" );
			int count = TextUtils.countOccurrences(noQuot,"\"");
			// % must be escaped first, or the %2B, %26 and %23 added after it would become %252B
			// and so on; a+b% becomes a%2Bb%25.
			searchSource = searchSource.replace("%", "%25").replace("+", "%2B").replace("&", "%26").replace("#", "%23");
			if(count <= 0)//没有引号时把空格替换为+
			{
				searchSource = searchSource.replace(" ", "+");
			}			
			
			if(mSearchType == SEARCH_TYPE_DEFAULT)
			{
				para += "&freetext=" +searchSource;
			}
			else if(mSearchType == SEARCH_TYPE_DEF)
			{
				para += "&def=" + searchSource;
			}
			else if(mSearchType == SEARCH_TYPE_SYMBOL)
			{
				para += "&symbol=" + searchSource;
			}
		}

		if(!path.isEmpty())
		{
			String pathStr = path; 
			// A path of src/main becomes "src%2Fmain" wrapped in quotes; a path that already
			// starts or ends with a quote is not wrapped.
			pathStr = pathStr.replace(" ", "+").replace("/", "%2F");
			if(!pathStr.startsWith("\"") && !pathStr.endsWith("\""))
				pathStr = "\"" + pathStr + "\"";
			para += "&path="+pathStr ;
		}		

		if(!hist.isEmpty())
		{
			String histStr = hist ;
			histStr = histStr.replace(" ", "+");
			para += "&hist="+histStr;
		}	
				
		
		if(withMax && AppSettings.remoteSearchMaxFile > 0)
			para += "&maxresults=" + String.valueOf(AppSettings.remoteSearchMaxFile);
		if(mTypeMap.containsKey(type))
		{
			String value = mTypeMap.get(type);
			if(value != null)
				para += "&type=" + value;
		}
		else
		{
			para += "&type=" + type;
		}
		return para;
	}
	
 
    /**
     * Takes the first select element whose id is "project" (any case) and returns its option texts
     * in order, or an empty list when there is none; leading whitespace is dropped, but trailing
     * whitespace stays because the greedy [^<]* consumes it first.
     */
    private static ArrayList<String> parseProjectList(String text) 
    { 
    	ArrayList<String> list = new ArrayList<String>();
        Pattern pattern;
        try {
            pattern = Pattern.compile("<select[^<>]*id\\s*=\\s*\"project\"[^<>]*>(.*?)</select>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE);                       
            Matcher matcher = pattern.matcher(text);                
            if (matcher.find()) { 
                 String tab = matcher.group(1);
                 pattern = Pattern.compile("<option[^>]*>\\s*([^<]*)\\s*</option>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE); 
                 matcher = pattern.matcher(tab);                
                 while (matcher.find()) { 
                     list.add(matcher.group(1));
                 } 
            } 
        } 
        catch (PatternSyntaxException ex) 
        { } 
        return list; 
    } 
    
    public static ArrayList<String> getProjectListFromWeb(String projectUrl,String projectApi)
    {
    	// No colon, or one at index 0 or 1 as in a drive letter, counts as relative: base? with
    	// api list becomes base/list.
    	if( projectApi.indexOf(":") <= 1 )//相对地址时拼接到项目地址后
		{
			if(projectUrl.endsWith("?"))
				projectUrl = projectUrl.substring(0, projectUrl.length()-1);
			projectApi =  projectUrl + "/" + projectApi;
		}
		String text = RemoteFiles.fetchText(projectApi,120L);


		return parseProjectList(text);
    }
    
    /**
     * Expects the template to hold a <project: marker. For base?<project:list> it splits into
     * base? and list, and shows the dialog only when the fetch returns names.
     */
    public static ArrayList<String> selectRemoteProject(String remoteServerName,String configProjectUrl,Window parent)
    {

		String projectUrl = configProjectUrl.substring(0,configProjectUrl.indexOf("<project:"));

		String projectApi = configProjectUrl.substring(configProjectUrl.indexOf("<project:") + "<project:".length()).trim();
		if(projectApi.endsWith(">"))
			projectApi = projectApi.substring(0,projectApi.length()-1);
		
		ArrayList<String> list = getProjectListFromWeb(projectUrl, projectApi);
		
		ArrayList<String> selectPorject = new ArrayList<String>();
		if(list.size() > 0)
		{
			Settings.getInstance().filterPatterns.put(remoteServerName, list);
			
			ArrayList<String> projectSelect = Settings.getInstance().tagFilters.get(remoteServerName);
			SelectionState selResult = SelectionDialog.showSelection(list,projectSelect,parent,GUI.getString("str_select_project"), GUI.getString("str_project"));
			
			// A dismissed or unchanged dialog returns an empty list and leaves the stored choice
			// as it was.
			if(!selResult.modified)
			{
				return selectPorject;
			}
			
			for (Object str : selResult.selection.keySet()) {
				Boolean status = selResult.selection.get(str);
				if (status) {
					String item =  str.toString();
					selectPorject.add(item);
				}
			}
			
			Settings.getInstance().tagFilters.put(remoteServerName, selectPorject);				
		}
		return selectPorject;
    }
    
    /**
     * Templates without the marker come back unchanged; otherwise it returns null when no project
     * is stored or chosen, else base? with [a, b] gives base?project=a&project=b.
     */
    public static String configureUrlProject(String remoteServerName,String configProjectUrl,Window parent)
    {
    	String projectName = "";
		if( !configProjectUrl.contains("<project:") )
			return configProjectUrl;//没有特殊的项目刷新信息，就返回原来的设置

		String projectUrl = configProjectUrl.substring(0,configProjectUrl.indexOf("<project:"));
    	ArrayList<String> selectPorject = Settings.getInstance().tagFilters.get(remoteServerName);
    	if(selectPorject == null || selectPorject.size() <=0 )
    	{
    		selectPorject = selectRemoteProject(remoteServerName,configProjectUrl,parent);
    	}
    	
		if(selectPorject == null || selectPorject.size() <=0 )
			return null;

   	
    	for(String project:selectPorject)
    	{
    		if(project.isEmpty())
    			continue;
    		if(!projectName.isEmpty())
    			projectName += "&";
    		projectName += "project=" + project;
    	}

		return projectUrl +  projectName;
    }

    /**
     * Search foo with path src and the any-type string gives foo[path].
     */
    @Override
    public String toString()
    {
    	String item = search;
    	boolean filter = (path != null && !path.isEmpty());
    	if(filter)
    	{
    		item += "[path]";
    	}
    	filter = !type.equals(GUI.getString("str_any_type"));
    	if(filter)
    	{
    		item += "[type]";
    	}
    	
    	return item;
    }
    
	/**
	 * Orders by search, then path, then type; hist and mSearchType are not compared, so items that
	 * differ only in those compare as equal.
	 */
	@Override
	public int compare(RemoteSearchItem arg0, RemoteSearchItem arg1) {
		
		int ret = arg0.search.compareTo(arg1.search);
		if(ret != 0)
			return ret;
		
		ret = arg0.path.compareTo(arg1.path);		
		if(ret != 0)
			return ret;
		
		ret = arg0.type.compareTo(arg1.type);		
		if(ret != 0)
			return ret;		
		return 0;
	}	
}
