#!/usr/bin/env bash
# Starts the app as a user would, with Robolectric as its host: the server stand-in on 127.0.0.1,
# SplashScreen with the launcher intent, on to MainActivity, whose texts are printed and whose
# screenshot is saved. Usage: ./start.sh [folder of pictures] [screenshot.png]
cd "$(dirname "$0")"
exec mvn -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dpictures="$(realpath -q "${1:-}" || true)" -Dscreenshot="$(realpath -m "${2:-target/screenshot.png}")" \
  -DtrimStackTrace=false -Dsurefire.useFile=false -Dsurefire.redirectTestOutputToFile=false
