#!/usr/bin/env bash
# Stands in for the shop's Oracle database: installs MariaDB where it is missing, starts it on
# 127.0.0.1 at the port in Connection.properties, creates the database and its user and loads
# db/schema.sql. Does nothing where the server already runs.
set -e
cd "$(dirname "$0")/.."
setting() { sed -n "s/^$1=//p" src/main/resources/Connection.properties; }
PORT=$(setting Port) DB=$(setting SID) DBUSER=$(setting UserName) DBPASS=$(setting Password)
DATA=${STORES_DB_DIR:-/var/tmp/stores-mariadb}
SOCK=$DATA/mariadb.sock

if mariadb-admin --protocol=tcp -h127.0.0.1 -P"$PORT" ping >/dev/null 2>&1; then
  exit 0
fi
if [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if [ ! -d "$DATA/mysql" ]; then
  mariadb-install-db --no-defaults --user=root --datadir="$DATA" >/dev/null
fi
nohup /usr/sbin/mariadbd --no-defaults --user=root --datadir="$DATA" --socket="$SOCK" \
  --port="$PORT" --bind-address=127.0.0.1 --skip-name-resolve --log-error="$DATA/error.log" \
  >/dev/null 2>&1 &
for i in $(seq 60); do
  mariadb-admin --no-defaults --socket="$SOCK" ping >/dev/null 2>&1 && break
  sleep 1
done
if [ -z "$(mariadb --no-defaults --socket="$SOCK" -uroot -N -e "SHOW DATABASES LIKE '$DB'")" ]; then
  mariadb --no-defaults --socket="$SOCK" -uroot <<SQL
CREATE DATABASE $DB;
CREATE USER '$DBUSER'@'%' IDENTIFIED BY '$DBPASS';
GRANT ALL ON $DB.* TO '$DBUSER'@'%';
SQL
  mariadb --no-defaults --socket="$SOCK" -uroot "$DB" < db/schema.sql
fi
