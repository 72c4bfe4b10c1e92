#!/usr/bin/env python3
# Stands in for the firmware server the splash screen asks (https://api.firmware.example/cardv/static/default/ota/).
# Serves <folder>/<model>/config.json and <folder>/<model>/<firmware_name> over HTTP on 127.0.0.1.
# Usage: python3 firmware_server.py <folder> <port>
import functools
import http.server
import sys

folder, port = sys.argv[1], int(sys.argv[2])
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=folder)
server = http.server.ThreadingHTTPServer(("127.0.0.1", port), handler)
print("firmware server: %s on http://127.0.0.1:%d/" % (folder, server.server_port), flush=True)
server.serve_forever()
