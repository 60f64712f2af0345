#!/bin/bash
# Debian's aapt makes R for the app and for every library package (library code needs its own R),
# and the binary resource package that Robolectric reads through test_config.properties.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$root/app/target"
manifest="$root/src/main/AndroidManifest.xml"
resdirs=(-S "$root/src/main/res")
packages=()
for aar in "$root"/android-libs/target/aars/*/; do
    [ -d "$aar/res" ] && resdirs+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$manifest" "${resdirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.valdeza.salim.quickmasretail
PROPS
