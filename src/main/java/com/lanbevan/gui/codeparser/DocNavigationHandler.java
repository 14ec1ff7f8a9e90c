package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.SearchResult;
import com.lanbevan.gui.ui.BrowserFrame;
import com.lanbevan.gui.ui.WebViewListener;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.javadoc.PlantUml;
import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

final class DocNavigationHandler implements WebViewListener
{
	/**
	 * The node shown on init; its mJavaPath also serves as the class for links that name only a
	 * "#member".
	 */
	final JavaDocNode node;

	DocNavigationHandler(JavaDocNode node)
	{
		this.node = node;
	}

	@Override
	public void onInit(WebEngine engine)
	{
		engine.setJavaScriptEnabled(true);
		JavaDocHelper.loadNode(node, engine);
	}

	@Override
	public void onPageLoaded(WebEngine engine)
	{
	}

	@Override
	public boolean onNavigation(URL location)
	{
		String url = location.toString();
		System.out.println("visit:" + url);
		// Each handled form returns false; only URLs matching none of them, or an anchor on
		// another page, return true.
		if(location != null && (url.startsWith("http://link/") || url.contains(".html#")))
		{
			String link = null;
			if(url.startsWith("http://link/"))
				link = url.substring("http://link/".length());
			else
				link = url.substring(url.indexOf(".html#") + ".html#".length());
			// The link is first matched against every current node's mJavaPath; only on a miss is
			// it split into a class and a member name.
			JavaDocNode docNode = JavaDocHelper.findNodeByPath(link);

			if(docNode != null)
			{
				JavaDocHelper.loadNodeLater(docNode);
			}
			else
			{
				String packageName = null;
				String className = null;

				// For "#foo(int)" there is no dot, so packageName is "#foo(int)"; the "#" is
				// stripped, className comes from this node's mJavaPath with dots turned into
				// slashes, and the "(" cut leaves "foo". "Cls#m" instead splits at "#" into
				// className "Cls" and packageName "m".
				if(link.indexOf(".") > 0)
				{
					packageName = link.substring(link.lastIndexOf(".") + 1);
					className = link.substring(0, link.lastIndexOf(".")).replace(".", "/");
				}
				else
				{
					packageName = link;
				}

				// 去前缀
				if(packageName.startsWith("#"))
				{
					packageName = packageName.substring(1);
					if(className == null)
					{
						className = node.mJavaPath;
						if(className != null)
							className = className.replace(".", "/");
					}
				}

				if(className == null && packageName.indexOf("#") > 0)
				{
					className = packageName.substring(0, packageName.indexOf("#"));
					packageName = packageName.substring(packageName.indexOf("#") + 1);
				}

				if(packageName.indexOf("(") > 0)
				{
					packageName = packageName.substring(0, packageName.indexOf("("));
				}

				// A value with a colon after its second character is downloaded first by name and
				// opened by RetryActionListener on success; otherwise the value is opened as a
				// path with type as the line.
				SearchResult listFiles = GUI.findSymbolSource(JavaDocHelper.browser, packageName, className);
				if(listFiles != null)
				{
					if(listFiles.value.indexOf(":") > 1)
					{
						RemoteFiles.downloadRemoteFile(listFiles.name, new RetryActionListener(this, listFiles));
					}
					else
						JavaDocHelper.tryShowDocAt(listFiles.value, listFiles.type);
				}
			}
			return false;
		}
		else if(location != null && url.startsWith("http://search/"))
		{
			String temp;
			try
			{
				temp = URLDecoder.decode(location.toString().substring("http://search/".length()), "utf-8");
				String param = PlantUml.getPlantUMLTextPara(temp, "@line@");
				int line;
				// A decimal "@line@" jumps straight to that line of the source file; any other
				// value is removed so the rest of the text can still be handled.
				if(param != null)
				{
					if(TextUtils.isParsableInRadix(param, 10))
					{
						// 跳转到行
						line = Integer.valueOf(param);
						SourceEditorPanel.openPathAt(JavaDocHelper.sourceFile, line, null);
						return false;
					}
					else
					{
						temp = PlantUml.plantUMLTextRemovePara(temp, "@line@");
					}
				}
				param = PlantUml.getPlantUMLTextPara(temp, "@url@");
				if(param != null)
				{
					BrowserFrame.main(param, new EmptyBrowserListener(this), true);
				}
				else if(temp.split("@").length > 1)
				{
					// The part after the "@" is searched for and the part before it is passed as
					// the second argument.
					String[] params = temp.split("@");
					GUI.searchSymbol(JavaDocHelper.browser, params[1], params[0]);
				}
				else
				{
					String[] params = temp.split("@");
					if(params.length > 0)
					{
						// A bare name is first looked up in the structure tree of an editor open
						// on the source file, moving the caret to the node's minVersion; only if
						// that fails is a symbol search run.
						if(JavaDocHelper.sourceFile != null)
						{
							SourceEditorPanel session = GUI.findEditor(JavaDocHelper.sourceFile);
							if(session != null)
							{
								StructNode node = session.getStructRoot().findByName(params[0]);
								if(node != null)
								{
									session.setCaretOffset(node.minVersion, true);
									return false;
								}
							}
						}
						GUI.searchSymbol(JavaDocHelper.browser, params[0], null);
					}
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return false;
		}
		else if(url.contains("#"))
		{
			// When the clicked URL has the same base as the current location, only its "#"
			// fragment is passed to load.
			String currentUrl = JavaDocHelper.browser.getWebEngine().getLocation();
			if(currentUrl.contains("#"))
				currentUrl = currentUrl.substring(0, currentUrl.indexOf("#"));
			if(url.startsWith(currentUrl))
			{
				JavaDocHelper.browser.getWebEngine().load(url.substring(url.indexOf("#")));
				return false;
			}
		}
		return true;
	}

	@Override
	public void onFrameInit(JFrame browser)
	{
	}

}
