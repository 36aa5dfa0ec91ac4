#!/bin/bash
# Build step (generate-sources): unpacks the AARs that Maven resolved into the class paths and
# makes R and the resource table with aapt from src/main/res and each AAR's res.
# Usage: tools/aars.sh <framework-res.apk>   (run from the project root)
set -euo pipefail
FRAMEWORK=$1
T=target
rm -rf $T/aars/x && mkdir -p $T/aars/x $T/classes $T/test-classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
unpack() { # aar, class folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aars/x/$name
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES+=(-S "$dir/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $T/aars/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES[@]}" \
    --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_
# aapt also writes Manifest.java for the declared permissions; the app's own copy is built instead
rm -f $T/generated-sources/r/com/dordeno/camdy/Manifest.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dordeno.camdy
PROPS
