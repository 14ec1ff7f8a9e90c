<html>
<head><meta charset="utf-8"><title><? getStr("Get Started","快速入门") ?></title></head>
<body>
<h2><? getStr("Get Started","快速入门") ?></h2>
<ul>
<li><? getStr("File &gt; Open: open a source file.","文件 &gt; 打开：打开源文件。") ?></li>
<li><? getStr("File &gt; Logcat &gt; Open default logcat: capture the log of the connected device.","文件 &gt; Logcat &gt; 打开默认 logcat：抓取已连接设备的日志。") ?></li>
<li><? getStr("Run &gt; Attach to process: debug an app through adb.","运行 &gt; 附加到进程：通过 adb 调试应用。") ?></li>
<li><? getStr("Edit &gt; Search files: search the project.","编辑 &gt; 搜索文件：搜索项目。") ?></li>
</ul>
<h3><? getStr("Try it","试一试") ?></h3>
<ul>
<li><a href="http://demo_logcat"><? getStr("Open the logcat viewer","打开 logcat 查看器") ?></a></li>
<li><a href="http://demo_memory_gc"><? getStr("Memory and GC from the log","从日志查看内存与 GC") ?></a></li>
<li><a href="http://demo_battery"><? getStr("Battery from the log","从日志查看电量") ?></a></li>
<li><a href="http://demo_adb"><? getStr("Processes of the device","设备上的进程") ?></a></li>
<li><a href="http://demo_traceview_uml"><? getStr("Sequence diagram from a method trace","由方法跟踪生成时序图") ?></a></li>
<li><a href="http://demo_class_diagram"><? getStr("Class diagram of the demo source","示例源码的类图") ?></a></li>
</ul>
</body>
</html>
