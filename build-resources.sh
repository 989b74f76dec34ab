#!/bin/bash
# Puts the AARs' classes into target/classes, compiles all resources with aapt into target/resources.ap_
# (+ R classes for the app and every library package that has resources) and points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] ||
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res; } >&2
rm -rf $T/aar $T/gen; mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools
RES=(-S src/main/res) PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  unzip -q -o $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $T/classes; done
  [ -d $d/res ] && RES+=(-S $d/res)
  [ -s $d/R.txt ] && PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I $FW -J $T/gen -F $T/resources.ap_ --extra-packages $(IFS=:; echo "${PKGS[*]}")
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
echo "android_resource_apk=$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
