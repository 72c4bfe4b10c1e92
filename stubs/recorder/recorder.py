#!/usr/bin/env python3
"""Stand-in for the Wi-Fi dash cam ("recorder") the app controls; no such device is at hand.

It plays the recorder on one host (127.0.0.1 by default), with a folder as its SD card:
  command port 80      one request line from the CarControl stand-in (stubs/native/CarControl.c),
                       {"msg_id":n,"param1":..,"param2":..,"param3":..,"client":..}; the reply is
                       the bytes until the connection closes (JSON, or the thumbnail of msg 10);
                       an empty reply is a failure
  heartbeat port 3333  the client sends {"extra":..,"ssid":..}; the recorder sends
                       {"heartbeat":"ok"} every second and its notifications {"type":..,"param":..}
  GPS data port 9999   lines "GPS:<lng>,<lat>|<address as 4 hex digits per UTF-16 unit>"
  HTTP file server     GET/HEAD (with Range) of /tmp/SD0/<path in the folder>, and the firmware
                       upload POST /?custom=1&file_upload&md5=<MD5>, at most --http-rate KB/s if given,
                       checked against that MD5 (on MSTAR also against the one of msg 22),
                       answered by notification ok or fail
Every port is moved by --port-offset ("auto" picks a free one). SD card layout: NORMAL/ and EVENT/
hold YYYY_MMDD_HHMMSS_F.MP4 (front) and ..._R.MP4 (rear) clips, each front clip with its GPS file
..._F.map; DCIM/ holds YYYY_MMDD_HHMMSS_F.JPG photos. A missing folder is a missing SD card.
Each line typed on stdin is pushed as a notification: "<type> [param]"; "event" records an event clip.
"""
import argparse
import builtins
import datetime
import hashlib
import json
import math
import os
import random
import shutil
import socket
import socketserver
import subprocess
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORTS = {"command": 80, "heartbeat": 3333, "data": 9999, "http": 8192}
REMOTE_ROOT = "/tmp/SD0/"
DIRS = {"normal": "NORMAL", "event": "EVENT", "photo": "DCIM"}
SHORT_VIDEO_SECONDS = 10
CAPACITY_GB = 32
DEFAULT_POSITION = (31.2304, 121.4737)
# key, value, options ("" = free value)
DEFAULT_SETTINGS = [
    ("language", "en", "en,zh"), ("time", "auto", "auto,manual"), ("time_format", "24h", "12h,24h"),
    ("volume", "medium", "off,low,medium,high"), ("beep_sound", "on", "on,off"),
    ("auto_power_off", "off", "off,1min,3min"), ("power_off_delay", "10s", "off,10s,30s"),
    ("lcd_auto_off", "1min", "off,1min,3min"), ("speed_unit", "kmh", "kmh,mph"),
    ("gps_format", "dd", "dd,dms"), ("format_remind", "off", "on,off"), ("driver_id", "         ", ""),
    ("resolution", "1080P", "1080P,720P"), ("loop_recording", "1min", "1min,3min,5min"),
    ("record_mode", "normal", "normal,parking"), ("screen_display", "front", "front,rear,both"),
    ("image_quality", "high", "high,medium,low"), ("ev", "0", "-2,-1,0,+1,+2"),
    ("wb", "auto", "auto,daylight,cloudy,tungsten"), ("flicker", "50Hz", "50Hz,60Hz"),
    ("stamp", "date,speed", "date,speed,gps,logo"), ("mic", "on", "on,off"),
    ("gsensor", "medium", "off,low,medium,high"), ("tired_tip", "off", "on,off"), ("tsr", "off", "on,off"),
    ("overspeed", "off", "off,60,80,100,120"), ("ir_led", "off", "on,off"), ("rtsp_switch", "on", "on,off"),
]
PRINTING = threading.Lock()


def print(*args, **kwargs):
    """Each line whole: the stand-in's threads print at once."""
    with PRINTING:
        builtins.print(*args, **kwargs)


def ffmpeg(*args, stdout=subprocess.DEVNULL):
    return subprocess.run(["ffmpeg", "-v", "error", "-y"] + list(args), stdout=stdout, check=True).stdout


