#!/usr/bin/env python3
# Stand-in for the game's PHP server (a game's server, not rebuilt here). It answers the requests
# the app sends to Enlaces.urlBase (listenlogin.php, listenadmin.php, imgUploaded/) from its own
# in-memory state: users, coins, score, purchases and the daily gift; store rows come from
# tienda.json beside it. Run: python3 stubs/gameserver.py [port]; it listens on 127.0.0.1 and
# prints "port N" once ready (port 0 picks a free one).
import datetime
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
NEW_USER_COINS = 100
DAILY_GIFT = 50
GAME_TYPES = ["basico", "extreme", "happyace", "upsanddown", "crazyking"]

lock = threading.Lock()
users = {}          # idusuario -> user
by_player = {}      # idplayergame -> idusuario
purchases = []


def error(code):
    return {"rpta": "0", "code": code}


def user_of(params, key="idusuario"):
    return users.get(params.get(key, ""))


def login(p):
    idplayergame = p.get("a1", "")
    if not idplayergame:
        return error("-1")
    if idplayergame not in by_player:
        idusuario = str(len(users) + 1)
        users[idusuario] = {"idusuario": idusuario, "idplayergame": idplayergame, "monedas": NEW_USER_COINS,
                            "score": 0, "giftday": None}
        by_player[idplayergame] = idusuario
    u = users[by_player[idplayergame]]
    u["correo"], u["alias"] = p.get("a2", ""), p.get("a3", "")
    return {"rpta": "1", "idusuario": u["idusuario"], "correo": u["correo"], "alias": u["alias"],
            "idplayergame": idplayergame, "monedas": u["monedas"], "score": u["score"], "tipojuegos": GAME_TYPES}


def tienda(p):
    with open(os.path.join(HERE, "tienda.json")) as f:
        rows = [r for r in json.load(f) if r["filtro"] == p.get("filtro")]
    return {"rpta": "1", "row": [{"idproducto": r["idproducto"], "nombre": r["nombre"], "descripcion": r["descripcion"],
                                  "precio": r["precio"], "pathimg": json.dumps(r["icono"])} for r in rows]}


def iniciar_compra(p):
    if user_of(p) is None:
        return error("-2")
    purchases.append({"idusuario": p["idusuario"], "total": p.get("total"), "nombre": p.get("nombre"),
                      "fecha": p.get("fecha")})
    return {"rpta": "1", "idcompra": str(len(purchases))}


def regalo_diario(p):
    u = user_of(p, "idplayergame")
    if u is None:
        return error("-2")
    today = datetime.date.today().isoformat()
    before, gift = u["monedas"], 0
    if u["giftday"] != today:
        gift, u["giftday"] = DAILY_GIFT, today
        u["monedas"] += gift
    # monedas is the balance before the gift; the app adds coinsgift itself
    return {"rpta": "1", "monedas": before, "coinsgift": gift}


def usar_vidas(p):
    u = user_of(p)
    if u is None:
        return error("-2")
    lives = int(p.get("numlifes", "0"))
    if lives > u["monedas"]:
        return error("-3")
    u["monedas"] -= lives
    return {"rpta": "1", "monedas": u["monedas"]}


def score_var(p):
    u = user_of(p)
    if u is None:
        return error("-2")
    u["score"] += int(p.get("amount", "0"))
    return {"rpta": "1", "score": u["score"]}


ADMIN = {"gettienda": tienda, "iniciarCompra": iniciar_compra, "getgiftsdaily": regalo_diario,
         "uselifes": usar_vidas, "scorevar": score_var}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", "0"))
        p = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        page, tag = self.path.rsplit("/", 1)[-1], p.get("tag", "")
        with lock:
            if page == "listenlogin.php" and tag == "logingamer":
                answer = login(p)
            elif page == "listenadmin.php" and tag in ADMIN:
                answer = ADMIN[tag](p)
            else:
                answer = error("-1")
        self.reply(200, json.dumps(answer).encode("utf-8"))

    def do_GET(self):
        if "/imgUploaded/" in self.path:
            with open(os.path.join(HERE, "icono.png"), "rb") as f:
                self.reply(200, f.read(), "image/png")
        else:
            self.reply(404, b"")

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("port %d" % server.server_address[1], flush=True)
    server.serve_forever()
