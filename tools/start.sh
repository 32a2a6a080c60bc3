#!/usr/bin/env bash
# The start: builds the app, then runs it under Robolectric (the phone's part is
# src/start/java/com/alsaro/mobile/start/Start.java), reading commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/engage-hosts \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.alsaro.mobile.start.Start "$@"
