#!/bin/sh
# Unzips each AAR (copied to <build dir>/aarfiles by maven-dependency-plugin; the build dir is the first argument), unpacks the classes of the AAR libraries into <build dir>/classes and builds R and the resource package.
# AARs whose manifest package starts with "androidx." contribute classes only (no resources):
# they are only here for Palette (androidx.palette + androidx.core.graphics.ColorUtils).
set -e
t=${1:-target}
res=""; pk=""
rm -rf $t/aar; mkdir -p $t/classes $t/aar
for a in $t/aarfiles/*.aar; do n=$(basename $a .aar); mkdir -p $t/aar/$n; unzip -qo $a -d $t/aar/$n; done
for d in $t/aar/*/; do
  # unzip exits 11 when a jar holds nothing but META-INF (e.g. umbrella aars such as support-v4 28.0.0)
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && { unzip -qo $j -x 'META-INF/*' -d $t/classes || [ $? -eq 11 ]; }; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  case "$p" in androidx.*) continue;; esac
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && res="$res -S $d/res" && pk="$pk:$p"
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pk#:}" \
  -J $t/generated-sources/r -F $t/resources.ap_
