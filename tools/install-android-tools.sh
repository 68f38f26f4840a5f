#!/usr/bin/env bash
# Installs the host tools the Maven build and the app need:
#   aapt (v1, Debian)            -> /usr/bin/aapt (Android resources, R.java)
#   unzip                        -> used by tools/android-res.sh
#   ffmpeg                       -> the mobile-ffmpeg stand-in in stubs/ hands its commands on to it
#   fonts-dejavu-core            -> the fonts the app bundles are copies of these
# Idempotent; run as root (CI runs as root) before `mvn test`.
set -euo pipefail
need=()
command -v aapt   >/dev/null 2>&1 || need+=(aapt)
command -v unzip  >/dev/null 2>&1 || need+=(unzip)
command -v ffmpeg >/dev/null 2>&1 || need+=(ffmpeg)
[ -d /usr/share/fonts/truetype/dejavu ] || need+=(fonts-dejavu-core)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends "${need[@]}"
fi
aapt version
