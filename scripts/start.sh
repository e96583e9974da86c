#!/usr/bin/env bash
# The app's start: builds, starts the stub API server with its sample catalogue on this machine,
# launches the manifest's launcher activity under Robolectric and writes target/start.png.
# `bash scripts/start.sh server` starts only the stub server (foreground).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-18080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
server() { exec java -cp "target/classes:$(cat target/cp.txt)" server.StubServer stubs/server/catalog.json "$PORT"; }
if [ "${1:-}" = server ]; then server; exit; fi
server > target/server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
