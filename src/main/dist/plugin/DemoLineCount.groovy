package com.lanbevan.plugin.apps

/**
 * Calls another plug-in: runs LineCount over the install folder's demo sources.
 */
class DemoLineCount {
    def run(PluginHandler plugin) {
        HashMap<String, Object> para = new HashMap<>()
        para.put("file_explorer.path_list", [plugin.getProgramPath() + File.separator + "demo"])
        plugin.utils.callPlugin("LineCount", para, null)
    }
}
