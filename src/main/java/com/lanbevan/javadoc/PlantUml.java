/*
 * Turns UML text written in doc comments into SVG markup with the PlantUML library. The
 * getTagletOutput methods wrap tag text between the PLANTUML_HEAD and PLANTUML_END markers.
 * processPlantUml later takes such text and strips comment margins, encodes @url@{...} blocks,
 * removes comments and hints, and rewrites a shorthand syntax before rendering. For class diagrams
 * the shorthand covers visibility and relations; otherwise it covers participants and activations;
 * vertical/horizontal arrangement applies to both. The helpers pass the text along in a fixed
 * order and share per-call state in static fields, so the rendering method is synchronized and
 * refuses re-entry.
 */
package com.lanbevan.javadoc;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.ValueHolder;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.plantuml.FileFormat;
import net.sourceforge.plantuml.FileFormatOption;
import net.sourceforge.plantuml.SourceStringReader;
import net.sourceforge.plantuml.preproc.Defines;

public class PlantUml {
	/**
	 * Start and end markers form an HTML comment around each diagram's text; "uml" follows the
	 * opening marker and comes before the closing one.
	 */
	public static String PLANTUML_HEAD = "<!--uml";
	public static String PLANTUML_END = "uml-->";
	/**
	 * Created lazily as an empty list and handed to SourceStringReader as its config lines;
	 * nothing in this class adds entries to it.
	 */
	private static List<String> plantConfigData = null;
	/**
	 * Callers prepend "\n" to a line with its leading whitespace trimmed, so a find means the line
	 * begins with "note" or "hint" plus whitespace, in any case.
	 */
	static Pattern regexNoteBegin = Pattern.compile("\\n\\s*(note|hint)\\s+", Pattern.MULTILINE | Pattern.DOTALL
            | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	static Pattern regexBlockComment = Pattern.compile("/\\*(?>[^*/]+|\\*[^/]|/[^*]|/\\*(?>[^*/]+|\\*[^/]|/[^*])*\\*/)*\\*/", Pattern.DOTALL);
	/**
	 * The HTML for one inline startuml tag, given as "@startuml:" and the tag text (the javadoc
	 * stand-in hands the tags over in this form).
	 */
	public static String getTagletOutput(String tag) {
		// Example: "@startuml:A->B" becomes "<!--uml\n@startuml\nA->B\n@enduml\numl-->". Text
		// without "@startuml:" gets no head marker but still gets the end marker.
		String content = tag;
		if(content.contains("@startuml:")){
			content = content.replace("@startuml:", PLANTUML_HEAD+"\n@startuml\n");
		}
		String newContent;
		// An existing @enduml keeps its place and gains the end marker after it; otherwise both
		// are appended at the end.
		if(content.contains("@enduml")){
			newContent = content.replace("@enduml", "@enduml\n"+PLANTUML_END);
		}
		else{
			newContent = content+"\n"+"@enduml\n"+PLANTUML_END ;
		}
		return newContent;
	}
	
	/**
	 * The HTML for the block startuml tags of one comment, each given as "@startuml:" and the tag
	 * text.
	 */
	public static String getTagletOutput(List<String> tags) {
		String content = "" ;
		for (String it : tags){
			// Each tag keeps its "@startuml:" prefix, which processPlantUml later turns into a
			// "@startuml" line. Blocks are joined with no separator, so one block's "uml-->" is
			// directly followed by the next "<!--uml".
			content += PLANTUML_HEAD+"\n" + it +"\n@enduml\n"+PLANTUML_END ;
		}
		return content;
	}
	
	private static List<String> plantConfig(){
		if(plantConfigData != null){
			return plantConfigData;
		}
		plantConfigData = new ArrayList <String>();
		return plantConfigData;
	}
	// Passes the text of every class/interface/annotation/enum body block through the handler.
	static private String handlerTextInClassBlock(String content, ActionListener handler){
    // Matches from the keyword up to the first "{" with no brace in between, so the match ends at
    // the body's opening brace.
    Pattern pattern = Pattern.compile("(?is)\\b(:?class|interface|annotation|enum)\\b[^\\{\\}]*\\{",Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    
    Matcher matcher = pattern.matcher(content);
    int index = 0;
    StringBuilder NewContent = new StringBuilder();
    ValueHolder data = new ValueHolder("");
    ActionEvent event = new ActionEvent(data, 0, "ok");
    while( matcher.find() ){
      // A match must start at least two characters past index. This skips keywords inside a block
      // already handed to the handler, and also a keyword at offset 0 of content.
      if(index >= matcher.start()-1){
          continue;
      }
      // The character just before the keyword is left out here and starts the block instead, so
      // the handler's text begins at a line break when the keyword starts a line.
      NewContent.append(content.substring(index,matcher.start()-1));
      
      int nLastIndex = matcher.start()-1;
      // The block's end is the position TextUtils reports for the brace matching from nLastIndex;
      // a negative result makes the block run to the end of content.
      int nBaseIndex = TextUtils.indexOfMatchingClose(content,nLastIndex,'{','}');
      if(nBaseIndex < 0){
          nBaseIndex = content.length();
      }
      data.setValue(content.substring(nLastIndex,nBaseIndex));
     
      // The handler reads the block from the holder and writes its replacement back; the same
      // holder and event are reused for every block.
      handler.actionPerformed(event);
      NewContent.append ((String)data.getValue());
      index = nBaseIndex;
      if(index >= content.length()){
          break;                
      }
  }
  // Text after the last block is copied unchanged; when no block was handled, this is the whole
  // content.
  if(index < content.length()){
      NewContent.append(content.substring(index));
  }
  return NewContent.toString();
	}
	// Replaces public/private/protected modifiers at line starts inside class blocks with +, -, #.
	private static String convertVisible(String content){
	  
	  return handlerTextInClassBlock(content,new ActionListener(){

	        @Override
	        public void actionPerformed(ActionEvent e) {
	            
	            ValueHolder data = (ValueHolder)e.getSource();
	            // Each match consumes the rest of a line, the line break and the next line's
	            // indent, so consecutive lines are all converted. Example: "\n  private String
	            // name" becomes "\n  - String name".
	            data.setValue(((String)data.getValue()).replaceAll("(?s)([^\n]*\n\\s*)(public)\\b", "$1+")
	                    .replaceAll("(?s)([^\n]*\n\\s*)(private)\\b", "$1-")
	                    .replaceAll("(?s)([^\n]*\n\\s*)(protected)\\b", "$1#"));
	                    
	        }          
	      });
	  
	}
	/**
	 * Hint name to hint body, filled by processHint and addSystemHint; null outside a
	 * processPlantUml call because its finally block clears it.
	 */
	public static HashMap<String, String> mHintMap = null;
	/**
	 * When true, convertClassExt labels an unlabelled moved relation with ":L" and its zero-based
	 * source line.
	 */
	public static boolean mPlantUmlLineInfo = false;
	/**
	 * Set from baseLineIndex on each processPlantUml call.
	 */
	public static int mBaseLineIndex = 0;
	/**
	 * Keys count up from the last source line index as lines are moved; each value is the
	 * zero-based source line the moved line came from.
	 */
	public static HashMap<Integer, Integer> mExtLineMap = null;
	// Moves relation lines ("arrow : target") and notes written inside class bodies after the diagram,
	// recording in mExtLineMap which source line each appended line came from.
	private static String convertClassExt(String content){
	    mExtLineMap = new HashMap<Integer, Integer>();
	    StringBuilder result = new StringBuilder();
	    StringBuilder ext = new StringBuilder();
	    ArrayList<String> arrLines = new ArrayList<String>(Arrays.asList(content.split("\n")));
	    int depth = 0;
	    boolean awaitBrace = false;
	    boolean inBlock = false;
	    String lastClass = "";
	    boolean inHint = false;
	    boolean inSingleCommont = false;
	    int lineIndex = 0;
	    // Starts at the last source line index so the first moved line gets the next number after
	    // it.
	    int extLineIndex = arrLines.size() - 1;
            for( String line : arrLines ){
                // Incremented before use, so lineIndex - 1 below is the zero-based index of the
                // current line.
                lineIndex++;
                // Moved lines are emitted just before @enduml; lines after it are not copied.
                if(line.trim().toLowerCase().equals("@enduml")){
                    result.append(ext);
                    result.append("\n").append(line);
                    break;
                }
                // Lines of a multi-line note inside a class body move with it; a bare line break
                // stays in result so later lines keep their positions.
                if(inHint){
                  result.append("\n");
                  ext.append("\n").append(line);
                  extLineIndex++;
                  mExtLineMap.put(extLineIndex, lineIndex -1);
                  if(line.matches("(?im)\\s*end\\s+(note|hint)\\b\\s*")){inHint=false;}
                  continue;
                }
                int n1=TextUtils.countOccurrences(line, "/*");
                int n2=TextUtils.countOccurrences(line, "*/");
                if(n1 != n2){
                  if(n1>n2){inSingleCommont=true;}
                  else {
                    inSingleCommont = false;
                    result.append(line).append("\n");
                    continue;
                  }
                }
                if(inSingleCommont){
                  result.append(line).append("\n");
                  continue;
                }
                
                if(depth > 0){
                    String sLine = TextUtils.trimStart(line);
                    if(regexNoteBegin.matcher("\n"+sLine).find()){
                      // A note with no ":" after its first character has no inline text and runs
                      // until "end note" or "end hint".
                      if(sLine.indexOf(":") <=0){
                          inHint = true;
                      }
                      ext.append("\n"+line);
                      extLineIndex++;
                      mExtLineMap.put(extLineIndex, lineIndex -1);
                      result.append("\n");
                    }else if(sLine.indexOf(":") >=0){
                        String target = sLine.substring(0,sLine.indexOf(":")).trim();
                        String skip = sLine.substring(sLine.indexOf(":")+1).trim();
                        
                        // The text before the colon must consist only of arrow characters.
                        // Example: in class Bar, "--> : Foo uses" has target "-->" and skip "Foo
                        // uses"; space is 3 and colon is -1, so x1 is "Foo", x2 is "uses", and
                        // "Bar-->Foo:uses" is moved.
                        if(target.matches("(?im)[-\\.\\*\\|o#x}\\+\\<\\>]+")){
                            
                            result.append("\n"); 
                            int space = skip.indexOf(" ");
                            int colon = skip.indexOf(":");
                            // The element name ends at the first space or colon, whichever comes
                            // first; with neither, the whole of skip is the name and the label is
                            // empty.
                            if(space > 0 && colon > 0){
                                space = space < colon ? space:colon;
                            }
                            else if(space <= 0 && colon > 0){
                                space = colon;
                            }
                            
                            String x1=null,x2=null;
                            if(space <= 0){
                                x1 = skip;
                                x2 = "";
                            }
                            else{
                                x1 = skip.substring(0,space);
                                x2 = skip.substring(space + 1);
                            }
                            // A lone ">" or "<" is shorthand for a dashed arrow in that direction.
                            if(target.equals(">")){
                                target = "-->";                                
                            }
                            else if(target.equals("<")){
                                target = "<--";                                
                            }
                            // An arrow containing "<" points at the current class, so the named
                            // element is written first; any other arrow starts at the class.
                            if(target.indexOf("<")>=0){
                                ext.append("\n");
                                ext.append(x1);
                                ext.append(target);
                                ext.append(lastClass);
                                extLineIndex++;
                                mExtLineMap.put(extLineIndex, lineIndex -1);
                            }
                            else{
                                ext.append("\n");
                                ext.append(lastClass);
                                ext.append(target);
                                ext.append(x1);
                                extLineIndex++;
                                mExtLineMap.put(extLineIndex, lineIndex -1);
                            }
                            if(!x2.isEmpty()){
                                ext.append(":");
                                ext.append(x2);
                            }
                            else if(mPlantUmlLineInfo){
                              ext.append(":L");
                              ext.append(String.valueOf(lineIndex - 1));
                            }
                            
                        }
                        else{
                            // A colon line whose left part is not an arrow, such as a field "name
                            // : String", stays in the class body.
                            result.append(line).append("\n");
                        }
                        
                    }
                    else{
                        result.append(line).append("\n");
                    }
                    // At most one closing and one opening brace count per line; a "{" that
                    // completes a class line whose brace was missing does not raise depth again.
                    if(line.indexOf("}") >= 0){
                        depth --;
                    }
                    if(line.indexOf("{") >= 0){
                        if(awaitBrace){
                            awaitBrace = false;
                        }
                        else{
                            depth ++;
                        }
                    }
                    continue;
                }
                
                String lastLine = TextUtils.trimStart(line);
                if(inBlock){
                    if(line.matches("(?im)\\s*end\\s+(note|hint)\\b\\s*")){
                        inBlock = false;
                    }
                    result.append(line+"\n");
                    continue;
                }
                
                // Outside class bodies, multi-line notes are copied unchanged and flagged through
                // inBlock so their lines are not read as class lines.
                if(regexNoteBegin.matcher("\n"+lastLine).find() ){
                  if(lastLine.indexOf(":") <=0){
                      inBlock = true;
                  }
                  result.append(line).append("\n");
                }
                else if(line.trim().toLowerCase().startsWith("class ")){
                    // The class name is cut at the first space or "{": "class Foo extends Bar {"
                    // and "class Foo{" both give "Foo".
                    lastClass = line.trim().substring("class ".length()).trim();
                    if(lastClass.indexOf(" ") > 0){
                        lastClass = lastClass.substring(0,lastClass.indexOf(" "));
                    }
                    if(lastClass.indexOf("{") > 0){
                        lastClass = lastClass.substring(0,lastClass.indexOf("{"));
                    }
                    result.append(line).append("\n");
                    // Depth is 1 after a class line, whether or not the brace is on this line, and
                    // 0 when the body also closes on it.
                    depth = 1;
                    awaitBrace = line.indexOf("{") < 0;
                    // A body that opens and closes on the class line, as in "class A { x }",
                    // leaves depth at 0.
                    if(!awaitBrace && line.lastIndexOf("}") > line.indexOf("{")){
                        depth = 0;
                    }
                    
                }
                else{
                    result.append(line+"\n");
                }
            }
              // With nothing moved, the original text is returned rather than the rebuilt one.
              if(ext.length() <= 0){
                  return content;
              }
              return result.toString();
	}
	private static String checkSequenceDiagram(String content){
	    try{
                // Removes whitespace between ">" and a following "[" or "]", and between "[" or
                // "]" and a following "-": "A -> ]" becomes "A ->]". Any exception keeps the text
                // from the last replacement that completed.
                content = content.replaceAll("(?is)(>)\\s+([\\[\\]])", "$1$2");
                content = content.replaceAll("(?is)([\\[\\]])\\s+(\\-)", "$1$2");
	    }catch(PatternSyntaxException ex){}
	    catch(IllegalArgumentException ex){}
	    catch(IndexOutOfBoundsException ex){}
	    catch(Throwable ex){}
	    return content;
	}
	// Turns "vertical:"/"horizontal:" lists into hidden links that arrange the named elements.
	private static String transArrangement(String content){
	    String a1 = content;
	    // The long keywords become "v:" and "h:"; a2 is the original text with every "v:"/"h:"
	    // line removed and serves as the text where listed names are looked up.
	    content = a1.replaceAll("(?sm)\n\\s*vertical\\s*\\:", "\nv:").replaceAll("(?sm)\n\\s*horizontal\\s*\\:", "\nh:");
	    String a2 = a1.replaceAll("(?ism)\\s*[vh]\\:([^\n]*)", "");
	    boolean changeLineType = false;
	    // When arrangement lines were present and the diagram sets no linetype, "skinparam
	    // linetype line" is inserted after @startuml.
	    if(a2.compareTo(content) != 0){
	        if(a2.indexOf("linetype") < 0){
	            changeLineType = true;
	        }
	    }
	    
	    // Vertical lists become ".[hidden]." links and horizontal lists "-[hidden]>" links.
	    content = transArrangemanet(content,"\n\\s*[v]\\:([^\n]*)",".[hidden].",a2);
	    
	    content = transArrangemanet(content,"\n\\s*[h]\\:([^\n]*)","-[hidden]>",a2);
	    
	    if(changeLineType){
	        content = content.replace("@startuml", "@startuml\n skinparam linetype line");
	    }
	    return content;
	}
	// Replaces each matched comma list with links of type r between consecutive names found in origin.
	private static String transArrangemanet(
	                                        String content,
	                                        String patt,
	                                        String r,
	                                        String origin){
	    String newContent = "";
	    try{
	        Pattern p = Pattern.compile(patt, Pattern.MULTILINE | Pattern.DOTALL
	                |Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	        Matcher m = p.matcher(content);
	        int tail= 0;
	        while(m.find()){
	            String match = m.group(1);
	            // Example: "v:A,B,C" with A, B and C found in origin becomes
	            // "\nA.[hidden].B\nB.[hidden].C\n". Quotes are stripped only for the lookup, and
	            // the names are kept as written.
	            String[] arr = match.split("\\,");
	            List<String> newList = new ArrayList<String>();
	            for(String str:arr){
	                String end = str;
	                if(end.startsWith("\"")){
	                    end = end.substring(1);
	                }
	                if(end.endsWith("\"")){
	                    end = end.substring(0,end.length() -1);
	                }
	                if(origin.matches("(?ism).*\\b"+Pattern.quote(end)+"\\b.*")){
	                    newList.add(str);
	                }
	            }
	            String newLine= "\n";
	            // With fewer than two names found, the list line is replaced by a bare line break
	            // and disappears.
	            if(newList.size() > 1){
	                for(int i=0;i < newList.size() - 1;i ++){
	                    newLine +=  newList.get(i) + r + newList.get(i+1);
	                    newLine += "\n";
	                }
	            }
	            newContent += content.substring(tail,m.start());
	            newContent += newLine;
	            tail=m.end();
	            
	        }
	        // Unchanged when nothing matched, because newContent is then empty and tail is 0.
	        content = newContent + content.substring(tail);
	    }
	    catch(PatternSyntaxException ex){}
	    return content;
	}
	private static String transActiviteState(String content){
	    try{
                    // A line starting with "+" or "-" and a name becomes an activation: "\n+ Bob"
                    // becomes "\nactivate Bob". Exceptions keep the text reached so far.
                    content = content.replaceAll("(?ism)\n\\s*\\+\\s*(\\w*)", "\nactivate $1");
                    content = content.replaceAll("(?ism)\n\\s*\\-\\s*(\\w*)", "\ndeactivate $1");
                    String t = content;
	    }catch(PatternSyntaxException ex){}
            catch(IllegalArgumentException ex){}
            catch(IndexOutOfBoundsException ex){}
            catch(Throwable ex){}
	    return content;
	}
	private static boolean isClassDiagram(String content){
	    try{
                // True when a keyword is followed anywhere later by "{", since DOTALL lets ".*"
                // span lines, or when the text contains "<|" or "|>".
                Pattern p = Pattern.compile("\\b(:?class|interface|annotation|enum|package)\\b.*\\{", Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher m = p.matcher(content);
                if(m.find()){
                    return true;
                }
                if(content.contains("<|") || content.contains("|>")){
                    return true;
                }
            }catch(PatternSyntaxException ex){}
	    return false;
	    
	}
	private static String convertParticipant(String content){
	    try{
                // A bracketed name at a line start declares a participant: "\n  [Alice]" becomes
                // "\n  participant Alice"; names may hold word characters, ":", "." and "@".
                Pattern p = Pattern.compile("(?is)(\n\\s*)\\[([\\w:\\.\\@]+)\\]");            
                content = p.matcher(content).replaceAll("$1participant $2");
	    }catch(PatternSyntaxException ex){}
            catch(IllegalArgumentException ex){}
            catch(IndexOutOfBoundsException ex){}
            catch(Throwable ex){}
	    return content;
	}
	// Blanks the first block comment while keeping its line breaks; null when there is none.
	private static String replaceCommentBlock(String content){
		Matcher m = regexBlockComment.matcher(content);
		if(m.find()){
  		String prev = content.substring(0,m.start());
  		prev += m.group().replaceAll("(?s)[^\n]*","");
  		prev += content.substring(m.end());  		
  		return prev;
		}
		return null;
	}
	private static String removeComment(String content){
	  String result = content;
	  String val = "";
	  // Each pass blanks the first remaining block comment, until none is found.
	  do{
      val = replaceCommentBlock(result);
      if(val != null){
        result = val;
      }
    }while(val != null);
	  
	  try{
	    // Line comments are removed after block comments, up to each line's end.
	    result = result.replaceAll("(?m)//.*$","");
	  }catch(PatternSyntaxException ex){}
    
    return result;
	}
	private static String convertCommand(String content){
	    content = content.replaceAll("(?ism)\n\\s*adjust_layout\\b", "\n!pragma adjust_layout");
	    return content;
	}
	private static String convertPlainUrlHandler(String content){
	    try{
	        Pattern p = Pattern.compile("@url@\\{([^\\{\\}]*)\\}", Pattern.MULTILINE | Pattern.DOTALL
	                | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	        
	        Matcher m = p.matcher(content);
	        if(!m.find()){
	            return null;
	        }
	        // Text inside @url@{...} may hold no braces; it is converted with the platform default
	        // charset and put back after "@url@" without the braces. Null means no occurrence was
	        // found.
	        String url = TextUtils.bytesToString(m.group(1).getBytes());
	        String result = content.substring(0,m.start());
	        result += "@url@"+url;
	        result += content.substring(m.end());
	        return result;
	    }
	    catch(PatternSyntaxException ex){}
	    return null;
	}
	private static String convertPlainUrl(String content){
	    String result = content;
	    String data = null;
	    // Repeats while the handler finds another @url@{...} block, one per pass.
	    while((data = convertPlainUrlHandler(result))!= null){
	        result = data;
	    }
	    return result;
	}
  public static String getPlantUMLTextPara(String content,String flag){
      if(content.indexOf(flag) >= 0){
          int nBegin = content.indexOf(flag);
          // Example: flag "@w=" in "@w=100@h=50" is found at 0; the next "@" after it is at 6,
          // giving "100". The value ends at the next "@" or at the end of the text.
          int nEnd = content.indexOf("@",nBegin + flag.length());
          if(nEnd < 0){
              nEnd = content.length();
          }
          return content.substring(nBegin+flag.length(),nEnd);
      }
      String ac = "@"+content;
      // Text without the flag's leading "@" is checked as if it had one: "w=100@h=50" gives
      // substring(2, 5), "100". Null when the flag is not found either way.
      if(ac.startsWith(flag)){
          int nBegin = 0;
          int nEnd = content.indexOf("@",flag.length() - 1);
          if(nEnd < 0){
              nEnd = content.length();
          }
          return content.substring(nBegin +flag.length() - 1,nEnd);
      }
      return null;
  }
  public static String plantUMLTextRemovePara(String content,String flag){
    if(content.indexOf(flag) >= 0){
      int nBegin = content.indexOf(flag);
      int nEnd = content.indexOf("@",nBegin + flag.length());
      if(nEnd < 0){
          nEnd = content.length();
      }
      // Removes the flag and its value but keeps the following "@": "a@w=100@h=50" gives "a@h=50".
      return content.substring(0,nBegin)+content.substring(nEnd);
  }
  String ac = "@"+content;
  if(ac.startsWith(flag)){
      int nEnd = content.indexOf("@",flag.length() - 1);
      if(nEnd < 0){
          nEnd = content.length();
      }
      // The leading-"@"-less form: "w=100@h=50" with "@w=" gives "@h=50"; without the flag the
      // text is returned unchanged.
      return content.substring(nEnd);
  }
  return content;
}
	// Collects "hint <name> ... end hint" blocks into mHintMap and removes them from the text.
	private static String processHint(String content){
	    mHintMap = new HashMap<String,String>();
	    
	    try{
        // The body runs lazily to the first "end hint"; a later hint with the same name overwrites
        // the earlier one in the map.
        Pattern p = Pattern.compile("\\n\\s*hint\\s+([\\w\\d#$\\.]+)(.*?)end\\s+hint\\b", Pattern.MULTILINE | Pattern.DOTALL
                  | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        // The hint is removed but its line breaks are kept, so lines after it keep their numbers.
        Matcher m = p.matcher(content);
        StringBuffer sb = new StringBuffer();
        while(m.find()){
          mHintMap.put(m.group(1), m.group(2));
          // The replacement holds only line breaks, so appendReplacement finds no "$" or "\" to
          // interpret.
          m.appendReplacement(sb, m.group().replaceAll("[^\n]", ""));
        }
        m.appendTail(sb);
        content = sb.toString();
	    }
      catch(PatternSyntaxException ex){}
	  return content;
	}
	public static String addSystemHint(String desc){
	  // The key number is the map's current size: with two user hints, the first system hint is
	  // "_syshint_2". mHintMap must be non-null, which holds only inside a processPlantUml call
	  // after processHint.
	  String key = "_syshint_"+String.valueOf(mHintMap.size());
	  mHintMap.put(key, desc);
	  return key;
	}
	public static String processPlantUml(String data){
	  return processPlantUml(data,false);
	}
	/**
	 * Reset at the start of each processPlantUml call and set when PlantUML returns "(Error)";
	 * isLastProcessError reports it after the call.
	 */
	public static boolean processStateError = false; 
	public static boolean isLastProcessError(){
	  return processStateError;
	}
  /**
   * Because the method is synchronized, other threads wait on the lock; only a re-entrant call on
   * the same thread finds this flag set.
   */
  static boolean onProcessUML = false;
	// Renders the UML text to SVG; isOK receives false on failure.
	synchronized
	public static String processPlantUml(String data,boolean plantUmlLineInfo,int baseLineIndex,ValueHolder isOK){
	    isOK.setValue(true);
	    if(onProcessUML){
	        System.out.println("Last UML Processing isn't finished!");
	        isOK.setValue(false);
	        // Thrown before the try, so the finally block does not clear the flag that the running
	        // outer call still owns.
	        throw new ExceptionInInitializerError();
	    }
	    onProcessUML = true;
	    try{
    	    // Strips the asterisk margins of doc comment lines: "\n * A -> B" becomes "\n  A ->
    	    // B".
    	    data = data.replaceAll("(?sm)(\n\\s*)\\*+","$1");
    	    mPlantUmlLineInfo = plantUmlLineInfo;
    	    mBaseLineIndex = baseLineIndex;
    	    processStateError = false;
          FileFormat format = FileFormat.SVG;
          data = data.replace("@startuml:", "@startuml\n");
          String sContent = data;
          sContent = sContent.substring(sContent.indexOf("@startuml")+"@startuml".length());
          // Text between the first @startuml and the last @enduml that is blank gives "". Text
          // with no @enduml makes substring throw, and the catch below turns that into isOK false
          // and "".
          if(sContent.substring(0,sContent.lastIndexOf("@enduml")).trim().isEmpty()){
              return "";
          }
          // URL blocks are converted before comment removal, and hints are taken out after it, so
          // hints inside comments are dropped with them.
          data = removeComment(convertPlainUrl(data));
          data = processHint(data);
          data = convertCommand(data);
          
          // Class diagrams get visibility symbols and, when AppSettings allows, moved relations;
          // any other text gets participant, bracket spacing and activation rewrites.
          if(isClassDiagram(data)){
              data = convertVisible(data);
              if(AppSettings.supportUMLClassExt){
                data = convertClassExt(data);
              }
              
          }
          else{
              data = checkSequenceDiagram(convertParticipant(data));
              data = transActiviteState(data);
          }
          data = transArrangement(data);
          SourceStringReader gen = new SourceStringReader(new Defines(), data, plantConfig());
          ByteArrayOutputStream ous = new ByteArrayOutputStream();
          // Renders the diagram as SVG into ous; a returned "(Error)" marks the run as failed,
          // though the stream's content is still returned, decoded as UTF-8.
          String result = gen.generateImage(ous,new FileFormatOption(format) );
          if( result.equals("(Error)")){
              processStateError = true;
          }
          if(processStateError){
            isOK.setValue(false);
          }
          return ous.toString("UTF-8");
	    }catch(IOException e){
	        System.out.println("UML Process Exception:"+e.getMessage());
	        isOK.setValue(false);
	    }
	    catch(Exception e){
	      System.out.println("UML Process Exception:"+e.getMessage());
	      isOK.setValue(false);
	    }
	    finally{
	        // Clears per-call state on every exit path, including the empty-diagram return and
	        // caught exceptions.
	        mHintMap = null;
	        onProcessUML = false;
	    }
	    return "";
	}
	public static String processPlantUml(String data,boolean plantUmlLineInfo,ValueHolder isOk){
	  return processPlantUml(data,plantUmlLineInfo,0,isOk);
	}
	public static String processPlantUml(String data,boolean plantUmlLineInfo){
	  // The holder is discarded, so callers of this form learn of a failure through
	  // isLastProcessError.
	  return processPlantUml(data,plantUmlLineInfo,new ValueHolder(false));
	}
}
