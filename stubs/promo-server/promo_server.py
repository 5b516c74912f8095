#!/usr/bin/env python3
"""Stand-in for the promotion (ad) server of the more apps screen (SplashExit.MoreAppsActivity).

Serves, on loopback only:
  GET /ws/service/app_link/main_3/<app id>  -> the JSON list of promoted apps, read from apps.json beside this file
  GET /ws/images/<file>                     -> the icon and banner files in images/ beside this file
Usage: python3 promo_server.py [port]   (port 0 or none = a free port; the chosen port is printed first)
Each request is logged on stdout as "GET <path> <status>".
"""
import json
import os
import re
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
LIST_PATH = re.compile(r"^/ws/service/app_link/main_3/(\d+)$")
IMAGE_PATH = re.compile(r"^/ws/images/([\w.-]+)$")
LOG_LOCK = threading.Lock()
TYPES = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".webp": "image/webp"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?", 1)[0]
        if LIST_PATH.match(path):
            with open(os.path.join(HERE, "apps.json"), encoding="utf-8") as f:
                body = json.dumps(json.load(f)).encode("utf-8")
            self.reply(200, "application/json", body)
            return
        m = IMAGE_PATH.match(path)
        file = os.path.join(HERE, "images", m.group(1)) if m else None
        if file and os.path.isfile(file):
            with open(file, "rb") as f:
                self.reply(200, TYPES.get(os.path.splitext(file)[1].lower(), "application/octet-stream"), f.read())
        else:
            self.reply(404, "text/plain", b"not found")

    def reply(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        with LOG_LOCK:  # one whole line per write, one thread at a time
            sys.stdout.write("GET %s %d\n" % (self.path, status))
            sys.stdout.flush()

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
