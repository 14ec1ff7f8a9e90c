package com.lanbevan.gui;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

	private static String typeUnknownText = "Type Unknown";

	private static String hiddenFileText = "Hidden File";

	/**
	 * Used as a set of lower-case extensions without the dot. The value is just this, since
	 * Hashtable accepts no null values.
	 */
	private Hashtable<String, ExtensionFileFilter> extensions = null;

	private String description = null;

	private String fullDescription = null;

	private boolean extensionListInDescription = true;

	public ExtensionFileFilter() {
		this.extensions = new Hashtable<String, ExtensionFileFilter>();
	}

	/**
	 * Creates a file filter that accepts files that match the given extension.
	 */
	public ExtensionFileFilter(String extension, String description) {
		this();
		if (extension != null)
			addExtension(extension);
		if (description != null)
			setDescription(description);
	}

	/**
	 * Return true if this file should be shown in the directory pane, false if it
	 * shouldn't.
	 */
	public boolean accept(File file) {
		if (file != null) {
			// Directories are always accepted so the chooser can still navigate into them; a null
			// file is rejected.
			if (file.isDirectory())
				return true;
			String extension = getExtension(file);
			if (extension != null && extensions.get(getExtension(file)) != null)
				return true;
		}
		return false;
	}

	public String getExtension(File file) {
		if (file != null) {
			String filename = file.getName();
			// A dot at index 0 or at the end yields no extension. Example: "Photo.JPG" gives
			// "jpg", while ".profile" and "notes." give null.
			int i = filename.lastIndexOf('.');
			if (i > 0 && i < filename.length() - 1)
				return filename.substring(i + 1).toLowerCase();
		}
		return null;
	}

	public void addExtension(String extension) {
		if (extensions == null) {
			extensions = new Hashtable<String, ExtensionFileFilter>(5);
		}
		// Lower-cased to match getExtension. The cached description is reset so that it includes
		// the new extension. A null extension throws.
		extensions.put(extension.toLowerCase(), this);
		fullDescription = null;
	}

	/**
	 * Returns the human readable description of this filter.
	 */
	public String getDescription() {
		// Cached until setDescription or addExtension clears it. Example: description "Images"
		// with extension "png" gives "Images (.png)". Extensions appear in Hashtable order, not
		// insertion order.
		if (fullDescription == null) {
			if (description == null || isExtensionListInDescription()) {
				fullDescription = description == null ? "(" : description + " (";
				// build the description from the extension list
				Enumeration extensionsEnum = extensions.keys();
				if (extensionsEnum != null) {
					fullDescription += "." + (String) extensionsEnum.nextElement();
					while (extensionsEnum.hasMoreElements()) {
						fullDescription += ", " + (String) extensionsEnum.nextElement();
					}
				}
				fullDescription += ")";
			} else {
				fullDescription = description;
			}
		}
		return fullDescription;
	}

	public void setDescription(String description) {
		this.description = description;
		fullDescription = null;
	}

	/**
	 * Returns whether the extension list (.jpg, .gif, etc) should show up in the
	 * human readable description.
	 * 
	 * Only relevent if a description was provided in the constructor or using
	 * setDescription();
	 */
	public boolean isExtensionListInDescription() {
		return extensionListInDescription;
	}

}
