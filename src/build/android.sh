#!/usr/bin/env bash
# The Android build steps Maven has no plugin for: opens the copied aars onto the class path,
# compiles every resource with Debian's aapt2 and links them into one table (app + libraries),
# writes both R classes and the libraries' R from it, and Robolectric's test_config.properties.
# Usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/../.." && pwd)
work=$target/android
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/res" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

packages=com.solrerex.inappbilling
libs=()

# aar, directory its classes go to
open_aar() {
    local name dir jar pkg
    name=$(basename "$1" .aar)
    dir=$work/aar/$name
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/res/$name.zip"
        libs+=(-R "$work/res/$name.zip")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # androidx.cardview's R is one of the sources: its ids are pinned below instead
        if [ "$pkg" != androidx.cardview ]; then packages=$packages:$pkg; fi
    fi
}

for aar in "$target"/aars/main/*.aar; do open_aar "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
    if [ ! -f "$target/aars/main/$(basename "$aar")" ]; then open_aar "$aar" "$target/test-classes"; fi
done

# the ids of src/main/java/androidx/cardview/R.java, kept in the table
awk '/ class /{type=$5}
     type ~ /^(attr|color|dimen|style)$/ && /static final int [A-Za-z_]+ = [0-9]+;/ {
         name=$5; if (type == "style") gsub("_", ".", name); id=$7; sub(";", "", id)
         printf "com.galtevio.datecalculator:%s/%s = 0x%08x\n", type, name, id }' \
    "$root/src/main/java/androidx/cardview/R.java" > "$work/stable-ids.txt"

aapt2 compile --dir "$root/stubs/res" -o "$work/res/stubs.zip"
aapt2 compile --dir "$root/src/main/res" -o "$work/res/app.zip"
assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
    --java "$target/generated-sources/r" --custom-package com.galtevio.datecalculator \
    --extra-packages "$packages" --stable-ids "$work/stable-ids.txt" "${assets[@]}" \
    "${libs[@]}" -R "$work/res/stubs.zip" -R "$work/res/app.zip" -o "$target/app.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.galtevio.datecalculator
PROPS
