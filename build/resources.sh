#!/usr/bin/env bash
# Builds what the Android Gradle plugin would: Maven's dependency plugin has copied
# each AAR to target/aars/<name>.aar; this unpacks them and their classes into target/classes, rewrites three things in their XML that aapt v1 refuses, makes R and the resource apk
# with Debian's aapt, and writes the file that tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$base/target/aars
gen=$base/target/generated-sources/r
mkdir -p "$gen" "$base/target/robolectric-config/com/android/tools"

for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done

res_args=()
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  # The AAR's classes go where Maven's compilers and tests find them without a dependency entry
  if [ "$name" != monitor ] && [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$base/target/classes"
    # A second copy for the Kotlin compiler, which does not read classes from its own output
    # directory; with the module files, through which Kotlin finds core-ktx's extensions
    unzip -qo "$dir/classes.jar" -d "$base/target/aar-classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$base/target/resources.ap_" --extra-packages "$extra"

cat > "$base/target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.asterdmhealthcare.dreconsult
PROPS
