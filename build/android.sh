#!/bin/sh
# Android build steps that Maven has no plugin for (called from pom.xml).
#   main <target> <framework-res.apk>: unpack the classes of each main AAR into target/classes, then
#        let Debian's aapt make R.java and the resource apk from the manifest, res and assets.
#   test <target>: unpack the test AARs into target/test-classes and tell Robolectric where the
#        resource apk, manifest and assets are.
set -e
cd "$(dirname "$0")/.."
what=$1; target=$2
unpack() { # unpack <aar folder> <class folder>
    mkdir -p "$2"
    for a in "$1"/*.aar; do
        [ -f "$a" ] || continue
        unzip -p "$a" classes.jar > "$target/aar-classes.jar"
        (cd "$2" && unzip -o -q "$target/aar-classes.jar")
    done
}
if [ "$what" = main ]; then
    unpack "$target/aar-main" "$target/classes"
    # AARs whose code inflates its own resources: their res joins the app's
    rm -rf "$target/aar-res" && mkdir -p "$target/aar-res/jzvd"
    (cd "$target/aar-res/jzvd" && unzip -o -q "$target"/aar-main/jiaozivideoplayer-*.aar 'res/*')
    mkdir -p "$target/generated-sources/r"
    aapt package -f -m --auto-add-overlay \
        -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
        -S src/main/res -S "$target/aar-res/jzvd/res" -A src/main/assets -I "$3" \
        --extra-packages cn.jzvd:com.bytedance.sdk.openadsdk \
        -F "$target/resources.ap_"
else
    unpack "$target/aar-test" "$target/test-classes"
    mkdir -p "$target/test-classes/com/android/tools"
    cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixvevik.ai.smarttranslate
CONF
fi
