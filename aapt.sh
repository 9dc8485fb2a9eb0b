#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar into <target>/classes, then makes R and the
# resource table (<target>/resources.ap_) with Debian's aapt. Called by maven-antrun-plugin.
set -euo pipefail
target=$1
gen=$2
work=$target/aar-unpacked
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_"
