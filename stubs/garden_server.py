#!/usr/bin/env python3
"""Stand-in for the garden server, which can't be had here: serves on 127.0.0.1, under any base path,
the calls that ServerClient makes, and keeps in memory the garden it is sent.
Usage: python3 stubs/garden_server.py PORT [PASSWORD]  (no password: requiresAuth is false)"""
import json
import secrets
import sys
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PASSWORD = sys.argv[2] if len(sys.argv) > 2 else ""
tokens = set()
garden = {"state": None}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        length = int(self.headers.get("Content-Length", 0))
        body = json.loads(self.rfile.read(length) or b"{}")
        route = self.command + " " + self.path.split("?")[0].rsplit("/api/", 1)[-1]
        token = self.headers.get("Authorization", "").removeprefix("Bearer ")
        status = 200
        if route == "GET health":
            reply = {"app": "Aurora Garden", "requiresAuth": bool(PASSWORD)}
        elif route == "POST login" and body.get("password") == PASSWORD:
            reply = {"token": secrets.token_urlsafe(24)}
            tokens.add(reply["token"])
        elif route in ("GET state", "PUT state") and (not PASSWORD or token in tokens):
            if route == "GET state":
                reply = {"state": garden["state"]}
            else:
                garden["state"] = body.get("state")
                reply = {"savedAt": datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"}
        else:
            status = 401 if route in ("POST login", "GET state", "PUT state") else 404
            reply = {"error": "No autorizado." if status == 401 else "No existe."}
        data = json.dumps(reply).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_PUT = do_GET


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
