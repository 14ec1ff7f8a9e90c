<html>
<head><title>Get Started</title></head>
<body>
<h2>Get Started</h2>
<ul>
<li>File &gt; Open: open a source file.</li>
<li>File &gt; Logcat &gt; Open default logcat: capture the log of the connected device.</li>
<li>Run &gt; Attach to process: debug an app through adb.</li>
<li>Edit &gt; Search files: search the project.</li>
</ul>
</body>
</html>
