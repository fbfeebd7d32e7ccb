#!/usr/bin/env bash
# The start: runs the app's servers (stubs/server/AppServer.java, on 127.0.0.1:8080, where the
# settings point by default; its drive, logs and analytics uploads are kept in target/server), then
# builds the app and runs it in Robolectric (src/test/java/com/solvetia/mobile/launch/StartApp.java):
# the Application that the manifest names, the launcher activity and the activities it hands on to;
# the screen is saved to target/start.png and its visible text printed. The servers stop after it.
set -euo pipefail
cd "$(dirname "$0")/.."
if (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null; then
    echo "127.0.0.1:8080 is taken: the app's servers can't start there" >&2
    exit 1
fi
mvn -q -B dependency:build-classpath -DincludeArtifactIds=gson -Dmdep.outputFile=target/server-classpath.txt
java -cp "$(cat target/server-classpath.txt)" stubs/server/AppServer.java 127.0.0.1:8080 stubs/server target/server &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
until (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null; do
    kill -0 $server 2>/dev/null || { echo "The app's servers did not start" >&2; exit 1; }
    sleep 0.2
done
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DskipStartTest=true \
    -Dsolvetia.analytics.base=http://127.0.0.1:8080
