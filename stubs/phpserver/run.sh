#!/bin/bash
# Stand-in for the app's PHP server host: key, trust store and hosts file for ordinix.example (and api.mailtest.in, the e-mail
# domain check that checkemail gets), then PhpServer in the background.
# Usage: stubs/phpserver/run.sh <folder>   (idempotent: finds the server up if it is already running)
# Env: PHPSERVER_ADDR (127.0.0.1: the loopback address the host name maps to), PHPSERVER_PORT (443),
# PHPSERVER_DB (ordinix: the database; <db>_demo and <db>_tavoli beside it), PHPSERVER_STOREPASS (changeit).
# Prints the JVM options that point a JVM at it (also written to <folder>/jvm.args).
set -e
DIR=$(mkdir -p "${1:?usage: run.sh <folder>}" && cd "$1" && pwd)
SRC=$(cd "$(dirname "$0")" && pwd)
ADDR=${PHPSERVER_ADDR:-127.0.0.1}
PORT=${PHPSERVER_PORT:-443}
DB=${PHPSERVER_DB:-ordinix}
PASS=${PHPSERVER_STOREPASS:-changeit}
HOST=ordinix.example
MAILHOST=api.mailtest.in

port_open() { (exec 3<>"/dev/tcp/${2:-127.0.0.1}/$1") 2>/dev/null; }

# MariaDB at 127.0.0.1:3306, root with an empty password
if ! port_open 3306; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 60); do port_open 3306 && break; sleep 0.5; done
fi

# key for the hosts, its certificate (PEM, for curl --cacert) and a trust store holding it; a folder from before the
# second host gets a new key, and a server still running with the old key or an older PhpServer is restarted
STALE=
if [ ! -f "$DIR/server.p12" ] || ! grep -q " $MAILHOST\$" "$DIR/hosts" 2>/dev/null; then
  STALE=1
  rm -f "$DIR/server.p12"
  keytool -genkeypair -alias "$HOST" -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$HOST" \
    -ext "SAN=dns:$HOST,dns:$MAILHOST" -storetype PKCS12 -keystore "$DIR/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
  rm -f "$DIR/server.crt" "$DIR/truststore.p12"
fi
[ -f "$DIR/server.crt" ] || keytool -exportcert -rfc -alias "$HOST" -keystore "$DIR/server.p12" -storepass "$PASS" \
  -file "$DIR/server.crt" >/dev/null 2>&1
[ -f "$DIR/truststore.p12" ] || keytool -importcert -noprompt -alias "$HOST" -file "$DIR/server.crt" -storetype PKCS12 \
  -keystore "$DIR/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
printf '%s %s\n%s %s\n' "$ADDR" "$HOST" "$ADDR" "$MAILHOST" > "$DIR/hosts"
echo "-Djdk.net.hosts.file=$DIR/hosts -Djavax.net.ssl.trustStore=$DIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PASS" \
  > "$DIR/jvm.args"

[ "$SRC/PhpServer.java" -nt "$DIR/classes/phpserver/PhpServer.class" ] && STALE=1
[ "$SRC/schema.sql" -nt "$DIR/server.pid" ] && STALE=1
if [ -n "$STALE" ] && [ -f "$DIR/server.pid" ] && kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null; then
  kill "$(cat "$DIR/server.pid")"
  for _ in $(seq 50); do port_open "$PORT" "$ADDR" || break; sleep 0.2; done
fi
if [ -f "$DIR/server.pid" ] && kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null && port_open "$PORT" "$ADDR"; then
  echo "phpserver: already up on port $PORT (pid $(cat "$DIR/server.pid"))"
  cat "$DIR/jvm.args"; exit 0
fi
if port_open "$PORT" "$ADDR"; then echo "phpserver: port $PORT is taken by another process" >&2; exit 1; fi

JAR=$(ls ~/.m2/repository/org/mariadb/jdbc/mariadb-java-client/*/mariadb-java-client-*.jar 2>/dev/null | sort -V | tail -1)
if [ -z "$JAR" ]; then
  mvn -q dependency:get -Dartifact=org.mariadb.jdbc:mariadb-java-client:3.5.1
  JAR=~/.m2/repository/org/mariadb/jdbc/mariadb-java-client/3.5.1/mariadb-java-client-3.5.1.jar
fi
if [ ! -f "$DIR/classes/phpserver/PhpServer.class" ] || [ "$SRC/PhpServer.java" -nt "$DIR/classes/phpserver/PhpServer.class" ]; then
  javac -d "$DIR/classes" -cp "$JAR" "$SRC/PhpServer.java"
fi
setsid nohup java -Dphpserver.addr="$ADDR" -Dphpserver.port="$PORT" -Dphpserver.db="$DB" \
  -Dphpserver.demodb="${DB}_demo" -Dphpserver.tavolidb="${DB}_tavoli" -Dphpserver.keystore="$DIR/server.p12" -Dphpserver.storepass="$PASS" \
  -Dphpserver.schema="$SRC/schema.sql" -cp "$DIR/classes:$JAR" phpserver.PhpServer > "$DIR/server.log" 2>&1 < /dev/null &
echo $! > "$DIR/server.pid"
for _ in $(seq 100); do port_open "$PORT" "$ADDR" && break; sleep 0.2; done
port_open "$PORT" "$ADDR" || { echo "phpserver: did not start, see $DIR/server.log" >&2; exit 1; }
echo "phpserver: up on port $PORT (pid $(cat "$DIR/server.pid"))"
cat "$DIR/jvm.args"
