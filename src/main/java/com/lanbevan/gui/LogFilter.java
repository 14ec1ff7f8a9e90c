/*
 * Holds the fields of one log record and converts them to and from the script-side
 * ScriptLogCatRecord; note and extraIndex are not carried across in either direction.
 */
package com.lanbevan.gui;

import com.lanbevan.script.ScriptLogCatRecord;

import java.sql.Timestamp;

public class LogFilter {
	Timestamp dateTime;
	String pid;
	String tid;
	String type;
	String tag;
	int index;
	String message;
	int bookmark;
	String remark;
	String note;
	int extraIndex;
	boolean showWhenFiltered;

	public LogFilter() {
		dateTime = null;
		remark = "";
		note = null;
		extraIndex = 0;
		pid = tid = type = tag = message = "";
		index = bookmark = extraIndex = 0;
		showWhenFiltered = false;
	}

	String formatTime() {
		// A null timestamp formats as an empty string; otherwise the store's static formatTime
		// switch chooses between the shared formatter and Timestamp.toString.
		if(dateTime==null) return "";
		if (LogCatStore.formatTime) {
			return LogCatStore.timestampFormatter.format(dateTime);
		} else {
			return dateTime.toString();
		}
	}
	
	/**
	 * 
	 * @param o
	 * @return difference in seconds between this and parameter
	 */
	long diffSeconds(LogFilter o) {
		// Each side is truncated to whole seconds first, so 10.900 minus 9.100 gives 1; both
		// timestamps must be non-null.
		return dateTime.getTime()/1000-o.dateTime.getTime()/1000;
	}
	/**
	 * 
	 * @param o
	 * @return difference in microseconds of the sub-second parts of this and parameter
	 */
	long diffMicros(LogFilter o) {
		// The result may be negative: 10.000200 against 9.900100 gives 1 from diffSeconds and
		// -899900 here, which together make 0.100100 seconds.
		return dateTime.getNanos()/1000-o.dateTime.getNanos()/1000;
	}

    public ScriptLogCatRecord toRecord() {
        ScriptLogCatRecord r = new ScriptLogCatRecord();
        r.dateTime = dateTime;
        r.strPid = pid;
        r.strTid = tid;
        r.strType = type;
        r.strTag = tag;
        r.index = index;
        r.strMsg = message;
        r.bmk = bookmark;
        r.rmk = remark;
        r.bShowWhenFilter = showWhenFiltered;
        return r;
    }

    public void fromRecord(ScriptLogCatRecord r) {
        dateTime = r.dateTime;
        // A missing timestamp becomes the epoch, so formatTime and the diff methods never meet
        // null on a converted record.
        if(dateTime==null) {
            dateTime = new Timestamp(0L);
        }
        pid = r.strPid;
        tid = r.strTid;
        type= r.strType;
        tag= r.strTag;
        index = r.index;
        message= r.strMsg;
        bookmark= r.bmk;
        remark= r.rmk;
        showWhenFiltered= r.bShowWhenFilter;
    }
}
