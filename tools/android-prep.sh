#!/usr/bin/env bash
# Android steps Maven has no plug-in for, run by antrun in the initialize phase (see pom.xml):
#  1. unzips each AAR (copied to target/aars/{main,test} by maven-dependency-plugin) and its classes into
#     target/aar-classes/{main,test};
#  2. recreates target/classes and target/test-classes as hard-link copies of those classes;
#  3. rewrites the AARs' res for aapt v1 (tools/resfix.py), links the app's res with them through Debian's aapt
#     (ids the code's id-holder classes write are kept through a generated public.xml, tools/publicids.py), and
#     writes the R classes (tools/rgen.py) and the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.brabedor.datatransferapp.filesharing

for scope in main test; do
  mkdir -p "$T/aars/$scope" "$T/aar-classes/$scope"
  for aar in "$T"/aars/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -f "$d/.unzipped" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; touch "$d/.unzipped"
    fi
    stamp="$T/aar-classes/.$scope-$(basename "$d")"
    if [ ! -f "$stamp" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qqo "$j" -d "$T/aar-classes/$scope" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
          'META-INF/*.DSA' 'META-INF/versions/*' 'module-info.class' || [ $? -eq 11 ]
      done
      touch "$stamp"
    fi
  done
done
rm -rf "$T/classes" "$T/test-classes"
cp -al "$T/aar-classes/main" "$T/classes"
cp -al "$T/aar-classes/test" "$T/test-classes"
# Robolectric's native graphics read the system fonts from the class path resource fonts/; the app's own package
# `fonts` (target/classes/fonts) would shadow them, so they go first, into test-classes.
if [ ! -d "$T/native-fonts/fonts" ]; then
  mkdir -p "$T/native-fonts"; unzip -qo "$T/kotlin-plugins/nativeruntime-dist-compat.jar" 'fonts/*' -d "$T/native-fonts"
fi
cp -al "$T/native-fonts/fonts" "$T/test-classes/fonts"

mkdir -p "$T/aapt" "$T/generated-sources/aapt" "$T/aapt/public/values"
[ -s "$T/aapt/fw-symbols.txt" ] || aapt dump resources "$FW" > "$T/aapt/fw-symbols.txt"
resdirs=()
for r in "$T"/aars/main/*/res; do [ -d "$r" ] && resdirs+=("$r"); done
python3 tools/resfix.py "$T/aapt/fw-symbols.txt" "${resdirs[@]}"
libres=()
for r in "${resdirs[@]}"; do libres+=(-S "${r%/res}/res-v1"); done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
link() {  # $@: extra -S res dir (or nothing)
  rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
    -S src/main/res "$@" "${libres[@]}" "${assets[@]}" -J "$T/generated-sources/aapt" \
    --output-text-symbols "$T/aapt" -F "$T/aapt/resources.ap_" --min-sdk-version 24 --target-sdk-version 34
}
echo '<resources/>' > "$T/aapt/public/values/public.xml"
link
python3 tools/publicids.py "$T/aapt/R.txt" src/main/java tools/id-holders.txt "$T/aapt/public/values/public.xml"
link -S "$T/aapt/public"
python3 tools/rgen.py "$T/aapt/R.txt" "$T/generated-sources/aapt" src/main/res tools/r-packages.txt "$T"/aars/main/*/

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=$APP_PKG
PROPS
