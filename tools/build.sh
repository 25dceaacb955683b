#!/bin/bash
# The Android part of the build that Maven can't do: unpacks the AARs, makes R and the resource package
# with aapt, compiles Kotlin (with the Android Extensions plugin) and Java into target/classes, and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD; T=$ROOT/target
FW=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aar" "$T/libclasses"
pkgs=com.ubfs.oil.station; resdirs=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/libclasses"; done; rm -rf "$T/libclasses/META-INF"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done

gen=$T/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FW" --extra-packages "$pkgs" -J "$gen" -F "$T/resources.ap_" "${assets[@]}"

find src/main/java $(ls -d stubs/lib 2>/dev/null) \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort > "$T/sources.txt"
find "$gen" -name '*.java' >> "$T/sources.txt"
grep '\.java$' "$T/sources.txt" > "$T/java-sources.txt"

cp=$(tr ':' '\n' < "$T/compile.cp" | grep '\.jar$' | paste -sd:):$T/libclasses
rm -rf "$T/classes"; mkdir -p "$T/classes"
kc=$(ls "$T"/kotlinc/*.jar | paste -sd:)
java -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -jvm-target 1.8 -no-stdlib -no-reflect \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -Xplugin="$(ls "$T"/kotlinc/kotlin-android-extensions-*.jar)" \
  -P plugin:org.jetbrains.kotlin.android:package=com.zendeto.app.oil \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
  -classpath "$cp" -d "$T/classes" @"$T/sources.txt"
javac -nowarn -Xlint:-options -encoding UTF-8 -source 8 -target 8 -cp "$T/classes:$cp" -d "$T/classes" @"$T/java-sources.txt"
cp -r "$T/libclasses/." "$T/classes/"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.zendeto.app.oil
PROPS