def probe(path):
    out = subprocess.run(["ffprobe", "-v", "error", "-select_streams", "v:0", "-of", "json", "-show_entries",
                          "stream=width,height,r_frame_rate:format=duration", path],
                         stdout=subprocess.PIPE, check=True).stdout
    info = json.loads(out)
    stream = info["streams"][0]
    num, den = stream.get("r_frame_rate", "0/1").split("/")
    return stream["width"], stream["height"], round(int(num) / max(int(den), 1)), \
        float(info.get("format", {}).get("duration", 0))


def name_time(path):
    """The time a file name starts with (digits of YYYY_MMDD_HHMMSS), else its modification time."""
    digits = os.path.basename(path).replace("_", "")[:14]
    try:
        return datetime.datetime.strptime(digits, "%Y%m%d%H%M%S")
    except ValueError:
        return datetime.datetime.fromtimestamp(os.path.getmtime(path))


class Recorder:
    def __init__(self, args):
        self.sd = os.path.abspath(args.sd)
        self.model, self.chip, self.host = args.model, args.chip, args.host
        self.http_rate = args.http_rate * 1024      # bytes a second the file server moves; 0: no limit
        self.default_wifi = (args.ssid, args.password)
        self.lock = threading.RLock()
        self.sessions = []        # open heartbeat links: [socket, client id]
        self.fixes = []           # GPS fixes the phone sent: (time, lat, lng, speed km/h)
        self.clock = 0.0          # the recorder's clock minus the host's, in seconds
        self.short_video_start = 0.0
        self.firmware_md5 = None
        self.build_time = args.build_time
        self.reset()

    def reset(self):
        self.settings = [[k, v, o] for k, v, o in DEFAULT_SETTINGS]
        self.ssid, self.password = self.default_wifi

    def now(self):
        return datetime.datetime.now() + datetime.timedelta(seconds=self.clock)

    # ---- SD card -------------------------------------------------------------------------------
    def remote(self, local):
        return REMOTE_ROOT + os.path.relpath(local, self.sd).replace(os.sep, "/")

    def local(self, remote):
        if not remote.startswith(REMOTE_ROOT):
            return None
        path = os.path.normpath(os.path.join(self.sd, remote[len(REMOTE_ROOT):]))
        return path if path.startswith(self.sd + os.sep) else None

    def files(self, kind):
        folder = os.path.join(self.sd, DIRS[kind])
        ext = ".JPG" if kind == "photo" else ".MP4"
        names = sorted(os.listdir(folder)) if os.path.isdir(folder) else []
        return [os.path.join(folder, n) for n in names if n.endswith(ext)]

    def new_name(self, kind, start, suffix):
        folder = os.path.join(self.sd, DIRS[kind])
        os.makedirs(folder, exist_ok=True)
        while os.path.exists(os.path.join(folder, start.strftime("%Y_%m%d_%H%M%S_F") + suffix)):
            start += datetime.timedelta(seconds=1)
        return os.path.join(folder, start.strftime("%Y_%m%d_%H%M%S_F") + suffix), start

    def make_clip(self, kind, start, seconds, speed=0.0):
        """Writes a front and a rear clip and the front clip's GPS file; returns the front clip."""
        front, start = self.new_name(kind, start, ".MP4")
        for path, pattern in ((front, "testsrc2"), (front[:-5] + "R.MP4", "smptebars")):
            ffmpeg("-f", "lavfi", "-i", "%s=size=320x180:rate=15:duration=%d" % (pattern, seconds),
                   "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-g", "15", path)
        with open(front[:-4] + ".map", "w") as out:
            out.writelines(self.track(start, seconds, speed))
        return front

    def track(self, start, seconds, speed):
        """GPS lines of a clip: seq,ddMMyy,HHmmss,lat,N,lng,E,speed km/h,course,altitude,A.
        The phone's fixes of that time are used; without any the car moves north at speed."""
        begin = start - datetime.timedelta(seconds=self.clock)
        with self.lock:
            fixes = [f for f in self.fixes if 0 <= (f[0] - begin).total_seconds() < seconds]
            lat, lng = (self.fixes[-1][1], self.fixes[-1][2]) if self.fixes else DEFAULT_POSITION
        if not fixes:
            fixes = [(begin + datetime.timedelta(seconds=i), lat + speed / 3.6 * i / 111320.0, lng, speed)
                     for i in range(seconds)]
        return ["%d,%s,%.6f,N,%.6f,E,%.1f,0.0,0.0,A\n" % (i, (t + datetime.timedelta(seconds=self.clock))
                .strftime("%d%m%y,%H%M%S"), la, ln, sp) for i, (t, la, ln, sp) in enumerate(fixes)]

    def take_photo(self, when):
        path, _ = self.new_name("photo", when, ".JPG")
        ffmpeg("-f", "lavfi", "-i", "testsrc2=size=640x360", "-frames:v", "1", "-q:v", "4", path)
        return path

    def sample(self):
        start = self.now().replace(microsecond=0) - datetime.timedelta(hours=1)
        for minute in (0, 1):
            self.make_clip("normal", start + datetime.timedelta(minutes=minute), 3, 36.0)
        self.make_clip("event", start + datetime.timedelta(seconds=70), 3, 36.0)
        for minute in (0, 2):
            self.take_photo(start + datetime.timedelta(minutes=minute, seconds=30))

    def thumbnail(self, remote):
        """Header thumb_type|path|size|WxH|file_time[|fps|duration], a comma, then the picture:
        a JPEG for a photo, the first H.264 key frame (Annex B) for a video."""
        path = self.local(remote or "")
        if not path or not os.path.isfile(path):
            return b""
        width, height, fps, duration = probe(path)
        head = "%s|%s|%d|%dx%d|%s" % ("jpg" if path.endswith(".JPG") else "idr", remote, os.path.getsize(path),
                                       width, height, name_time(path).strftime("%Y-%m-%d %H:%M:%S"))
        if path.endswith(".JPG"):
            data = ffmpeg("-i", path, "-vf", "scale=320:-2", "-q:v", "8", "-f", "mjpeg", "-",
                          stdout=subprocess.PIPE)
        else:
            # durations in microseconds on HiSilicon models, in milliseconds on the others
            head += "|%d|%d" % (fps, duration * (1000000 if "hisi" in self.model.lower() else 1000))
            data = ffmpeg("-i", path, "-map", "0:v:0", "-frames:v", "1", "-c:v", "copy",
                          "-bsf:v", "h264_mp4toannexb", "-f", "h264", "-", stdout=subprocess.PIPE)
        return head.encode() + b"," + data

    # ---- commands ------------------------------------------------------------------------------
    def command(self, req):
        msg_id = req.get("msg_id")
        p1, p2 = req.get("param1"), req.get("param2")
        print("command", msg_id, p1 if msg_id != 18 else "", flush=True)

        def reply(rval=0, **keys):
            return json.dumps(dict(msg_id=msg_id, rval=rval, **keys)).encode()

        if msg_id == 10:
            return self.thumbnail(p1)
        if msg_id == 1:
            port = PORTS["http"] + self.offset
            return reply(brand="Stand-in", model=self.model, chip=self.chip, fw_ver="1.0.0", sn="SI0001",
                         build_time=self.build_time, rear="1", file_server_port=str(port),
                         rtsp_url="rtsp://%s:%d/live/front" % (self.host, 554 + self.offset),
                         rear_rtsp_url="rtsp://%s:%d/live/rear" % (self.host, 554 + self.offset),
                         online_play=1, support_gps=1, get_thumb_on_rec=1,
                         ota_path="http://%s:%d/?custom=1&file_upload&md5=" % (self.host, port))
        if msg_id == 6:
            items = [{k: v, "options": o} if o else {k: v} for k, v, o in self.settings]
            return reply(param=json.dumps(items))
        if msg_id == 7:
            values = [v for k, v, o in self.settings if k == p1]
            return reply(param=values[0]) if values else reply(-1)
        if msg_id == 8:
            return reply(self.set_setting(p1, p2 or ""))
        if msg_id in (13, 23):      # start / stop the live stream (13 also ends file access)
            return reply()
        if msg_id == 18:
            if not p1 or not p2 or not 8 <= len(p2) <= 63:
                return reply(-1)
            self.ssid, self.password = p1, p2
            print("wifi", self.ssid, self.password, flush=True)
            threading.Timer(0.5, self.restart_wifi).start()
            return reply()
        if msg_id == 20:
            return reply(param=self.password)
        if msg_id == 21:
            elapsed = int(time.time() - self.short_video_start)
            running = elapsed < SHORT_VIDEO_SECONDS
            return reply(event_param="%d,%d" % ((elapsed, SHORT_VIDEO_SECONDS) if running else (0, 0)))
        if msg_id == 22:            # the MD5 of the firmware about to be uploaded
            if len(p1 or "") != 32 or any(c not in "0123456789abcdefABCDEF" for c in p1):
                return reply(-1)
            self.firmware_md5 = p1.upper()
            return reply()
        if msg_id == 25:
            with self.lock:
                others = [s for s in self.sessions if s[1] != req.get("client")]
                if others and p1 != "2":
                    return reply(0)
                for sock, _ in others:
                    sock.shutdown(socket.SHUT_RDWR)
            return reply(1)
        if msg_id == 5:
            self.reset()
            return reply()
        if msg_id not in (2, 3, 4, 9, 11, 19):
            return reply(-1)
        if not os.path.isdir(self.sd):
            return reply(-31, type=p1)
        if msg_id == 9:
            if p1 not in DIRS:
                return reply(-1, type=p1)
            return reply(type=p1, param=json.dumps([self.remote(f) for f in self.files(p1)]))
        if msg_id == 11:
            for remote in (p2 or "").split(","):
                path = self.local(remote)
                for victim in (path, path and os.path.splitext(path)[0] + ".map"):
                    if victim and os.path.isfile(victim):
                        os.remove(victim)
            return reply()
        if msg_id == 19:
            used = sum(os.path.getsize(f) for kind in DIRS for f in self.files(kind))
            return reply(param="%.2fG/%dG" % (used / 1e9, CAPACITY_GB))
        if msg_id == 4:
            for folder in DIRS.values():
                shutil.rmtree(os.path.join(self.sd, folder), ignore_errors=True)
                os.makedirs(os.path.join(self.sd, folder))
            return reply()
        if msg_id == 2:
            self.notify("take_photo_start")
            path = self.remote(self.take_photo(self.now()))
            self.notify("take_photo_end", path)
            return reply(param=path)
        # 3: a short (emergency) video of SHORT_VIDEO_SECONDS into EVENT/
        if time.time() - self.short_video_start < SHORT_VIDEO_SECONDS:
            return reply(-1)
        self.short_video_start = time.time()
        self.record("small_video_start", "", "small_video_end")
        return reply()

    def record(self, start_type, start_param, end_type):
        start = self.now()
        self.notify(start_type, start_param)

        def finish():
            time.sleep(SHORT_VIDEO_SECONDS)
            self.notify(end_type, self.remote(self.make_clip("event", start, SHORT_VIDEO_SECONDS)))
        threading.Thread(target=finish, daemon=True).start()

    def set_setting(self, key, value):
        for item in self.settings:
            if item[0] != key:
                continue
            if key == "time":       # "auto,yyyy-MM-dd_HH:mm:ss" or "manual,..." sets the clock
                mode, _, stamp = value.partition(",")
                try:
                    when = datetime.datetime.strptime(stamp, "%Y-%m-%d_%H:%M:%S")
                except ValueError:
                    return -1
                self.clock = (when - datetime.datetime.now()).total_seconds()
                value = mode
            options = item[2].split(",") if item[2] else None
            values = value.split(",") if key == "stamp" else [value]
            if options and not all(v in options for v in values):
                return -1
            item[1] = value
            return 0
        return -1

    def restart_wifi(self):
        """The Wi-Fi goes down and comes back with the new name and password: every link drops."""
        with self.lock:
            for sock, _ in self.sessions:
                sock.shutdown(socket.SHUT_RDWR)

    # ---- notifications and GPS -----------------------------------------------------------------
    def notify(self, kind, param=""):
        line = (json.dumps({"type": kind, "param": param}) + "\n").encode()
        with self.lock:
            for session in list(self.sessions):
                try:
                    session[0].sendall(line)
                except OSError:
                    pass

    def gps(self, line):
        head, _, hexed = line.partition("|")
        lng, lat = (float(v) for v in head[len("GPS:"):].split(","))
        address = "".join(chr(int(hexed[i:i + 4], 16)) for i in range(0, len(hexed) - 3, 4))
        now = datetime.datetime.now()
        with self.lock:
            speed = 0.0
            if self.fixes:
                t, la, ln, _ = self.fixes[-1]
                metres = math.hypot((lat - la) * 111320.0, (lng - ln) * 111320.0 * math.cos(math.radians(lat)))
                speed = metres / max((now - t).total_seconds(), 0.001) * 3.6
            self.fixes = self.fixes[-3600:] + [(now, lat, lng, speed)]
        print("gps", lat, lng, address, flush=True)

    def console(self):
        for line in sys.stdin:
            kind, _, param = line.strip().partition(" ")
            if kind == "event":
                self.record("event_record_start", str(SHORT_VIDEO_SECONDS), "event_record_end")
            elif kind:
                self.notify(kind, param)


