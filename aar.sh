#!/usr/bin/env bash
# Run by the build (pom.xml) before compiling: unpacks each AAR that Maven copied to target/aar,
# puts its classes into target/classes, and links R and a resource apk with Debian's aapt.
# Robolectric finds the apk through com/android/tools/test_config.properties.
set -e
top=$PWD
cd target/aar
mkdir -p ../classes/com/android/tools ../generated-sources/r
res= packages=
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d ../classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" $res -I /usr/share/android-framework-res/framework-res.apk \
  -J ../generated-sources/r -F ../resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$top/target/resources.apk" \
  "$top/src/main/AndroidManifest.xml" > ../classes/com/android/tools/test_config.properties
