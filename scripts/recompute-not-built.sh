#!/usr/bin/env bash
# Recomputes build/not-yet-built.txt: compiles, puts the first-commit files that fail on the list,
# and compiles again until the build is clean. By default it starts from an empty list, so files
# that compile now come off it; with --keep it starts from the current list (faster, only adds).
# Each round's errors stay in target/recompute-round-N.log.
set -uo pipefail
cd "$(dirname "$0")/.."
list=build/not-yet-built.txt
header='# First-commit sources not in the build yet: they fail to compile. scripts/recompute-not-built.sh makes this list.'
if [ "${1:-}" != "--keep" ]; then printf '%s\n' "$header" > "$list"; fi
round=0
mkdir -p target
rm -f target/recompute-round-*.log
while true; do
  round=$((round + 1))
  if mvn -q -B compile > target/recompute.log 2>&1; then
    echo "round $round: clean; $(grep -vc '^#' "$list") files on the list"
    exit 0
  fi
  cp target/recompute.log "target/recompute-round-$round.log"
  failing=$(grep -F '[ERROR]' target/recompute.log | grep -oE 'target/build-src/[^: ]+\.(kt|java)' | sort -u |
    sed 's#^target/build-src/#src/main/java/#')
  if [ -z "$failing" ]; then
    echo "round $round: the build fails outside the first-commit sources:" >&2
    grep -F '[ERROR]' target/recompute.log | head -n 40 >&2
    exit 1
  fi
  echo "round $round: $(echo "$failing" | wc -l) more files fail"
  { grep -v '^#' "$list"; echo "$failing"; } | grep . | sort -u > "$list.tmp"
  { printf '%s\n' "$header"; cat "$list.tmp"; } > "$list"
  rm -f "$list.tmp"
done
