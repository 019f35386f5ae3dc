#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven resolved (lists written in initialize), puts
# their classes into target/classes (test-only ones into target/test-classes), and runs Debian's aapt over the
# app's res/ and theirs: R.java for the app and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
runtime=$(tr ':' ' ' <"$target/aar-runtime.txt")
res=()
packages=com.applovin.sdk
unpack() { # aar, folder its classes go to
    local dir jar
    dir=$target/aar/$(basename "$1" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [[ -f $jar ]]; then (cd "$2" && jar xf "$jar"); fi
    done
}
for aar in $runtime; do
    unpack "$aar" "$target/classes"
    dir=$target/aar/$(basename "$aar" .aar)
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
done
for aar in $(tr ':' ' ' <"$target/aar-test.txt"); do
    [[ " $runtime " == *" $aar "* ]] || unpack "$aar" "$target/test-classes"
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$packages"
