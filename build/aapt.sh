#!/usr/bin/env bash
# Unpacks the AAR dependencies into target/classes and compiles the app's resources (with theirs) into R
# and target/resources.ap_ with Debian's aapt; writes Robolectric's test_config.properties.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
root="$PWD"
target="$root/target"
rm -rf "$target/aar-x" "$target/generated-sources/aapt"
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    { grep -rl "<id name=" "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g'
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" -S src/main/res "${res_args[@]}" \
  -J "$target/generated-sources/aapt" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.android_youth
PROPS
