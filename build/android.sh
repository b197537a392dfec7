#!/usr/bin/env bash
# Prepares the Android parts that Maven lacks, for the build in target/ ($1):
#  - the source tree to compile: src/main/java and stubs/, less the files of left-out-sources.txt (links, so errors name real files)
#  - each AAR's classes.jar unpacked into target/classes (Maven puts no AAR on a class path)
#  - R classes and the resource APK from Debian's aapt, and Robolectric's test_config.properties
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
left_out_file=${2:-$top/left-out-sources.txt}
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/src" "$out/aar" "$out/gen"
mkdir -p "$out/src" "$out/aar" "$out/gen" "$out/classes" "$out/test-classes/com/android/tools"

# 1. sources
left_out=$(grep -vE '^\s*(#|$)' "$left_out_file" 2>/dev/null || true)
for root in src/main/java stubs; do
  [ -d "$top/$root" ] || continue
  (cd "$top/$root" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r f; do
    if grep -qxF "$root/$f" <<<"$left_out"; then continue; fi
    mkdir -p "$out/src/$(dirname "$f")"
    ln -sf "$top/$root/$f" "$out/src/$f"
  done
done

# 2. AARs
res_args=() packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt rejects <id name="..."/> in values files
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. resources
packages+=(com.mellador.common)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$top/src/main/assets" -I "$framework" \
  --ignore-assets '!.svn:!.git:!CVS:*~' --extra-packages "$extra" -J "$out/gen" -F "$out/resources.ap_"
cp -r "$out/gen/." "$out/src/"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.mellador.cn.report
PROPS
