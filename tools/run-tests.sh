#!/bin/sh
# Builds the app and runs its tests in Robolectric; installs aapt and framework-res where missing.
# Extra arguments go to Maven: -Dtest=StartApp starts the app instead (see README.md).
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
exec mvn -B -ntp test "$@"
