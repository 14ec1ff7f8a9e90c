package com.lanbevan.gui.codeparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.lanbevan.gui.utils.FileUtil;

/**
 * class JasminParser for build the ast from disassembly file
 * (.class, .method, .field and .line directives)
 */
public class JasminParser extends LineParserBase implements StructParser {
	// method name and parameters by declaring line
	HashMap<Integer, ArrayList<String>> methodByLine = null;
	public HashMap<String, Integer> methodLines;
	
	//class name 
	public String className = null;	
		
	public HashMap<Integer, Integer> lineIndex;
	public StructNode root = null;

	public JasminParser() {
	}

	public void splitLines(String sourceFile, CharSequence rawContent) {
		methodByLine = new HashMap<Integer, ArrayList<String>>();
		lineIndex = new HashMap<Integer, Integer>();
		methodLines=new HashMap<String, Integer>();

		mCodeMap.clear();
		String contents = null;
		if (sourceFile != null) {
			contents = FileUtil.readTextDefault(sourceFile);
		} else
			contents = rawContent.toString();
		if (contents == null || contents.isEmpty())
			return;
		contents = contents.replace("\r", "");

		ArrayList<Integer> lline = new ArrayList<Integer>();
		Integer pos = 0, pos1 = 0;
		while (pos >= 0) {
			pos1 = pos;
			pos = contents.indexOf("\n", pos + 1);
			if (pos < 0)
				break;
			mCodeMap.put(mCodeMap.size(), contents.substring(pos1, pos));
			lline.add(pos1 + 1);
			mLinePosMap.put(pos, lline.size());
		}
		mLines = new Integer[lline.size()];
		mLines = lline.toArray(mLines);
	}

	public void buildLineArray(String sourceFile) {
		splitLines(sourceFile, null);
	}

	// methods to parse AST of disassembly list
	public StructNode parseStructNode(String sourceFile, String rawContent) {
		splitLines(sourceFile, rawContent);
		root = new StructNode('\0', "", -1, -1);
		StructNode clsNode = null;
		StructNode methodNode = null;
		for (int ii = 0; ii < mCodeMap.size(); ii++) {
			String line = mCodeMap.get(ii);
			if (line == null)
				continue;
			String lineContent = line.trim();
			if (lineContent.isEmpty())
				continue;
			if (lineContent.indexOf(".method") >= 0) {
				// new method
				ArrayList<String> methodInfo = parseMethod(lineContent, ii);
				if (methodInfo != null) {
					StructNode newNode = new StructNode('\u0002',
							methodInfo.get(0), mLines[ii], -1);
					clsNode.addNode(newNode);
					methodNode = newNode;
				}
			} else if (lineContent.indexOf(".class") >= 0) {
				parseClass(lineContent, ii);
				StructNode newNode = new StructNode('\u0001',
						className, mLines[ii], -1);
				root.addNode(newNode);
				clsNode = newNode;
			} else if (lineContent.contains(".line ")) {
				parseLine(lineContent,ii);
			} else if (lineContent.indexOf(".end method") == 0) {
				methodNode.maxVersion = mLines[ii];
			}
			else if(lineContent.contains(".field")){
				String fieldName=parseFieldName(lineContent);
				StructNode fieldNode=new StructNode('\u0003', fieldName, mLines[ii], mLines[ii]+lineContent.length());
				clsNode.addNode(fieldNode);
				methodNode=fieldNode;
			}
		}
		return root;
	}

	// method description
	ArrayList<String> parseMethod(String line, int ii) {
		try {
			String pat = "\\.method\\s(?:.*\\s)*([\\w_\\-$<>]*)\\(([^\\)\\(]*)\\)";
			Pattern p = Pattern.compile(pat, Pattern.CASE_INSENSITIVE
					| Pattern.UNICODE_CASE);
			Matcher matcher = p.matcher(line);
			if (matcher.find()) {
				ArrayList<String> method = new ArrayList<String>();
				method.add(matcher.group(1));
				method.add(matcher.group(2));
				methodByLine.put(ii, method);
				methodLines.put(matcher.group(1)+"("+matcher.group(2)+")", ii);
				return method;
			}
		} catch (PatternSyntaxException ex) {
		}
		return null;
	}

	boolean parseClass(String line, int ii) {
		try {
			String pat = "\\.class\\s(?:.*\\s)*L([\\w\\/$]*)\\;";
			// \.class\s(?:.*\s)*L([\w\/$]*)\;
			Pattern p = Pattern.compile(pat, Pattern.CASE_INSENSITIVE
					| Pattern.UNICODE_CASE);
			Matcher matcher = p.matcher(line);
			if (matcher.find()) {
				className = matcher.group(1).replace("/", ".");
				return true;
			}
		} catch (PatternSyntaxException ex) {
		}
		return false;
	}
	
	Pattern fieldPattern=Pattern.compile("\\.field .*\\s([^\\s\\:]*):[^:]*", Pattern.DOTALL|Pattern.MULTILINE);
	String parseFieldName(String line) {
		try {
			Matcher matcher = fieldPattern.matcher(line);
			if (matcher.find()) {
				return matcher.group(1);
			}
		} catch (PatternSyntaxException ex) {
		}
		return "";
	}

	String parseLine(String line,int ii) {
		//.line 
		String lineNo=line.substring(line.indexOf(".line ")+".line ".length()).trim();
		lineIndex.put(Integer.valueOf(lineNo), ii);
		
		return lineNo;
	}

	public int findLineNumber(int line) {
		int lno=-1;
		String cc=mCodeMap.get(line);
		int linc=-1;
		if(cc.indexOf(".method ")>=0)linc=+1;
		int ii=line;
		//search for.line.
		while(ii>=0)
		{
			String cc1=mCodeMap.get(ii);
			if(cc1!=null){
				if(cc1.indexOf(".line ")>=0){
					lno=Integer.valueOf(cc1.substring(cc1.indexOf(".line ")+".line ".length()).trim());
					break;
				}
			}
			if (linc<0 && ii < 0 || linc > 0 && ii >= mCodeMap.size())
				break;
			ii += linc;
		}
		return lno;
	}

	public int getLineIndex(int lno) {
		if (!lineIndex.containsKey(lno))
			return -1;
		return lineIndex.get(lno);
	}

	public String parseClassName(String sourceFile) {
		buildLineArray(sourceFile);
		root = new StructNode('\0', "", -1, -1);
		String line = null;
		StructNode clsNode = null;
		StructNode methodNode = null;
		for (int ii = 0; ii < mCodeMap.size(); ii++) {
			line = mCodeMap.get(ii);
			if(line==null)continue;
			if (line.indexOf(".class") >= 0) {
				parseClass(line, ii);
				String text = className;
				if (text.indexOf(".") > 0) {
					text = text.substring(0, text.lastIndexOf("."));
				}
				return text;
			}
		}
		return null;
	}

	// method name and parameters of the method declared at the given line
	public ArrayList<String> getMethodParams(int line) {
		return methodByLine.get(line);
	}

	public boolean isClassNamed(String sourceFile, String className) {
		ArrayList<String> file_list = new ArrayList<String>();
		String line = null;
		buildLineArray(sourceFile);
		root = new StructNode('\0', "", -1, -1);
		this.parseStructNode(sourceFile,
				FileUtil.readTextDefault(sourceFile));
		for (int ii = 0; ii < mCodeMap.size(); ii++) {
			line = mCodeMap.get(ii);
			if(line==null)continue;
			if (line.contains(".class")) {
				if (this.className.compareTo(className) == 0)
					return true;
				else
					break;
			}
		}
		return false;
	}
}
