#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, mirrors the compiled
# part of src/main/java (all but the paths in tools/excluded-sources.txt), and runs Debian's aapt
# to make R and the resource APK that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes into target/classes (main) or target/test-classes (test), res kept for aapt.
unpack() { # scope, classes dir
  local scope=$1 out=$2
  mkdir -p "$out"
  for aar in "$target"/aar/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$scope/$name"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      # A classes.jar rewritten at initialize (pom.xml, jarjar) replaces the AAR's own.
      local classes="$dir/classes.jar"
      [ -f "$target/jarjar/$name.jar" ] && classes="$target/jarjar/$name.jar"
      for jar in "$classes" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
      done
      if [ "$scope" = test ]; then rm -f "$out"/META-INF/*.kotlin_module; fi
      # aapt v1 rejects a format on a framework attr inside declare-styleable, and <id/> tags.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g; s#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
      touch "$dir/.done"
    fi
  done
}
unpack compile "$target/classes"
# The served UMeng common SDK has Java 7 classes without the stack map frames that Java 7 needs
# (Dalvik does not check them); marked as Java 6, the JVM verifies them the older way.
find "$target/classes/com/umeng" -name '*.class' 2>/dev/null | while read -r c; do
  if [ "$(od -An -tx1 -j6 -N2 "$c" | tr -d ' ')" = 0033 ]; then
    printf '\x00\x32' | dd of="$c" bs=1 seek=6 conv=notrunc status=none
  fi
done
unpack test "$target/test-classes"

# 2. The compiled sources: a mirror of src/main/java without the excluded paths.
mirror="$target/src-main"
rm -rf "$mirror"; mkdir -p "$mirror"
excludes=$(grep -v '^\s*#' "$base/tools/excluded-sources.txt" | sed '/^\s*$/d' || true)
(cd "$base/src/main/java" && find . -type f | sed 's#^\./##') | while read -r f; do
  skip=
  while read -r e; do
    [ -z "$e" ] && continue
    case "$f" in "$e"|"$e"/*) skip=1; break;; esac
  done <<< "$excludes"
  [ -n "$skip" ] && continue
  mkdir -p "$mirror/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$mirror/$f"
done

# 3. aapt: the app's res first, then each main AAR's res.
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$base/src/main/res")
pkgs=()
for dir in "$target"/aar-unpacked/compile/*/; do
  case "$(basename "$dir")" in com.android.support.*) continue;; esac
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${args[@]}" "${assets[@]}" -J "$gen" --custom-package com.quanono.yook --extra-packages "$extra" \
  -F "$target/resources.ap_"

# 4. Robolectric reads the resource APK named here.
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
