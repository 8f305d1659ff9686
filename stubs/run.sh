#!/usr/bin/env bash
# STAND-IN for the Muse server device (not the product): development launcher only.
#
# Builds, starts the stand-in for the Muse server on 127.0.0.1 (protocol 43000 plain TCP, SSH/SFTP
# dropbox + update server on $STANDIN_SSH_PORT, artwork HTTP 60000) seeded from a folder of audio
# files, points the program at it through ~/.musemanager/ and starts the program.
#
#   bash stubs/run.sh [folder-of-audio-files]
#
# Without a folder (or with an empty/missing one) it uses ~/.musemanager/stand-in-library and fills it
# with a few small tagged sample tracks. Settings it writes (old files kept as *.before-standin):
#   ~/.musemanager/config.properties   ipAddress=127.0.0.1
#   ~/.musemanager/ssh.properties      port=$STANDIN_SSH_PORT, user=musesync
#   ~/.musemanager/updates.properties  host=127.0.0.1, port=$STANDIN_SSH_PORT
# Environment: STANDIN_SSH_PORT (2222), STANDIN_VERSIONS (1.0.0,1.1.0), BUILD_DIR (target),
#              STANDIN_STREAMS (extra players besides 1:Main, e.g. 2:Kitchen,3:Garden),
#              STANDIN_SERVER_VERSION (the Muse server version it reports, 5.2.0; e.g. 5.1.0 is out of date),
#              STANDIN_ONLY=1 (start only the stand-in, in the foreground, with its typed commands).
# While it runs: curl 'http://127.0.0.1:60000/standin/command?c=airplay'  (or tidalconnect, none,
# audiofile, status) switches the player's context, as a typed command would; c=log lists the requests
# (with the player id of those sent to a player).
set -euo pipefail

REPO="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
cd "$REPO"
BUILD_DIR="${BUILD_DIR:-$REPO/target}"
SSH_PORT="${STANDIN_SSH_PORT:-2222}"
VERSIONS="${STANDIN_VERSIONS:-1.0.0,1.1.0}"
SETTINGS="$HOME/.musemanager"
LIBRARY="${1:-$SETTINGS/stand-in-library}"

echo "stand-in: building (mvn compile + javac stubs/, build dir $BUILD_DIR)…"
mvn -B -q compile -DbuildDir="$BUILD_DIR"
CP_FILE="$BUILD_DIR/standin-classpath.txt"
mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.11.0:build-classpath -DbuildDir="$BUILD_DIR" \
    -Dmdep.includeScope=test -Dmdep.outputFile="$CP_FILE"
DEPS="$(cat "$CP_FILE")"
CLASSES="$BUILD_DIR/classes"
# stubs/ is a test source root; compiled here on its own so unfinished tests elsewhere cannot stop a run
TEST_CLASSES="$BUILD_DIR/standin-classes"
mkdir -p "$TEST_CLASSES"
find "$REPO/stubs" -name '*.java' > "$BUILD_DIR/standin-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$TEST_CLASSES" -cp "$CLASSES:$DEPS" @"$BUILD_DIR/standin-sources.txt"
JAVA_OPTS=(-Duser.home="$HOME")

# ---- settings pointing the program at the stand-in
mkdir -p "$SETTINGS"
write_setting() {   # file, content
    local f="$SETTINGS/$1"
    if [ -f "$f" ] && [ ! -f "$f.before-standin" ] && [ "$(cat "$f")" != "$2" ]; then
        cp "$f" "$f.before-standin"
    fi
    printf '%s\n' "$2" > "$f"
}
write_setting config.properties  "ipAddress=127.0.0.1"
write_setting ssh.properties     "$(printf 'port=%s\nuser=musesync' "$SSH_PORT")"
write_setting updates.properties "$(printf 'host=127.0.0.1\nport=%s' "$SSH_PORT")"

# ---- library folder
SAMPLES=()
if [ ! -d "$LIBRARY" ] || [ -z "$(ls -A "$LIBRARY" 2>/dev/null)" ]; then
    SAMPLES=(--make-samples "$LIBRARY")
fi

STANDIN_ARGS=(--library "$LIBRARY" --versions "$VERSIONS" --ssh-port "$SSH_PORT" "${SAMPLES[@]}")
[ -n "${STANDIN_STREAMS:-}" ] && STANDIN_ARGS+=(--streams "$STANDIN_STREAMS")
[ -n "${STANDIN_SERVER_VERSION:-}" ] && STANDIN_ARGS+=(--server-version "$STANDIN_SERVER_VERSION")
STANDIN_CP="$TEST_CLASSES:$CLASSES:$DEPS"

if [ "${STANDIN_ONLY:-0}" = "1" ]; then
    exec java "${JAVA_OPTS[@]}" -cp "$STANDIN_CP" uk.co.valrodor.muse.stub.MuseStandIn "${STANDIN_ARGS[@]}"
fi

LOG="$BUILD_DIR/standin.log"
java "${JAVA_OPTS[@]}" -cp "$STANDIN_CP" uk.co.valrodor.muse.stub.MuseStandIn "${STANDIN_ARGS[@]}" \
    < /dev/null > "$LOG" 2>&1 &
STANDIN_PID=$!
trap 'kill "$STANDIN_PID" 2>/dev/null || true' EXIT INT TERM

for _ in $(seq 1 120); do
    if grep -q "^stand-in for the Muse server" "$LOG" 2>/dev/null; then break; fi
    if ! kill -0 "$STANDIN_PID" 2>/dev/null; then
        echo "stand-in: failed to start, see $LOG" >&2; cat "$LOG" >&2; exit 1
    fi
    sleep 0.5
done
grep "^stand-in" "$LOG" || true

# ---- the program (JavaFX from the module path so the css export applies; the artwork cache sizes
#      its entries by reflection, which needs java.lang opened)
FX_PATH="$(tr ':' '\n' <<< "$DEPS" | grep '/org/openjfx/' | paste -sd: -)"
APP_CP="$CLASSES:$(tr ':' '\n' <<< "$DEPS" | grep -v '/org/openjfx/' | paste -sd: -)"
echo "stand-in: starting Muse Manager (stand-in log: $LOG)"
java "${JAVA_OPTS[@]}" --module-path "$FX_PATH" --add-modules javafx.controls,javafx.fxml,javafx.swing \
    --add-exports javafx.graphics/com.sun.javafx.css=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED \
    -cp "$APP_CP" uk.co.valrodor.muse.manager.IwMuseManager
