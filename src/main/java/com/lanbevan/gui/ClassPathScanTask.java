/*
 * Scans a class path string on its own thread, started by SourceIndex.startScanThread. Each entry
 * is registered as a source when it is an archive, then searched for source roots; an archive that
 * already has a temp directory is searched there instead, and its matches are rewritten as
 * "archive??relative" entries. The de-duplicated list is stored in ProjectSettings, the package
 * database is rebuilt and the sources are reindexed. Finally the list is handed to
 * ClassPathApplyTask on the event thread.
 */
package com.lanbevan.gui;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

class ClassPathScanTask implements Runnable {
    final SourceIndex owner;
    final String path;
    final boolean copy;
    final ActionListener listener;

    ClassPathScanTask(SourceIndex owner, String path, boolean copy, ActionListener listener) {
        this.owner = owner;
        this.path = path;
        this.copy = copy;
        this.listener = listener;
    }

    @Override
    public void run() {
        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        ArrayList<String> classPathList = new ArrayList<String>();
        long beginTime = System.currentTimeMillis();

        //get the list of classes in the Classpath
        ArrayList<String> pathList = new ArrayList<>();
        // sourceSet is emptied first, so that only the archives named in this path end up
        // registered once addSource below refills it.
        ProjectSettings.getInstance().sourceSet.clear();

        while(st.hasMoreTokens()) {
            String item = st.nextToken();

            if(item.endsWith("*")) {
                item = item.substring(0, item.length() - 1);
            }

            if(DecompilerRegistry.isArchivePath(item)) {
                owner.addSource(item, copy);
            }

            pathList.add(item);
        }

        for(String item : pathList) {
            // Each match is rewritten relative to the temp directory and prefixed with the archive
            // path and "??". For example, source "/tmp/x" and match "/tmp/x/src" give
            // "app.jar??/src".
            if(ProjectSettings.getInstance().tempDirs.containsKey(item)) {
                ArrayList<String> fileList = new ArrayList<>();
                ArrayList<String> instanceList = new ArrayList<>();
                String source = ProjectSettings.getInstance().tempDirs.get(item);
                owner.findSourceMatch(source, instanceList);
                for(String p : instanceList) {
                    p = p.substring(source.length());
                    fileList.add(item + "??"+ p);
                }
                classPathList.addAll(fileList);
            } else {
                owner.findSourceMatch(item, classPathList);
            }
        }

        long endTime = System.currentTimeMillis();
        System.out.println("###Scan Class Path： " + (endTime - beginTime) +"ms");

        ArrayList<String> simpleList = new ArrayList<>();
        HashSet<String> indexSet = new HashSet<>();
        // Drops repeated entries but keeps first-seen order. The set is stored as well, for
        // membership checks such as relativeToRoot.
        for(String item : classPathList) {
            if(indexSet.contains(item) == false) {
                simpleList.add(item);
                indexSet.add(item);
            }
        }
        ProjectSettings.getInstance().classPathList = simpleList;
        ProjectSettings.getInstance().classPathSet = indexSet;
        // The raw path is kept as the key, so reloadSourcePath can reuse this list when it is
        // called again with the same string.
        ProjectSettings.getInstance().classPathKey = path;
        beginTime = System.currentTimeMillis();
        owner.rebuildIndex();
        endTime = System.currentTimeMillis();
        System.out.println("###indexPkgFileClassPath： " + (endTime - beginTime) +"ms");

        owner.reindexSources(copy);

        // ClassPathApplyTask touches Swing components, so it is queued on the event thread.
        SwingUtilities.invokeLater(new ClassPathApplyTask(this, simpleList));
    }
}
