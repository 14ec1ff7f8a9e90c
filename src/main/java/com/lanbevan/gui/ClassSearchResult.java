/*
 * Sortable class-name suggestion whose short name, after the last dot, is ranked against the
 * keyword: 0 for a prefix, 1 for a substring, 2 otherwise or for a blank keyword.
 */
package com.lanbevan.gui;

class ClassSearchResult implements Comparable {

	public ClassSearchResult(String fullName, String keyword) {
		this.path = fullName;
		this.fileName = fullName;

		if(fullName.lastIndexOf(".") > 0) {
			this.fileName = fullName.substring(fullName.lastIndexOf(".") + 1);
		}

		keyword = keyword.toLowerCase();
		if(keyword.trim().isEmpty())
			return;

		if(fileName.toLowerCase().startsWith(keyword))
			rank = 0;
		else if(fileName.toLowerCase().indexOf(keyword) >= 0)
			rank = 1;
	}
	
	/**
	 * Lower rank first; ties compare short names case-insensitively, or full paths at rank 2.
	 */
	public int compareRank(ClassSearchResult another) {
		if(this.rank != another.rank)
    		return this.rank - another.rank;
    	
    	if(this.rank != 2)
    		return fileName.compareToIgnoreCase(another.fileName);
    	return path.compareToIgnoreCase(another.path);
	}
	
	int rank = 2;
	String path, fileName;

	@Override
	public String toString() {
		if(rank == 2)
			return path;
		// For example, "com.foo.Bar" with keyword "ba" shows as "(Bar)com.foo.Bar".
		return "(" + fileName + ")" + path;
	}

	@Override
	public int compareTo(Object another) {
		return this.compareRank((ClassSearchResult)another);
	}
}
