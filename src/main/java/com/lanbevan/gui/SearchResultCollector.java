/*
 * Parses each output line into a search entry and appends it to a shared result list. An entry
 * whose file is listed in AppConfig2's excluded paths is dropped unless allowExcluded is set.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class SearchResultCollector implements LineListener {
    final ProjectConfig project;

    final boolean allowExcluded;

    final ArrayList<String[]> result;

    SearchResultCollector(ProjectConfig prj, boolean allow, ArrayList<String[]> v) {
        project = prj;
        allowExcluded = allow;
        result = v;
    }


    @Override
    public void onLine(String line ) {
        String[] a = ProjectConfig.parseSearchLine(line);



        if (a != null) {
            if (allowExcluded || (AppConfig2.getInstance().excludedPaths == null || !AppConfig2.getInstance().excludedPaths.contains(a[2]))) {
                result.add(a);
            }
        }
    }
}
