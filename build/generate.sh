#!/usr/bin/env bash
# generate-sources step: unpacks the AARs that maven-dependency-plugin copied into target/aar (their
# classes into target/classes), makes R with aapt from src/main/res and every AAR's res, compiles the
# AIDL interfaces, and writes the Robolectric test config that points at the packed resources.
set -euo pipefail
T=target
mkdir -p $T/classes $T/aar-unpacked $T/generated-sources/r $T/generated-sources/aidl $T/test-classes/com/android/tools
res_args=(); pkgs=(com.welrovio.videoconf com.welrovio.videoconf.custom com.welrovio.videoconf.buyboardroom com.android.zhumu com.lzy.imagepicker)
for aar in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }
    done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# AARs that only the tests use (androidx.test, which Robolectric needs): classes only
for aar in $T/aar-test/androidx.*.aar; do
  [ -f "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > $T/aar-test/classes.jar
  unzip -q -o $T/aar-test/classes.jar -d $T/test-classes -x 'META-INF/*' || [ $? = 11 ]
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    grep -q '^parcelable' "$f" || aidl -Isrc/main/aidl -o $T/generated-sources/aidl "$f"
  done
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welrovio.deeptalk
PROPS
