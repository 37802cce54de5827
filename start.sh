#!/usr/bin/env bash
# The start command: builds the game and runs it in its host (Robolectric) with the local game
# server stand-in; commands are read from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=NATIVE --add-opens java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" me.pou.app_prem.Launcher
