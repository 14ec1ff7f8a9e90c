/*
 * Wraps one matched path with its file name, line and a rank against the keyword: 0 if the name
 * starts with it, 1 if it contains it, 2 otherwise, 3 for the "..." marker. Sorting orders by rank
 * first.
 */
package com.lanbevan.gui;

class FileSearchResult implements Comparable {

	public FileSearchResult(String fullName, String keyword, int line) {
		this.path = fullName;
		this.fileName = fullName;
		this.line = line;

		// "..." marks a cut list; rank 3 sorts it after every real file.
		if (fullName.compareTo("...") == 0) {
			this.rank = 3;
			return;
		}

		// Backslashes count as separators, so "src\a\Foo.java" gives fileName "Foo.java".
		String modifiedName = fullName.replace("\\", "/");
		if (modifiedName.lastIndexOf("/") >= 0) {
			this.fileName = modifiedName.substring(modifiedName
					.lastIndexOf("/") + 1);
		}

		keyword = keyword.toLowerCase();
		// An empty keyword leaves every real file at rank 2.
		if(keyword.isEmpty())
			return;

		// Matching ignores case: keyword "foo" gives "FooBar.java" rank 0 and "MyFoo.java" rank 1.
		if (fileName.toLowerCase().startsWith(keyword))
			rank = 0;
		else if (fileName.toLowerCase().indexOf(keyword) >= 0)
			rank = 1;
	}

	public int compareRank(FileSearchResult another) {
		if(this.rank != another.rank)
    		return this.rank - another.rank;
    	
    	// Rank 2 entries are ordered by full path; the other ranks by file name, both ignoring
    	// case.
    	if(this.rank != 2)
    		return fileName.compareToIgnoreCase(another.fileName);
    	return path.compareToIgnoreCase(another.path);
	}
	
	int rank = 2, line = -1;
	/**
	 * query is set only on the "..." entry.
	 */
	String path, fileName, query = null;

	@Override
	public String toString() {
		if(rank == 3)
			return path;
		return "(" + fileName + ") " + path;
	}

	@Override
	public int compareTo(Object another) {
		return this.compareRank((FileSearchResult)another);
	}

}
