#!/usr/bin/env bash
# Unpacks the AARs copied to target/aar: classes into target/classes, res into aapt's R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."

out=target/aar-unpacked
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes

res=()
pkgs=()
for aar in target/aar/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name="x"/> shorthand
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done

common=(--auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}"
        -I /usr/share/android-framework-res/framework-res.apk)
[ -d src/main/assets ] && common+=(-A src/main/assets)

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --non-constant-id "${common[@]}" -J "$gen" --extra-packages "$extra"
aapt package -f -m "${common[@]}" -J "$gen" -F target/resources.ap_
