package com.lanbevan.gui.utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtils {
	public static String regexPrefix="regex:";
	public static String literalMarker = "\\s:";
	public static char[] pathSeparators = new char[] {'\\', '/'};
	final static HashSet<Character> wordSymbols=new HashSet<Character>();
    static {
    	wordSymbols.add('_');
    	wordSymbols.add('$');
    	wordSymbols.add('@');
    	wordSymbols.add('#');
    }
	
	public static String trimStart(String content) {
	    final int len = content.length();
	    int st = 0;
	    // Every char up to and including space counts as blank, as in String.trim.
	    while (st < len && content.charAt(st) <= ' ') {
	        st++;
	    }
	    if (st>0||len<content.length()) {
	    	content = content.substring(st, len);
	    }
	    return content;
	}
	
	public static String trimEnd(String content) {
	    final int len = content.length();
	    int st = 0;
	    int end = len;

	    while (st < end && content.charAt(end-1) <= ' ') {
	        end--;
	    }
	    if (end<content.length()) {
	    	content = content.substring(st, end);
	    }
	    return content;
	}
	
	public static String trimEndKeepNewline(String content) {
		final int len = content.length();
	    int st = 0;
	    int end = len;

	    // Stops at a newline, so a trailing line break and anything before it survive: "ab \n  "
	    // becomes "ab \n".
	    while (st < end && content.charAt(end-1) <= ' ' && content.charAt(end-1)!='\n') {
	        end--;
	    }
	    if (end<content.length()) {
	    	content = content.substring(st, end);
	    }
	    return content;
	}
	
	
	public static String trimStartKeepNewline(String content) {
		final int len = content.length();
	    int st = 0;
	    while (st < len && content.charAt(st) <= ' '&&content.charAt(st)!='\n') {
	        st++;
	    }
	    if (st>0) {
	    	content = content.substring(st);
	    }
	    return content;
	}

	
	public static int countOccurrences(String haystack, String needle){
		return needle.isEmpty() ? 0 : (haystack.length() - haystack.replace(needle, "").length()) / needle.length();
	}
	
	public static boolean matchesQuery(String logMsg, String query) {
		return containsAllTerms(logMsg, parseSearchTerms(query));
	}
	
	public static Pattern toRegexPattern(String query){
		Pattern pattern=null;
		boolean result = false;
		// The marker is removed wherever it occurs and makes the expression case-sensitive;
		// without the regex prefix the result is null.
		if(query.contains(literalMarker)) {
			query = query.replace(literalMarker, "");
			result =true;
		}
		// A malformed expression after the prefix throws PatternSyntaxException to the caller.
		if (query.startsWith(regexPrefix)) {
			if(result)
				pattern = java.util.regex.Pattern.compile(query.substring(regexPrefix.length()), Pattern.DOTALL | Pattern.UNICODE_CASE );
			else
				pattern = java.util.regex.Pattern.compile(query.substring(regexPrefix.length()), Pattern.DOTALL | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE );
		}
		
		return pattern;
	}
	
	public static String  normalizeSearchText(String searchText) {
		if(searchText.contains(literalMarker))
			searchText = searchText.replace(literalMarker, "");
		
		if (searchText.startsWith(regexPrefix)) {
			// Every occurrence of the prefix is removed, and non-word characters become spaces:
			// "regex:foo.*bar" becomes "foo  bar".
			return searchText.replace(regexPrefix,"").replaceAll("(?im)[^\\w\\d_$]", " "); 
		} else 
			return searchText;
	}
	
	public static boolean matchesSearch(String logMsg, ArrayHolder orTerms, Pattern query){
		boolean result = false;
		// A compiled pattern takes precedence over the plain terms; with neither, nothing matches.
		if (query != null) {
			Matcher m = query.matcher(logMsg);
			if(m.find())
				result = true;
		} else if(orTerms != null)
			result = containsAllTerms(logMsg, orTerms);		
		
		return result;
	}
	
	public static ArrayList<String> extractWords(String raw){
		boolean literal = false;
		if(raw.contains(literalMarker)) {
			raw =raw.replace(literalMarker, "");
			literal = true;
		}
		if(raw.startsWith(regexPrefix))
			raw = raw.substring(regexPrefix.length());
		
		ArrayList<String> words = new ArrayList<>();
		try {
			Pattern wordPattern = Pattern.compile("[a-zA-Z0-9]+", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			Matcher m = wordPattern.matcher(raw);
			while(m.find()) {
				String word = m.group();
				// A word right after a backslash is a regex escape, so its first letter is
				// dropped: "\bfoo" gives "foo", and "\d" gives an empty word that is skipped.
				if((m.start() > 0) && (raw.charAt(m.start()-1)=='\\'))
					word=word.substring(1);
			    if (word != null && !word.isEmpty()) 
			         words.add(word);
			}
		} 
		catch (PatternSyntaxException e){}
		
		return words;
			
	}
	
	public static ArrayHolder parseSearchTerms(String searchParam) {
		ArrayHolder result = new ArrayHolder();
		String normalizedText;
		
		if (searchParam.startsWith(regexPrefix))
			normalizedText =  normalizeSearchText(searchParam);
		else if (searchParam.contains(TextUtils.literalMarker)) {
			result.enabled = true;
			normalizedText=searchParam.replace(TextUtils.literalMarker, ""); 
		} else
			normalizedText=searchParam.toLowerCase();
		
		// Terms are split on single spaces, so doubled spaces give empty terms, and an empty term
		// is contained in every message.
		result.values=normalizedText.split(" ");
		
		return result;
	}
	
	public static boolean containsAllTerms(String logMsg, ArrayHolder searchTerms) {
		
		boolean result = true;
		// enabled marks a case-sensitive search; otherwise the message is lowercased before terms
		// are compared.
		if (!searchTerms.enabled)
			logMsg=	logMsg.toLowerCase();
		
		for (String split : searchTerms.values) {
			result=false;
			// Alternatives split by '|' inside one term are ORed, while separate terms are all
			// required.
			if(split.contains("|")) {
				for(final String i: split.split("\\|"))	{
					if(logMsg.contains(i))
						result =  true;
				}				
			} else if (logMsg.indexOf(split) >=0)
				result = true;
			
			if(!result) 
				break;
		}
		
		return result;
	}
	
	public static boolean matchesSearchOrRegex (String log, ArrayHolder orSearch, Pattern regexSearch) {
		if (regexSearch == null) {
			return containsAllTerms(log, orSearch);
		} else {
			Matcher m = regexSearch.matcher(log);
			return m.find();
		}
	}
	
	public static boolean matchesWildcard(WildcardPattern wildCard, String msg) {
		// "*" (no literal parts) matches everything
		if (wildCard.parts.size()==0) 
			return true;
		else if (wildCard.parts.size()==1) {
			String searchTerm = wildCard.parts.get(0);
			// With a single part, the star positions choose contains, endsWith, startsWith or
			// exact comparison.
			if (wildCard.startsWithStar && wildCard.endsWithStar ) {
				if(msg.contains(searchTerm))
					return true;
			} else if (wildCard.startsWithStar ) {
				if(msg.endsWith(searchTerm))
					return true;
			} else if (wildCard.endsWithStar) {
				if(msg.startsWith(searchTerm))
					return true;
			} else if(msg.compareTo(searchTerm)==0) {
				return true;
			}
				
		} else {
  	
			int startIndex = -1;
			int nextIndex = 0;
  	    	for(String searchTerm:wildCard.parts ){
	    		// Each part is searched from just after the previous part's end, so parts must
	    		// appear in the given order without overlapping.
	    		startIndex = msg.indexOf(searchTerm, nextIndex);
	    		if(startIndex < 0)
	    			break;
	    		nextIndex = startIndex + searchTerm.length();
	    	} 
  	
	    	if (startIndex>0) { 
	    		// without a leading or trailing star the message must begin or end with the outer parts
	    		if ((wildCard.startsWithStar || msg.startsWith(wildCard.parts.get(0)))
	    			&& (wildCard.endsWithStar || msg.endsWith(wildCard.parts.get(wildCard.parts.size()-1)))){
	    			return true;
	    		}
	    	}
		}

		return false;
	}
	
	/**
 	Matches msg against wildCard: wildcard matching when it contains '*',
 	exact comparison otherwise.
	 */
	public static boolean matchesWildcardOrExact(String wildCard, String msg) {
	if(wildCard == null)
		return false;
	if (!wildCard.contains("*")) {	
		return (msg.compareTo(wildCard) == 0);
	} else {
		WildcardPattern wildCardPattern = new WildcardPattern(wildCard);
		return matchesWildcard(wildCardPattern, msg);
	}
	}

	 /**
  	  * replace segregate the none matching Strings from matching String with help of regex search;
	  * Regex literature terms as there is matched and non-matched OCCURANCE even if they are ADJACENT
  	  * @param input input text
  	  * @param pattern regex pattern applied this to slice the input
  	  * @param processor which processes the matched and non matched Strings i.e it takes decisions to 
  	  * optionally (re-)output any text with any possible intermediate text substitution
  	 */
	public static String replaceMatches(String input, String pattern, MatchHandler processor){
		if(null==processor ) {
			return input;
		}
		StringBuilder don=new StringBuilder();
		try {
  		Matcher m=Pattern.compile(pattern,  Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE ).matcher(input);
  		int non_matchStart=0;
  		int non_matchEnd=0;
  		
  		// Handlers are called alternately, non-matched then matched, so adjacent matches get an
  		// empty non-matched segment between them; a null return leaves that segment out.
  		while (m.find()) {
  		    non_matchEnd = m.start();
  		    String no=processor.handlerNonMatchedString(input.substring(non_matchStart,non_matchEnd),non_matchEnd);
  		    if(null != no) don.append(no);
  		    non_matchStart=m.end(); //increment from next ~ might also be included Yet another match occurrence.
				String yo=processor.handlerMatchedString(m.group(), m.start());
	  	    if(null != yo) don.append(yo);	
  		}
       	//append whatever is left after the last match
      	String left = processor.handlerNonMatchedString(input.substring(non_matchStart),non_matchStart);
      	if(null != left) don.append(left);
		}catch (PatternSyntaxException e){
			return input;
		}
	  	return don.toString();
	}

			
	public static ArrayList<String> splitQueryTerms(String query) {
		ArrayList<String> terms=new ArrayList<String>();
		int termStart=0;
		int termline=0;
		boolean inDoubleQuote=false;
		int i=0;
		int l=query.length();
		while(i<l) {
			char c=query.charAt(i);
			// A quote preceded by a backslash is ordinary text; the i<=0 test keeps charAt(i-1) in
			// range at the start.
			if(c=='"'&&(i<=0 || query.charAt(i-1)!='\\')) {
				if(!inDoubleQuote) { //open quote
					inDoubleQuote = true;
					// termline holds the position after the last non-blank character of the
					// current term, or 0 when there is none, so blank runs never become terms.
					if(termline > 0) {
						String t=query.substring(termStart,i).trim();
						if(!t.isEmpty())
							terms.add(t);
					}
					termStart=i;
					termline=0;
					i++;
					continue;
				} else {
					inDoubleQuote=false;
					termline=0;
					// The closing quote is included, so `foo "a b" bar` yields foo, "a b" and bar.
					terms .add(query.substring(termStart, i+1));
					termStart=i+1;
				}
			}
			if(c==' '||c=='\t') {
				if(!inDoubleQuote) {
					if(termline>0) {
						String t=query.substring(termStart, i).trim();
						if(!t.isEmpty()) {
							termline=0;
							terms.add(t);
						}
						i++;
						termStart=i;
					} else 
						termStart=i+1; //take space after
				} else
					i++;
				continue;
			}
			termline=i+1;
			i++;
	   }
	   // An unterminated quote still emits the rest of the query as one term, opening quote
	   // included.
	   if(termline>0||inDoubleQuote) { 
	 	   String t=query.substring(termStart, i).trim();
	 	   if(!t.isEmpty())
	 		   terms.add(t);
	   }
		return terms;
	}
	
	public static int indexOfAny(String text, char[] chars, int offset) {
		int l= text.length();
		for(int i=offset;i<l;++i) {
			char c=text.charAt(i);
			for(char cc:chars)
				if(cc==c)
					return i;
		}
		return -1;
	}
	
	public static int lastIndexOfAny(String text, char[] chars, int offset) {
		// A negative offset means searching from the last character.
		if(offset<0)
			offset=text.length()-1;
		for(int i=offset;i>=0;--i) {
			char c=text.charAt(i);
			for(char cc:chars)
				if(cc==c)
					return i;
		}
		return -1;
	}
	
	public static String extractFileName(String url) {
		int query=url.indexOf("?");
		// With no '?' the -1 offset makes the search start at the end: "a/b/c.txt?x=1" gives
		// "c.txt", and a name without separators is kept whole.
		int sepEnd=lastIndexOfAny(url,pathSeparators,query);
		return url.substring(sepEnd+1, query<0 ? url.length():query);
	}
	
	public static String toSqlWhere(String query, boolean caseSensitive, boolean useRegex) { 
		return toSqlWhere(query,caseSensitive,useRegex,false);
	}
	
	public static String toSqlWhere(String query, boolean caseSensitive, boolean useRegex, boolean tagOnly) { 
		String opt="";
		if(!caseSensitive)
			query=query.toLowerCase();
        String data="pid,' ',tag,' ',msg,' ', rmk";
        if(tagOnly)
            data="tag,' ',msg";
        // Backslashes and single quotes are doubled so the text stays inside SQL string literals.
        if(query.indexOf('\\')>=0)
        	query=query.replace("\\", "\\\\");
        if(query.indexOf("'")>=0)
        	query=query.replace("'", "''");
        // Lines are ORed and the words within a line are ANDed; each line is preceded by a comment
        // holding its text.
        String[]queries=query.split("\n");
        for(String searchText:queries) {
        	if(searchText.trim().isEmpty())
        		continue;
        	String comment=searchText.replace("*/", "* /"); //keep the text from closing the SQL comment
        	if(!opt.isEmpty())
        		opt+="\n/* "+comment+"*/ or ";
        	else
        		opt+="/* "+comment+"*/";
	   		searchText=searchText.trim();
	   		StringBuilder orExpr=new StringBuilder();
        	for(String word:splitQueryTerms(searchText)) {
        		if(orExpr.length()>0)
        			orExpr.append(" and ");
        		// Quotes are stripped so a quoted phrase is searched with its inner spaces.
        		if(word.startsWith("\""))
        			word=word.substring(1);
        		if(word.endsWith("\""))
        			word=word.substring(0, word.length()-1);
        		if(useRegex) {
           			String mod="";
        			if(!caseSensitive)
        				mod=",'i'";
        			orExpr.append("regexp_like(concat(").append(data).append("),'")
        			.append(".*\\b").append(word).append("\\b.*").append("'").append(mod).append(")");
        		} else {
        			if(caseSensitive) {
        				orExpr.append("locate('").append(word).append("',concat(").append(data)
        				.append("))>0 ");
        			} else {
        				orExpr.append("locate('").append(word).append("',lower(concat(").append(data)
        				.append(")))>0  ");
        			}
        		}
        	}
        	opt+=orExpr.toString();        	
        }
		// null is returned only when no line is produced, as with a query made only of newlines.
		return opt.isEmpty()?null:opt;
	}

	public static String toHexColor(Color color) {
		// Alpha is ignored: Color(255,0,128) gives "#ff0080".
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
	
	/**
	 * Find the character offset at which the given zero-based line starts
	 * Zero or negative value returns 0
	 * @param text
	 * @param nLine zero-based index of line
	 * @return character offset, or length of text if it has fewer lines
	 */
	public static int offsetOfLine(String text, int nLine) {
		int offset=0;
		for(int i=0;i<nLine;++i) {
			offset=text.indexOf('\n', offset);
			if(offset<0) {
				offset=text.length();
				break;
			}
			++offset;
		}
		return offset;
	}
	
	/**
	 * Perform simple parser to find corresponding open and close characters; comment and quoted text are not supported
	 * Also resolves the nested expressions cases
	 * @param text to be tested
	 * @param offset of initial open character or before it.
	 * @param open character 
	 * @param close character
	 * @return -1 if non is found, or index of the close character in the text
	 */
	public static int indexOfMatchingClose(String text, int offset, char open, char close) {
		int l=text.length();
		// The first open character at or after offset starts the scan; open and close must differ,
		// since an equal close is counted as another open.
		offset=text.indexOf(open,offset);
		if(offset<0)
			return offset;
		int nested=1;
		for(int i=offset+1;i<l;++i) {
			final char c=text.charAt(i);
			if(c==open) {
				++nested;
				continue;
			} if(c==close)  {
				--nested;
				if(nested==0)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * validates and search word in source code context
	 * @param source is code
	 * @param word looked for
	 * @return found or not
	 */
	public static boolean containsWholeWord(String source, String word) {
		if(source==null)
			return false;
		// Block comments are removed first so words inside them are not found.
		String code=source.replaceAll("(?s)/\\*.*?\\*/", ""); //C-style comment
		// Single-quoted strings with backslash escapes are removed; they never span lines.
		code=code.replaceAll("(?im)'[^'\\\\\r\n]*(?:\\\\.[^'\\\\\r\n]*)*'", ""); //quoted strings 
		return code.matches("(?s).*\\b"+word+"\\b.*"); //matches() has to cover the whole input
	}
	
	/**
	 * Return standalone word, locating zero-based index
	 * @param source to be looked from
	 * @param index in which to find to-be word part 
	 * @return word, or empty string
	 */
	public static String wordAt(String source, int index) {
		if(source.length()==0)
			return "";
		String w="";
		// Scans left from index-1 and right from index: in "foo.bar", index 3 gives "foo" and
		// index 5 gives "bar".
		for(int i=index-1;i>=0;--i) {
			char c=source.charAt(i);
			// Word characters are ASCII letters, digits, the symbols in wordSymbols, and any char
			// above 128.
			if(c>='a'&&c<='z'||c>='A'&&c<='Z'||c>128||c>='0'&&c<='9'||wordSymbols.contains(c))
				w=""+c+w;
			else
				break;
		}
		for(int i=index;i<source.length();++i) {
			char c=source.charAt(i);
			if(c>='a'&&c<='z'||c>='A'&&c<='Z'||c>128||c>='0'&&c<='9'||wordSymbols.contains(c))
				w=w+c;
			else
				break;
		}
		return w;
	}

	public static Pattern digitPattern = Pattern.compile("\\d+");

	/**
	 * Null, values outside the int range and an invalid radix all give false.
	 */
	public static boolean isParsableInRadix(String s, int radix) {
		try {
			Integer.parseInt(s, radix);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Null, blank or overflowing text such as "3000000000" falls back to defaultVal.
	 */
	public static int parseIntOrDefault(String s, int defaultVal) {
		try {
			return Integer.parseInt(s, 10);
		} catch (NumberFormatException e) {
			return defaultVal;
		}
	}

	/**
	 * Order matters: "&" comes first so entities added later are not escaped again, and "\n"
	 * follows "<" so the inserted "<br>" survives.
	 */
	private final static String[][] htmlEscapes = {{"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\n", "<br>"},
			{" ", "&nbsp;"}, {"\t", "&nbsp;&nbsp;"},};

	public static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		String t = s;
		for (String[] element : htmlEscapes) {
			t = t.replace(element[0], element[1]);
		}
		return t;
	}

	public static String stripHtmlTags(String s) {
		try {
			if (s == null) {
				return null;
			}
			// Only tags starting with a letter, or "/" plus a letter, are removed: "<B>x</b>"
			// gives "x", while "a < b" is kept.
			return s.replaceAll("(?i)</?[a-z][a-z0-9]*[^<>]*>", "");
		} catch (PatternSyntaxException ex) {
			// fall through and return the input unchanged
		} catch (IllegalArgumentException e) {
			// fall through and return the input unchanged
		} catch (IndexOutOfBoundsException e) {
			// fall through and return the input unchanged
		}
		return s;
	}

	/**
	 * Decoder base64.
	 *
	 * @param data
	 *            the encode data
	 * @return the origin string
	 */
	public static String decodeBase64(String data) {
		byte[] bytes = null;
		try {
			bytes = java.util.Base64.getMimeDecoder().decode(data);
			// Bytes become text in the platform default charset.
			return new String(bytes);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static long parseHexLong(String s) {
		String original = s;
		// The prefix is checked before lowercasing, so "0X1F" is rejected while "0x1F" gives 31.
		// More than 16 digits wrap around without an error.
		if (s.startsWith("0x") == true) {
			s = s.substring(2);
		}
		s = s.toLowerCase();
		// only an empty input is rejected; a bare "0x" yields 0
		if (original.length() == 0) {
			throw new NumberFormatException();
		}
		long value = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				value = value * 16 + c - '0';
			} else if ((c >= 'a') && (c <= 'f')) {
				value = value * 16 + c - 'a' + 10;
			} else {
				throw new NumberFormatException();
			}
		}
		return value;
	}

	public static char parseHexChar(String s) {
		String original = s;
		if (s.startsWith("0x") == true) {
			s = s.substring(2);
		}
		s = s.toLowerCase();
		if (original.length() == 0) {
			throw new NumberFormatException();
		}
		// Wraps at 16 bits: "0x10041" yields 'A'.
		char value = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				value = (char) (value * 16 + c - '0');
			} else if ((c >= 'a') && (c <= 'f')) {
				value = (char) (value * 16 + c - 'a' + 10);
			} else {
				throw new NumberFormatException();
			}
		}
		return value;
	}

	public static int parseHexInt(String s) {
		String original = s;
		if (s.startsWith("0x") == true) {
			s = s.substring(2);
		}
		s = s.toLowerCase();
		if (original.length() == 0) {
			throw new NumberFormatException();
		}
		// "ffffffff" gives -1; past 8 digits the value wraps.
		int value = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				value = value * 16 + c - '0';
			} else if ((c >= 'a') && (c <= 'f')) {
				value = value * 16 + c - 'a' + 10;
			} else {
				throw new NumberFormatException();
			}
		}
		return value;
	}

	public static long parseLongAuto(String s) {
		// Lowercasing first lets "0X" reach parseHexLong here; "-0x1" is not treated as hex and
		// throws.
		s = s.trim();
		s = s.toLowerCase();
		if (s.startsWith("0x") == true) {
			return parseHexLong(s);
		}
		return Long.valueOf(s);
	}
}
