/*
 * Renders doc comments into an HTML page shown in one shared browser frame. Callers locate a
 * comment by source line (tryShowDocAt) or by parsed position (resolveDocNode for Kotlin,
 * findNodeAt for Java), which sets the static node map that link lookups search; showDoc then
 * opens or reuses the frame. loadNode fills the theme template with the node's content, rendering
 * PlantUML blocks to SVG, writes the page under the project's data directory, loads it as a file
 * URL and records the node in history.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.ui.BrowserFrame;
import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.javadoc.JavaDocParser;
import com.lanbevan.javadoc.PlantUml;
import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

public class JavaDocHelper
{
	/**
	 * Position-keyed nodes that findNodeByPath searches; replaced by findNodeAt, tryShowDocAt and
	 * resolveDocNode.
	 */
	static HashMap<Integer, JavaDocNode> currentNodes = null;
	/**
	 * Created once by showDoc and reused for every later document.
	 */
	static BrowserFrame browser = null;
	/**
	 * Content as it was before PlantUML rendering, set by replacePlantUmlBlocks.
	 */
	static String contentText = null;
	static NodeHistory history = null;
	static String sourceFile = null;

	static String outputPath = null;

	/**
	 * The doc nodes of the text, keyed by declaration offset; mPredefineText (may be null) is
	 * appended to make a cut-out snippet parse.
	 */
	public static HashMap<Integer, JavaDocNode> buildDocMap(String mFileContent, String mPredefineText)
	{
		return JavaDocParser.parse(mFileContent, mPredefineText);
	}

	/**
	 * Recursive binary search over a sorted array: returns the index of findValue, or when it is
	 * absent the insertion index, which is left once the range is empty.
	 */
	public static int binarySearchIndex(Integer[] ints, int findValue, int left, int right)
	{
		if(left > right)
			return left;
		int m = (left + right) / 2;
		if(ints[m] > findValue)
			return binarySearchIndex(ints, findValue, left, m - 1);
		else if(ints[m] < findValue)
			return binarySearchIndex(ints, findValue, m + 1, right);
		else
			return m;
	}

	/**
	 * Returns the node at javaPosition or at the next larger key. For keys 10, 50, 90 and position
	 * 30 the search ends with left 1, giving the node at 50; position 100 yields index 3, equal to
	 * the size, so null is returned.
	 */
	public static JavaDocNode findNodeAt(HashMap<Integer, JavaDocNode> dictMap, int javaPosition)
	{
		currentNodes = dictMap;

		Integer[] values = dictMap.keySet().toArray(new Integer[0]);
		Arrays.sort(values);
		int index = binarySearchIndex(values, javaPosition, 0, values.length - 1);

		if(index >= dictMap.size())
			return null;

		return dictMap.get(values[index]);
	}

	/**
	 * Linear scan for a node whose mJavaPath equals text exactly; null before any map has been
	 * set.
	 */
	public static JavaDocNode findNodeByPath(String text)
	{
		if(currentNodes == null)
			return null;

		for (Integer key : currentNodes.keySet())
		{
			if(currentNodes.get(key).mJavaPath.compareTo(text) == 0)
				return currentNodes.get(key);
		}

		return null;
	}

	/**
	 * Parses the file with KotlinParser, takes the source node at pos and, if it has modifiers2,
	 * parses just that node's source with its footer appended; the found node alone becomes the
	 * current map before it is shown.
	 */
	public static JavaDocNode resolveDocNode(String fileName, String file, int pos,
			String fullFileName)
	{
		KotlinParser parser = new KotlinParser();
		
		SourceRootNode mainBlocks = parser.convertJavaSourceNode(fileName, file);
		
		SourceNode node = (SourceNode) mainBlocks.getNodeAt(pos);
		
		if(node == null || node.modifiers2 == null)
			return null;
		
		String kotlinText = node.toSource().replace("@deprecated",
				"@Deprecated");
		
		HashMap<Integer, JavaDocNode> dictMap = JavaDocHelper.buildDocMap(kotlinText, node.footer);
		
		int posContent = kotlinText.indexOf("/**");
		if(posContent > 0)
			posContent += "/**".length();
		
		JavaDocNode docNode = JavaDocHelper.findNodeAt(dictMap, posContent);
		if(docNode != null)
		{
			currentNodes = new HashMap<Integer, JavaDocNode>();
			currentNodes.put(docNode.mPos,docNode);

			showDoc(docNode, fullFileName);
		}
		
		return docNode;
	}

	public static void loadNode(JavaDocNode node, WebEngine engine)
	{
		loadNode(node, engine, true);
	}

	/**
	 * Splits out an HTML comment beginning with "<!--" plus mark: the first element is the content
	 * without it, the second its body after the mark, or null when absent. For "a<!--svg_begin
	 * X-->b" this gives "ab" and " X".
	 */
	private static String[] cut(String content, String mark)
	{
		String[] ret = new String[2];
		
		int pos = content.indexOf("<!--" + mark);
		if(pos >= 0)
		{
			int endPos = content.indexOf("-->", pos);
			if(endPos < 0)
				endPos = content.length();
			ret[1] = content.substring(pos + ("<!--" + mark).length(), endPos);
			ret[0] = content.substring(0, pos) + content.substring(endPos + "-->".length());
		}
		else
		{
			ret[0] = content;
			ret[1] = null;
		}
		
		return ret;
	}
	/**
	 * With savePrevious the node is recorded in history before the page is built; the two-argument
	 * overload always passes true.
	 */
	public static void loadNode(JavaDocNode node, WebEngine engine, boolean savePrevious)
	{
		if(savePrevious)
		{
			if(history == null)
				history = new NodeHistory();

			history.recordNode(currentNodes, node);
		}

		String file1 = null;
		String file2 = null;
		String templet = GUI.installDir + File.separator + "javadoc";
		String script = GUI.installDir + File.separator + GUI.scriptDirName;
		if(LookAndFeelManager.darkTheme)
			file1 = FileUtil.readTextDefault(templet + File.separator + "templet_dark" + ".htm");
		else
			file1 = FileUtil.readTextDefault(templet + File.separator + "templet" + ".htm");
		String c0 = "";
		String c2 = "";
		
		{
			// The template's svg_begin and svg_end comments supply wrappers placed around each
			// rendered diagram; a template without them leaves both empty.
			String[] x = cut(file1, "svg_begin");
			if(x[1] != null)
			{
				file1 = x[0];
				c0 = x[1];
			}
		}
		{
			String[] x = cut(file1, "svg_end");
			if(x[1] != null)
			{
				file1 = x[0];
				c2 = x[1];
			}
		}

		file1 = file1.replace("[templet_path]", templet);
		file1 = file1.replace("[script_path]", script);
		
		// The page sits beside the class's package: mClassPath "com.a.B" becomes com/a, so the
		// file is dataDir/javadoc/com/a/javadoc.htm.
		outputPath = node.mClassPath.replace(".", File.separator);
		outputPath = new File(outputPath).getParent();
		outputPath = ProjectManager.getCurrentProject().dataDir + File.separator + "javadoc" + File.separator + outputPath + File.separator
				+ "javadoc.htm";
		String file = file1;
		file = file.replace("[htmlbase]", outputPath);
		String content = node.mContent.toString();
		if(node.mContentCache != null)
			content = node.mContentCache;
		
		// Rendered PlantUML is kept in mContentCache and used on later loads; content without
		// diagrams instead gets a "<br>" after each blank line so paragraph breaks show.
		if(content.contains(PlantUml.PLANTUML_HEAD))
		{
			content = replacePlantUmlBlocks(content, c0, c2);
			node.mContentCache = content;
		}
		else if(content.contains("\n\n"))
			content = content.replace("\n\n", "\n\n" + "<br>");
		
		file = file.replace("[content]", content);
		
		new File(outputPath).getParentFile().mkdirs();
		FileUtil.writeFile(outputPath, file);
		String url = "file:////" + outputPath.replace("\\", "/");

		engine.load(url);
	}

	/**
	 * Replaces each block from PLANTUML_HEAD to PLANTUML_END, or to the end of text when the end
	 * marker is missing, with c0, the SVG and c2, looping until no head marker remains; a failed
	 * render is wrapped in an error message with a refresh link.
	 */
	private static String replacePlantUmlBlocks(String file, String c0, String c2)
	{
		String content = file;
		contentText = content;
		while(content.contains(PlantUml.PLANTUML_HEAD)){
			int pos = content.indexOf(PlantUml.PLANTUML_HEAD);
			int pos2 = content.indexOf(PlantUml.PLANTUML_END, pos);
			String s3 = null;
			int endPos2;
			if(pos2 < 0)
			{
				endPos2 = content.length();
				s3 = content.substring(pos + PlantUml.PLANTUML_HEAD.length(), endPos2);
			}
			else
			{
				s3 = content.substring(pos + PlantUml.PLANTUML_HEAD.length(), pos2);
				endPos2 = pos2 + PlantUml.PLANTUML_END.length();
			}

			String svg = c0 + PlantUml.processPlantUml(s3) + c2;

			if(PlantUml.isLastProcessError())
			{
				svg = "<hr>" + GUI.getString("str_svg_error") + ",<a href=\"http://refresh/\"><br>" + GUI.getString("str_try_again") + "</a>," + GUI.getString("str_error") + ":<br>" + svg + "<hr>";
			}

			content = content.substring(0, pos) + svg + content.substring(endPos2);
		}
		return content;
	}

	/**
	 * Queues the load on the JavaFX application thread, which owns the WebEngine.
	 */
	static void loadNodeLater(JavaDocNode docNode)
	{
		Platform.runLater(new LoadNodeTask(docNode));
	}

	static boolean tryShowDocAt(String filePath, int linePos)
	{
		if(filePath == null)
			return false;

		{
			String text = FileUtil.readTextDefault(filePath);

			int pos = TextUtils.offsetOfLine(text, linePos - 1);

			String textBef = text.substring(0, pos);

			String cmp = "/**";
			int docPos = textBef.lastIndexOf(cmp);
			if(docPos < 0)
				return false;
			
			int endPos = text.indexOf("*/", docPos);
			// If code between the comment's end and the line still has a brace or semicolon once
			// annotations with arguments are dropped, the comment belongs to an earlier
			// declaration and nothing is shown.
			if(endPos > 0 && pos > endPos + "*/".length())
			{
				String decl = text.substring(endPos + "*/".length(), pos);
				
				decl = decl.replaceAll("(?ism)\n\\s*@\\w+\\([^)]*\\)", "");
				
				if(decl.contains("{") || decl.contains("}")|| decl.contains(";"))
					return false;
			}

			JavaDocNode docNode = null;
			int posContent = docPos + cmp.length();
			if(filePath.endsWith(".kt"))
			{
				// Kotlin files are shown directly; the result is not reported
				resolveDocNode(filePath, text, posContent, filePath);
			}
			else
			{
				HashMap<Integer, JavaDocNode> dictMap = JavaDocHelper
						.buildDocMap(text, null);
				
				currentNodes = dictMap;
				docNode = JavaDocHelper.findNodeAt(dictMap, posContent);
				if(docNode != null)
				{
					showDoc(docNode, filePath);
				}
			}
			
			if(docNode == null)
				return false;
		}

		return true;
	}

	/**
	 * On first use creates the frame, whose DocNavigationHandler renders docNode on init, sized to
	 * 9/20 of the screen width and a third of its height with its top-left corner at the screen
	 * centre; later calls hand docNode to JavaDocNodeRunner on the JavaFX thread.
	 */
	public static void showDoc(JavaDocNode docNode, String fullFileName)
	{
		sourceFile = fullFileName;
		if(browser == null)
		{
			browser = BrowserFrame.main(null, new DocNavigationHandler(docNode), false, true);
			Platform.runLater(new ContextMenuDisabler());
			browser.getBrowserPanel().addKeyListener(new EscapeKeyCloser());
			browser.addWindowListener(new JavaDocWindowListener());
			
			Dimension scrSize = SystemUtils.getScreenSize2();
			browser.setSize(scrSize.width * 9 / 20, scrSize.height / 3);
			browser.setLocation(scrSize.width / 2, scrSize.height / 2);
			browser.setAlwaysOnTop(true);

			browser.setExtendedState(Frame.NORMAL);// 恢复最小化

			if(!GUI.webViewInitialized)
				Platform.runLater(new WebViewInitializer());
			
			// A new frame starts with an empty history.
			history = new NodeHistory();
		}
		else
		{
			Platform.runLater(new JavaDocNodeRunner(docNode));
		}
		browser.setExtendedState(Frame.NORMAL);
		browser.setVisible(true);
		browser.setTitle("JavaDoc/KDoc");
	}

	/**
	 * Deletes every generated page for the project and, if the frame exists, queues WindowDisposer
	 * on the Swing event thread.
	 */
	public static void clearDocCache()
	{
		File folder = new File(ProjectManager.getCurrentProject().dataDir + File.separator + "javadoc");
		
		FileUtil.deleteRecursively(folder);

		if(browser != null)
			SwingUtilities.invokeLater(new WindowDisposer());
	}

	static void setMousePressHandler(WebView browser)
	{
		WebView webComponent = browser;
		webComponent.setOnMousePressed(new WebViewMouseHandler(webComponent));
	}
}
