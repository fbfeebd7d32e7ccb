#!/usr/bin/env bash
# Copies src/main/java to target/build-src, less the files that are not built:
# build/not-yet-built.txt (first-commit files that don't compile yet; scripts/recompute-not-built.sh
# recomputes it) and build/second-copies.txt (second copies of classes that aapt generates).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/build-src
# Classes of an earlier build must not stand in for sources that are left out now.
rm -rf "$out" target/classes target/test-classes target/kotlin-ic
mkdir -p target
cp -r src/main/java "$out"
cat build/not-yet-built.txt build/second-copies.txt 2>/dev/null | grep -v '^#' | grep . | while IFS= read -r f; do
  rm -f "$out/${f#src/main/java/}"
done
