#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources): unpacks the AARs
# that maven-dependency-plugin copied to target/aar, puts their classes into target/classes (AARs
# that only tests need into target/test-classes; of the old support library, which Glide 3 needs,
# only the classes), runs Debian's aapt over src/main/res and every
# AAR's res/ to make the R classes and target/resources.ap_, and writes the config Robolectric
# reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar/unpacked" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar/unpacked"
res=()
pkgs=()
for kind in support main test; do
    dest="$T/classes"
    [ "$kind" = test ] && dest="$T/test-classes"
    for aar in "$T/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        d="$T/aar/unpacked/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
        done
        if [ "$kind" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quarotor.gv_iobox
PROPS
