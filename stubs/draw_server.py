"""Stand-in for the app's draw server (NetworkConfig.BASE_URL), which can't be had here: the four
endpoints of LotteryApiService on 127.0.0.1, with the draws kept in memory. Draws fall on slots
every interval minutes from midnight, on this machine's clock and zone.
    python3 stubs/draw_server.py [port] [interval-minutes]    (defaults 8080 and 15)
"""
import json
import random
import sys
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock
from urllib.parse import parse_qs, urlparse

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
INTERVAL = int(sys.argv[2]) if len(sys.argv) > 2 else 15
draws, main_draws, lock = [], [], Lock()  # oldest first


def last_slot():
    now = datetime.now().astimezone().replace(microsecond=0)
    midnight = now.replace(hour=0, minute=0, second=0)
    minutes = (now - midnight) // timedelta(minutes=1)
    return now, midnight + timedelta(minutes=minutes - minutes % INTERVAL)


def record_draw():
    slot = last_slot()[1]
    if draws and draws[-1]["time"] == slot:
        return {"recorded": False, "draw_time": slot.isoformat()}
    draw = {"id": len(draws) + 1, "time": slot, **{k: random.randint(0, 99) for k in "abc"}}
    draws.append(draw)
    answer = {"recorded": True, "id": draw["id"], "draw_time": slot.isoformat(), **{k: draw[k] for k in "abc"}}
    if not main_draw_list(slot.date().isoformat()):
        main_draws.append({"id": len(main_draws) + 1, "draw_date": slot.date().isoformat(),
                           "number": "%02d" % random.randint(0, 99)})
        answer["main_draw"] = main_draws[-1]
    return answer


def status():
    now, slot = last_slot()
    today = [d for d in draws if d["time"].date() == now.date()]
    main = main_draw_list(now.date().isoformat())
    return {"next_draw": (slot + timedelta(minutes=INTERVAL)).isoformat(), "server_time": now.isoformat(),
            "interval_minutes": INTERVAL, "groups": ["A", "B", "C"],
            "last_result": {k: draws[-1][k] for k in "abc"} if draws else None,
            "recent_results": [{"time": d["time"].strftime("%H:%M"), "a": d["a"], "b": d["b"], "c": d["c"]}
                               for d in reversed(today)],
            "today_main_draw": main[0]["number"] if main else None, "apk_url": None}


def results(day):
    day = day or last_slot()[0].date().isoformat()
    return [{"id": d["id"], "draw_time": d["time"].strftime("%Y-%m-%d %H:%M"),
             "group_a": d["a"], "group_b": d["b"], "group_c": d["c"]}
            for d in draws if d["time"].date().isoformat() == day]


def main_draw_list(day):
    return [m for m in main_draws if day is None or m["draw_date"] == day]


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        day = parse_qs(url.query).get("date", [None])[0]
        try:
            day = day and datetime.strptime(day, "%Y-%m-%d").date().isoformat()
        except ValueError:
            return self.answer(400, {"error": "date must be yyyy-MM-dd"})
        routes = {"/api/lottery-status": status, "/api/results": lambda: results(day),
                  "/api/main-draws": lambda: main_draw_list(day)}
        with lock:
            self.answer(200, routes[url.path]()) if url.path in routes else self.answer(404, {})

    def do_POST(self):
        with lock:
            self.answer(200, record_draw()) if self.path == "/api/record-draw" else self.answer(404, {})


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
