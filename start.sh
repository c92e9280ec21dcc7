#!/usr/bin/env bash
# Starts the app as the README says: bash start.sh [ACTIVITY_CLASS [am-style extras...]]
# e.g. bash start.sh com.example.pressreader.Activity.ReadActivity --es key K1 --ez downloaded false
set -euo pipefail
cd "$(dirname "$0")"
activity="${1:-}"; shift || true
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dactivity="$activity" -Dextras="$(printf '%s\n' "$@")" -Dlaunches="${LAUNCHES:-1}" -Dpng="$PWD/target/screen.png" || status=$?
grep -v '^\[Robolectric\] WARN' target/surefire-reports/start.StartApp-output.txt 2>/dev/null || true
exit "${status:-0}"
