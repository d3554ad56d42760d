#!/usr/bin/env bash
# Compiles src/main/res and links it with the manifest into target/app.apk,
# each resource keeping the id that R.java gives it. Usage: build-res.sh <android-all jar>
set -euo pipefail
cd "$(dirname "$0")"
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
pkg=com.calrodor.x7639016729200443428
out=target/res
mkdir -p $out
# R.java's ids as aapt2 stable ids: "pkg:type/name = id" (a style's _ stands for .)
awk -v p=$pkg '/static final class/ {t = $5}
  /public static int/ {n = $4; if (t == "style") gsub("_", ".", n); sub(";", "", $6); print p ":" t "/" n " = " $6}' \
  src/main/java/${pkg//.//}/R.java > $out/ids.txt
$aapt2 compile --dir src/main/res -o $out/main.zip
$aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids $out/ids.txt \
  -o target/app.apk $out/main.zip
