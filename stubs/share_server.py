#!/usr/bin/env python3
"""Stand-in for the video share server (http://share.example/, not to be had here).

POST /upload takes the multipart form VideoShareActivity sends through HttpFileUpload (one file
part), keeps the file under the storage folder and answers
{"rval": 0, "path": <url of the video>, "thumb": <url of its first frame>, "md5": <md5 of the file>},
the fields the app reads. GET serves the kept files. "thumb" is "" when ffmpeg can't make the frame.

    python3 stubs/share_server.py [--port 8090] [--dir target/share-server]

It listens on 127.0.0.1 and prints "listening on <port>" when ready; point the app at it with
-Dcardv.shareUrl=http://127.0.0.1:<port>/
"""
import argparse
import email.parser
import email.policy
import functools
import hashlib
import http.server
import json
import os
import subprocess
import uuid


class Handler(http.server.SimpleHTTPRequestHandler):
    def do_POST(self):
        if self.path.split('?')[0] != '/upload':
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        head = b'Content-Type: ' + self.headers.get('Content-Type', '').encode() + b'\r\n\r\n'
        form = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(head + body)
        part = next((p for p in form.iter_parts() if p.get_filename()), None) if form.is_multipart() else None
        if part is None:
            self.send_error(400, 'no file part')
            return
        data = part.get_payload(decode=True)
        name = uuid.uuid4().hex + os.path.splitext(part.get_filename())[1]
        with open(os.path.join(self.directory, name), 'wb') as f:
            f.write(data)
        base = 'http://%s:%d/' % self.server.server_address[:2]
        thumb = name + '.jpg'
        made = subprocess.run(['ffmpeg', '-loglevel', 'error', '-i', name, '-frames:v', '1', '-y', thumb],
                              cwd=self.directory, stdin=subprocess.DEVNULL).returncode == 0
        answer = json.dumps({'rval': 0, 'path': base + name, 'thumb': base + thumb if made else '',
                             'md5': hashlib.md5(data).hexdigest()}).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)


def main():
    parser = argparse.ArgumentParser(description='share server stand-in')
    parser.add_argument('--port', type=int, default=8090, help='0 picks a free port')
    parser.add_argument('--dir', default='target/share-server', help='where the uploads are kept')
    args = parser.parse_args()
    os.makedirs(args.dir, exist_ok=True)
    handler = functools.partial(Handler, directory=os.path.abspath(args.dir))
    server = http.server.ThreadingHTTPServer(('127.0.0.1', args.port), handler)
    print('listening on %d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
