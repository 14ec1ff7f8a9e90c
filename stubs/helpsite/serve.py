#!/usr/bin/env python3
"""Stand-in for the program's help and update web site (the host the Help, Check for Updates and
About > "powered by" items open; the program reads its address from the updateSite setting in
configure/configure.ini, default http://www.toolhome.example, which this machine cannot reach).

Serves the pages of this folder over HTTP on 127.0.0.1:
  /             the site's home and download page (Help > Check for Updates)
  /help         the help pages (Help > Help)
  /opensource   the open-source software the program uses (About > powered by)

Usage: serve.py [PORT]   (default 8765), then set updateSite=http://127.0.0.1:PORT in
configure/configure.ini or in File > Settings.
"""
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
handler = functools.partial(http.server.SimpleHTTPRequestHandler,
                            directory=os.path.dirname(os.path.abspath(__file__)))
with http.server.ThreadingHTTPServer(('127.0.0.1', port), handler) as httpd:
    print('help site at http://127.0.0.1:%d' % port, flush=True)
    httpd.serve_forever()
