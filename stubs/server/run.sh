#!/usr/bin/env bash
# Part of the server stand-in (stubs/server), not the real ECG servers: starts the stand-in by hand
# in the foreground (as root: ports 80, 443 and 21), after pointing the host names at this machine.
# Tests don't need this: com.meldafen.StubServer.ensureRunning() starts it when nothing answers.
set -euo pipefail
cd "$(dirname "$0")/../.."
bash stubs/server/hosts.sh
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/stub-classpath.txt
exec java -cp "target/test-classes:target/classes:$(cat target/stub-classpath.txt)" stubserver.Main