class CommandHandler(socketserver.StreamRequestHandler):
    def handle(self):
        try:
            data = self.server.recorder.command(json.loads(self.rfile.readline()))
        except Exception as e:          # a broken request or a failed ffmpeg gives an empty reply
            print("command failed:", e, flush=True)
            data = b""
        self.wfile.write(data)


class HeartbeatHandler(socketserver.StreamRequestHandler):
    def handle(self):
        recorder = self.server.recorder
        hello = json.loads(self.rfile.readline() or b"{}")
        session = [self.request, hello.get("extra")]
        with recorder.lock:
            recorder.sessions.append(session)
        print("heartbeat from", hello, flush=True)
        try:
            while True:
                with recorder.lock:
                    self.request.sendall(b'{"heartbeat":"ok"}\n')
                time.sleep(1)
        except OSError:
            pass
        finally:
            with recorder.lock:
                recorder.sessions.remove(session)


class DataHandler(socketserver.StreamRequestHandler):
    def handle(self):
        for line in self.rfile:
            try:
                self.server.recorder.gps(line.decode().strip())
            except ValueError:
                print("bad GPS data:", line, flush=True)


class FileHandler(BaseHTTPRequestHandler):
    def do_HEAD(self):
        self.do_GET(body=False)

    def do_GET(self, body=True):
        path = self.server.recorder.local(urllib.parse.unquote(urllib.parse.urlsplit(self.path).path))
        if not path or not os.path.isfile(path):
            return self.send_error(404)
        size = os.path.getsize(path)
        first, last = 0, size - 1
        ranged = self.headers.get("Range", "").startswith("bytes=")
        if ranged:
            a, _, b = self.headers["Range"][6:].split(",")[0].partition("-")
            first, last = (int(a), min(int(b), size - 1) if b else size - 1) if a else (max(size - int(b), 0), size - 1)
            if first > last:
                return self.send_error(416)
        self.send_response(206 if ranged else 200)
        kinds = {".MP4": "video/mp4", ".JPG": "image/jpeg"}
        self.send_header("Content-Type", kinds.get(os.path.splitext(path)[1], "application/octet-stream"))
        self.send_header("Accept-Ranges", "bytes")
        self.send_header("Content-Length", str(last - first + 1))
        if ranged:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (first, last, size))
        self.end_headers()
        if body:
            rate = self.server.recorder.http_rate
            with open(path, "rb") as f:
                f.seek(first)
                left = last - first + 1
                while left > 0:
                    chunk = f.read(min(left, rate // 10 or 65536))
                    if not chunk:
                        break
                    self.wfile.write(chunk)
                    left -= len(chunk)
                    if rate:
                        time.sleep(0.1)

    def do_POST(self):
        """Firmware upload: a multipart part, or the raw file followed by the closing boundary."""
        query = urllib.parse.urlsplit(self.path).query
        if "file_upload" not in query:
            return self.send_error(404)
        recorder = self.server.recorder
        length, rate, parts = int(self.headers.get("Content-Length", 0)), recorder.http_rate, []
        while length > 0:           # an upload cut off ends early
            chunk = self.rfile.read(min(length, rate // 10 or length))
            if not chunk:
                break
            parts.append(chunk)
            length -= len(chunk)
            if rate:
                time.sleep(0.1)
        body = b"".join(parts)
        boundary = self.headers.get("Content-Type", "").partition("boundary=")[2].strip('"').encode()
        end = body.rfind(b"\r\n", 0, body.rfind(boundary)) if boundary and boundary in body else len(body)
        start = body.find(b"\r\n\r\n") + 4 if body.startswith(b"--" + boundary) else 0
        md5 = hashlib.md5(body[start:end]).hexdigest().upper()
        # the MD5 in the address, and on MSTAR also the one announced before by msg 22
        wanted = {query.partition("md5=")[2].upper() or recorder.firmware_md5}
        if recorder.chip == "MSTAR":
            wanted.add(recorder.firmware_md5)
        ok = wanted == {md5}
        print("firmware upload", end - start, "bytes, md5", md5, "ok" if ok else "expected " + str(wanted), flush=True)
        if ok:                      # flashed: the recorder now reports the new firmware's build
            recorder.build_time = recorder.now().strftime("%Y-%m-%d %H:%M:%S")
        recorder.firmware_md5 = None
        threading.Timer(1.0, recorder.notify, ("upgrade", "ok" if ok else "fail")).start()
        try:                        # the raw upload closes without reading the answer
            self.send_response(200 if ok else 400)
            self.send_header("Content-Length", "0")
            self.end_headers()
        except OSError:
            pass

    def log_message(self, fmt, *args):
        print("http", fmt % args, flush=True)


def serve(recorder, offset):
    servers = []
    try:
        for name, handler in (("command", CommandHandler), ("heartbeat", HeartbeatHandler),
                              ("data", DataHandler), ("http", FileHandler)):
            kind = ThreadingHTTPServer if name == "http" else socketserver.ThreadingTCPServer
            kind.allow_reuse_address = True
            kind.daemon_threads = True
            server = kind((recorder.host, PORTS[name] + offset), handler)
            server.recorder = recorder
            servers.append(server)
    except OSError:
        for server in servers:
            server.server_close()
        return False
    for server in servers:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    return True


def main():
    parser = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    parser.add_argument("sd", help="folder that is the recorder's SD card")
    parser.add_argument("model", help='device model it reports, e.g. "NT D130"; one containing "hisi" '
                                      'opens the HiSilicon live screen')
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port-offset", default="0", help='added to every port; "auto" picks free ports')
    parser.add_argument("--chip", default="NT", help='chip it reports ("MSTAR", "LT" change the app\'s ways)')
    parser.add_argument("--ssid", default="Recorder-0001")
    parser.add_argument("--password", default="12345678")
    parser.add_argument("--build-time", default="2020-06-01 00:00:00", help="build time of its firmware")
    parser.add_argument("--http-rate", type=int, default=0, help="KB/s the file server moves at, as over a "
                        "dash cam's Wi-Fi (default 0: as fast as it can)")
    parser.add_argument("--sample", action="store_true", help="first fill an empty SD card with sample files")
    args = parser.parse_args()
    recorder = Recorder(args)
    if args.sample and not any(recorder.files(kind) for kind in DIRS):
        recorder.sample()
    offsets = [int(args.port_offset)] if args.port_offset != "auto" else \
        [random.randrange(10000, 50000) for _ in range(50)]
    for offset in offsets:
        recorder.offset = offset
        if serve(recorder, offset):
            break
    else:
        sys.exit("ports in use")
    print("ready offset=%d command=%d heartbeat=%d data=%d http=%d" % ((offset,) + tuple(
        PORTS[k] + offset for k in ("command", "heartbeat", "data", "http"))), flush=True)
    recorder.console()
    threading.Event().wait()


if __name__ == "__main__":
    main()
