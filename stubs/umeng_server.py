#!/usr/bin/env python3
"""Stand-in for the Umeng update and feedback servers, which can't be had here.

It answers the app's update check by comparing the version code sent with the newest version
code given at its start, serves that version's file, keeps feedback per device, takes the
developer's replies and hands each reply back once.

    python3 stubs/umeng_server.py PORT NEWEST_VERSION_CODE FILE

The app finds it through the umeng.server system property (http://127.0.0.1:PORT).
The developer's side:
    curl http://127.0.0.1:PORT/feedback                      (the feedback, by device)
    curl -d '{"device": "...", "content": "..."}' http://127.0.0.1:PORT/feedback/reply
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

port, newest, newest_file = int(sys.argv[1]), int(sys.argv[2]), sys.argv[3]
feedback = {}  # device -> the texts it sent
replies = {}   # device -> the developer's replies not handed back yet


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/download":
            with open(newest_file, "rb") as f:
                self.answer(f.read(), "application/vnd.android.package-archive")
        elif self.path == "/feedback":
            self.answer(feedback)
        else:
            self.send_error(404)

    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}") or {}
        device = request.get("device")
        if self.path == "/update":
            newer = int(request.get("version_code", 0)) < newest
            self.answer({"update": newer, "version": str(newest),
                         "description": "With.in version %d" % newest,
                         "path": "http://%s/download" % self.headers["Host"]} if newer else {"update": False})
        elif self.path == "/feedback":
            feedback.setdefault(device, []).append(request["content"])
            self.answer({"ok": True})
        elif self.path == "/feedback/reply":
            replies.setdefault(device, []).append(request["content"])
            self.answer({"ok": True})
        elif self.path == "/feedback/replies":
            self.answer({"replies": replies.pop(device, [])})
        else:
            self.send_error(404)

    def log_message(self, *args):
        pass


server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
print("listening on http://127.0.0.1:%d" % port, flush=True)
server.serve_forever()
