#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR to <build dir>/aar/. Needs Debian's aapt: apt-get install aapt android-framework-res
#  1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into <build dir>/classes;
#  2. runs aapt over the app's res/ and assets/ and every AAR's: R.java for the app and each library
#     package, and <build dir>/app.apk (resources.arsc, compiled XML, assets);
#  3. writes test_config.properties, which Robolectric reads to find the manifest and the apk.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=() assets=()
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi
for file in $T/aar/*.aar; do
  aar=${file%.aar}
  rm -rf $aar && unzip -q $file -d $aar
  for jar in $aar/classes.jar $aar/libs/*.jar; do
    if [ -f $jar ]; then unzip -qo $jar -d $T/classes; fi
  done
  if [ -s $aar/R.txt ]; then   # the library's code reads its own R class
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/AndroidManifest.xml | head -1)")
  fi
  if [ -d $aar/res ]; then res+=(-S $aar/res); fi
  if [ -d $aar/assets ]; then assets+=(-A $aar/assets); fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r \
  -F $T/app.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
PROPS
