#!/usr/bin/env bash
# Builds the Android parts that Maven has no plugin for here. It unpacks the AARs that
# maven-dependency-plugin copied (the app's classes into target/classes, test-only ones into
# target/test-aar-classes), compiles the manifest, res/ and assets with Debian's aapt into the R
# sources and the resource apk, and tells Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
rm -rf "$target/aar/unpacked"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"
resources=()
packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    classes=$target/classes
    if [[ $aar == "$target/aar/test/"* ]]; then
        [ -e "$target/aar/main/$name.aar" ] && continue
        classes=$target/test-aar-classes
    fi
    dir=$target/aar/unpacked/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 takes no <id> tag in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/classes/META-INF" "$target/test-aar-classes/META-INF"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/app.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.apk
android_custom_package=com.altalor.tntmodaddon
PROPERTIES
