#!/bin/sh
# Unpacks each AAR (classes into target/classes, res/ to aapt), then aapt makes R for the app, its plugin packages and the AARs, and the resource apk Robolectric reads.
set -e
mkdir -p target/generated-sources/r target/classes target/aar-res
S="-S src/main/res"; PK="com.jalnoren.plugin.account:com.jalnoren.plugin.admanager:com.jalnoren.plugin.baidumobads:com.jalnoren.plugin.box:com.jalnoren.plugin.gdt:com.jalnoren.plugin.parentcenter:com.jalnoren.plugin.payview:com.jalnoren.plugin.startupview:com.jalnoren.plugin.toutiaoad"
for a in target/aar/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf "target/aar-res/$n"; mkdir -p "target/aar-res/$n"
  (cd "target/aar-res/$n" && unzip -o -q "../../../$a")
  if [ -f "target/aar-res/$n/classes.jar" ]; then (cd target/classes && unzip -o -q "../aar-res/$n/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]); fi
  if [ -d "target/aar-res/$n/res" ] && [ -n "$(ls target/aar-res/$n/res)" ]; then
    S="$S -S target/aar-res/$n/res"
    PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar-res/$n/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --custom-package com.jalnoren.app --extra-packages "$PK" -J target/generated-sources/r -F target/resources.ap_ -M src/main/AndroidManifest.xml -A src/main/assets $S -I /usr/share/android-framework-res/framework-res.apk
