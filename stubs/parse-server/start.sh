#!/bin/bash
# Stands in for the game's hosted Parse backend: starts PostgreSQL and the local parse-server
# (see config.json: http://127.0.0.1:1337/parse), then seeds it. Run as root; safe to run again
# (a server that already answers is left alone). Needs Node 20.19+ (parse-server 9.10.0).
set -e
cd "$(dirname "$0")"

command -v pg_ctlcluster >/dev/null || { apt-get update; apt-get install -y postgresql; }
[ -d node_modules ] || npm ci

pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start

# Role and database from config.json's databaseURI.
read -r DB_USER DB_PASS DB_NAME <<<"$(node -p "const u = new URL(require('./config.json').databaseURI); [u.username, u.password, u.pathname.slice(1)].join(' ')")"
pg() { (cd / && runuser -u postgres -- psql -tAc "$1"); }
[ "$(pg "SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'")" = 1 ] || pg "CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASS'"
[ "$(pg "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'")" = 1 ] || pg "CREATE DATABASE $DB_NAME OWNER $DB_USER"

HEALTH="$(node -p "require('./config.json').serverURL")/health"
healthy() { node -e "fetch('$HEALTH').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"; }

if healthy; then
  echo "parse-server already running"
else
  nohup node index.js >>server.log 2>&1 &
  echo $! >server.pid
  for i in $(seq 60); do
    healthy && break
    kill -0 "$(cat server.pid)" 2>/dev/null || { echo "parse-server exited, see server.log"; exit 1; }
    sleep 1
  done
  healthy || { echo "parse-server did not answer, see server.log"; exit 1; }
  echo "parse-server started (pid $(cat server.pid), log server.log)"
fi

node seed.js
