#!/usr/bin/env bash
# Unpacks the libraries that Ivy put in target/deps: their classes go into target/classes
# (Robolectric's test-only ones into target/test-classes), and aapt compiles their res/ with the
# project's own into target/resources.ap_ and the R classes in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res=()
packages=(chuangyuan.ycj.videolibrary com.just.agentweb)
for conf in main test; do
    out=$t/classes
    [ $conf = test ] && out=$t/test-classes
    for f in "$t/deps/$conf"/*; do
        case "$f" in
        *.jar) unzip -qo "$f" -d "$out" ;;
        *.aar)
            d=$t/aar/$(basename "$f" .aar)
            unzip -qo "$f" -d "$d"
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
            done
            if [ $conf = main ] && [ -f "$d/R.txt" ]; then
                if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
            fi
            ;;
        esac
    done
done

# The libraries' manifests and module descriptors are not this library's
rm -rf "$t/classes/META-INF" "$t/classes/module-info.class" "$t/test-classes/META-INF"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
