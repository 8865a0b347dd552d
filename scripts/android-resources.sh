#!/bin/sh
# Unpacks the AAR packages' classes next to the app's own and makes R for the app and every AAR
# package with Debian's aapt, plus target/resources.ap_, the resource file Robolectric reads.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
packages=""
resources=""
unpack() {
    dir=$T/aar-unpacked/$(basename "$1" .aar)
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qq -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]
    fi
}
for aar in $T/aar/*.aar; do
    unpack "$aar" $T/classes
    dir=$T/aar-unpacked/$(basename "$aar" .aar)
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
    if [ -d "$dir/res" ]; then
        resources="$resources -S $dir/res"
    fi
done
for aar in $T/aar-test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" $T/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $resources \
    -I $FRAMEWORK -F $T/resources.ap_
# the app keeps its own com.obranix.moonfire.Manifest
rm -f $T/generated-sources/r/com/obranix/moonfire/Manifest.java
