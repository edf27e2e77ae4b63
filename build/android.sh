#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test) onto the class paths,
# and runs Debian's aapt to make com.lorlatec.R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p "$T/classes" "$T/test-classes" "$T/tmp" "$T/android" "$T/generated-sources/aapt" "$T/aar-x"
unpack() { # $1: folder of AARs, $2: class output folder
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while read -r aar; do
    x="$T/aar-x/$(basename "$aar" .aar)"
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$jar" ] || continue
      case "$(basename "$jar")" in R.jar|r-classes.jar) continue;; esac
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: an empty jar
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"
# resources: the app's first, then each runtime AAR's that has any
res_args=(-S src/main/res)
pkgs=()
for aar in $(find "$T/aar" -name '*.aar' | sort); do
  x="$T/aar-x/$(basename "$aar" .aar)"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$extra" -J "$T/generated-sources/aapt" -F "$T/android/resources.ap_"
