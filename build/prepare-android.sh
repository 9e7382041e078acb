#!/usr/bin/env bash
# Unpacks the AAR dependencies and makes R + resources.ap_ with aapt (run by Maven in generate-sources).
set -euo pipefail
T=$PWD/target
res=() pkgs=()
for scope in main test; do
  [ "$scope" = main ] && out=$T/classes || out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/$scope/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    done
    [ "$scope" = main ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
pk=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
echo "prepare-android: --extra-packages $pk"
mkdir -p "$T/generated-sources/r"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay --no-version-vectors \
  --extra-packages "$pk" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
c=$T/generated-test-resources/com/android/tools
mkdir -p "$c"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.map.measure\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$c/test_config.properties"
