#!/bin/sh
# Unpacks every AAR, puts its classes into target/classes and links all resources with Debian's aapt,
# writing R for the app, app.ads and every library package.
set -e
mkdir -p target/classes target/generated-sources/r
S=""; P=""
for f in target/aar/*.aar; do
  d="${f%.aar}"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d target/classes
  if [ -d "$d/res" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "app.ads$P" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
