package com.lanbevan.gui;

public class SearchMatcher {
  String text = "";
  String pattern = "";
  int start;
  int end;

  // True unless the given string holds the stored text between start and end
  boolean differs(String value) {
    // A value shorter than end counts as different, so substring never throws for being out of
    // range.
    return value.length() < this.end?true:(this.text.equals(value.substring(this.start, this.end))?false:true);
  }
}
