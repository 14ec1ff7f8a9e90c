/*
 * Yields the threads of every group that ThreadGroupIterator walks, one group after another in
 * that walk's order. Only one group's thread iterator is held at a time. hasNext moves on to the
 * next group as needed and skips groups with no threads, so calling it repeatedly does not advance
 * past any thread.
 */
package com.lanbevan.debug;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the threads of the given groups and of all the groups below them.
 */
public class ThreadIterator implements Iterator<ThreadReference> {
    private final ThreadGroupIterator groups;
    private Iterator<ThreadReference> threads;

    public ThreadIterator(ThreadGroupReference group) {
        groups = new ThreadGroupIterator(group);
    }

    public ThreadIterator(VirtualMachine vm) {
        groups = new ThreadGroupIterator(vm);
    }

    public ThreadIterator(List<ThreadGroupReference> groupList) {
        groups = new ThreadGroupIterator(groupList);
    }

    public boolean hasNext() {
        // threads is null before the first group is read; empty groups are passed over here.
        while (threads == null || !threads.hasNext()) {
            if (!groups.hasNext()) {
                return false;
            }
            threads = groups.nextGroup().threads().iterator();
        }
        return true;
    }

    public ThreadReference next() {
        return nextThread();
    }

    public ThreadReference nextThread() {
        // hasNext moves threads onto a group that still has a thread, so next() on it cannot fail.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return threads.next();
    }

    public ThreadReference nextReference() {
        return nextThread();
    }
}
