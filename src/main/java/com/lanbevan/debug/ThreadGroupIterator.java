/*
 * Walks JDI thread groups depth first, returning each group before the groups nested in it. A
 * stack of list iterators holds one iterator per nesting level. After each group is returned, push
 * adds an iterator over that group's children and then pops every exhausted iterator from the top.
 * While the stack is non-empty, the top iterator therefore always has an element, so hasNext only
 * tests for emptiness.
 */
package com.lanbevan.debug;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks thread groups depth first: each group, then the groups below it.
 */
public class ThreadGroupIterator implements Iterator<ThreadGroupReference> {
    /**
     * Top of the stack is the deepest level that still has groups; lower entries may already be
     * exhausted and are dropped once everything above them is done.
     */
    private final ArrayList<Iterator<ThreadGroupReference>> stack = new ArrayList<>();

    public ThreadGroupIterator(List<ThreadGroupReference> groups) {
        push(groups);
    }

    public ThreadGroupIterator(VirtualMachine vm) {
        // A null VM gives an iterator that is empty from the start.
        this(vm == null ? Collections.<ThreadGroupReference>emptyList() : vm.topLevelThreadGroups());
    }

    public ThreadGroupIterator(ThreadGroupReference group) {
        this(Collections.singletonList(group));
    }

    private void push(List<ThreadGroupReference> groups) {
        stack.add(groups.iterator());
        // For example, with groups [A] and A holding only B: after A the stack is [it(A) done,
        // it(B)]; after B, push([]) pops all three.
        while (!stack.isEmpty() && !stack.get(stack.size() - 1).hasNext()) {
            stack.remove(stack.size() - 1);
        }
    }

    public boolean hasNext() {
        return !stack.isEmpty();
    }

    public ThreadGroupReference next() {
        return nextGroup();
    }

    public ThreadGroupReference nextGroup() {
        if (stack.isEmpty()) {
            throw new NoSuchElementException();
        }
        ThreadGroupReference group = stack.get(stack.size() - 1).next();
        push(group.threadGroups());
        return group;
    }
}
