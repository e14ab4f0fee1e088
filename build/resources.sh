#!/bin/bash
# Puts the AARs' classes on the class path, links resources with aapt, points Robolectric at them.
set -e
cd target
mkdir -p classes/com/android/tools r
for a in aar/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d classes
done
s=aar/com.android.support
aapt package -f -m --auto-add-overlay -J r -F app.apk -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  -S $s.appcompat-v7-28.0.0/res -S $s.support-compat-28.0.0/res -S $s.coordinatorlayout-28.0.0/res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages \
  android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.fragment:android.support.coordinatorlayout
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $PWD/app.apk $PWD/../src/main/AndroidManifest.xml \
  > classes/com/android/tools/test_config.properties
