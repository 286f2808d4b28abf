#!/usr/bin/env bash
# Run by Maven (pom.xml) after it has copied the AARs: each is unpacked, its classes go to the class
# path, and Debian's aapt makes R and the resource package from the app's res, every AAR's res and
# the assets.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/test-classes target/generated-sources/r
res=()
packages=()
for file in target/aar/*.aar target/aar-test/*.aar; do
    rm -rf "${file%.aar}"
    unzip -qo "$file" -d "${file%.aar}"
done
for aar in target/aar/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    case "$aar" in
        # Their attrs clash with androidx core's, which stand for them.
        *support-compat-*|*recyclerview-v7-*) ;;
        *) if [ -d "$aar"res ]; then res+=(-S "$aar"res); fi ;;
    esac
done
for jar in target/aar-test/*/classes.jar; do
    unzip -qo "$jar" -d target/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
