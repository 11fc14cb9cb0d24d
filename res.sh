#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), and makes R.java for the app and each AAR package plus the resources apk that
# Robolectric reads (named in test_config.properties).
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && (cd "$d" && jar xf "../../aar/$(basename "$aar")")
        [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../aars/$(basename "$d")/classes.jar")
        for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && (cd $t/classes && jar xf "../../$lib"); done
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ ${extra:+--extra-packages "$extra"}
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.zensalia.playmev2
PROPS
