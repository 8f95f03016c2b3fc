#!/usr/bin/env bash
# Unpacks the AndroidX AARs, puts their classes beside the app's, and has aapt make R.java and the resource apk.
set -e
cd target/aars
for a in *.aar; do n=${a%.aar}; rm -rf "$n"; mkdir "$n"; (cd "$n" && jar xf "../$a"); done
(cd ../classes && for n in ../aars/*/; do [ "$n" = ../aars/monitor/ ] || jar xf "$n/classes.jar"; done)
mkdir -p ../test-classes/com/android/tools && (cd ../test-classes && jar xf ../aars/monitor/classes.jar)
cd ../..
sed -i 's/<id name=/<item type="id" name=/' target/aars/*/res/values/values.xml
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aars/*/AndroidManifest.xml | grep -v '^androidx\.test' | paste -sd:)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  $(for d in target/aars/*/res; do echo "-S $d"; done) -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=com.mivorio.dev540689.app522365\n' \
  "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
