#!/usr/bin/env bash
# The start: builds the app, then runs it in Robolectric (src/test/java/com/solvetia/mobile/launch/
# StartApp.java): the Application that the manifest names, the launcher activity and the activities
# it hands on to; the last window is saved to target/start.png and its visible text printed.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DskipStartTest=true
