package com.lanbevan.gui.RemoteCodeSearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * One hit of the code search server's JSON answer. The line comes Base64-encoded; a hit on a
 * whole file (a path search) has line number 0 and the line "...".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteSearchResultItem {
	private String path;
	private String filename;
	private String directory;
	private int lineno;
	private String line;

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getDirectory() {
		return directory;
	}
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	public int getLineno() {
		return lineno;
	}
	public void setLineno(String lineno) {
		this.lineno = lineno == null || lineno.isEmpty() ? 0 : Integer.parseInt(lineno.trim());
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}

	/**
	 * The line as text; a line that is no Base64 is returned as it came.
	 */
	public String getDecodeLine() {
		if (line == null) {
			return "";
		}
		try {
			return new String(Base64.getDecoder().decode(line.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return line;
		}
	}
}
