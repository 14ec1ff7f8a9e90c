package com.lanbevan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Class for cached symbol mappings.
 */
public class SymbolMapping
{
    HashMap<String, String> nameMap = new HashMap<String, String>();
    /**
     * A key in ambiguous is never also in nameMap, and once ambiguous it stays ambiguous.
     */
    HashSet<String> ambiguous = new HashSet<String>();

    /**
     * Record a symbol mapping; a key mapped to different files becomes ambiguous.
     */
    void record(String classKey, String sourceFile)
    {
        // Ambiguity sticks. After a.java and then b.java are recorded for K, lookup(K) returns
        // null, and recording a.java again is ignored.
        if(this.ambiguous.contains(classKey))
        {
            return;
        }

        String currentFile = this.nameMap.get(classKey);
        if(currentFile == null)
        {
            this.nameMap.put(classKey, sourceFile);
        }
        else if(currentFile.compareTo(sourceFile) != 0)
        {
            // ambiguity detected
            this.ambiguous.add(classKey);
            this.nameMap.remove(classKey);
        }
    }

    /**
     * Save records into the current project.
     */
    void save()
    {
        ProjectConfig currentProject = ProjectManager.getCurrentProject();
        // Uses whichever project is current at call time; save and load may target different
        // projects.
        currentProject.getIndexDb().saveTagProcessNames(this.ambiguous, this.nameMap);
    }

    /**
     * Load records from the current project.
     */
    void load()
    {
        ProjectConfig currentProject = ProjectManager.getCurrentProject();
        currentProject.getIndexDb().loadTagProcessNames(this.ambiguous, this.nameMap);
    }

    /**
     * Get source file name according to class key, or null if ambiguous or unknown.
     */
    String lookup(String classKey)
    {
        if(this.ambiguous.contains(classKey))
        {
            return null;
        }
        return this.nameMap.get(classKey);
    }

    /**
     * Compute the most common source file from entries, and return the filename.
     * Return null if not matched.
     */
    String mostCommon(ArrayList<String> sourceFiles)
    {
        String mostCommon = null;
        HashMap<String, Integer> count = new HashMap<String, Integer>();
        for(String sourceFile : sourceFiles)
        {
            // Each entry is looked up as a class key; unknown and ambiguous entries are skipped.
            String mapped = this.lookup(sourceFile);
            if(mapped != null)
            {
                Integer counted = count.get(mapped);
                if(counted == null)
                {
                    count.put(mapped, 1);
                }
                else
                {
                    count.put(mapped, counted + 1);
                }
            }
        }
        int maxCount = 0;
        for(String key : count.keySet())
        {
            // Strict > keeps the first key found at the top count, so ties follow HashMap order.
            // Entries mapping to x, x, y give x; no mapped entries give null.
            if(count.get(key) > maxCount)
            {
                maxCount = count.get(key);
                mostCommon = key;
            }
        }
        return mostCommon;
    }
}
