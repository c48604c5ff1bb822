#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes into target/classes or
# target/test-classes) and runs Debian's aapt to make R and the resources apk.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=()
packages=()
for kind in main test; do
    classes="$target/classes"
    [ "$kind" = test ] && classes="$target/test-classes"
    mkdir -p "$classes"
    for aar in "$target/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aars/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        if [ "$kind" = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
# The styles server stand-in's certificate for its host, and the trust store that holds it (surefire's
# argLine hands both to the tests' JVM)
if [ ! -f "$target/styles-trust.p12" ]; then
    rm -f "$target/styles-server.p12"
    keytool -genkeypair -alias styles-server -keyalg RSA -validity 3650 -dname CN=api.styles-server.example \
        -ext SAN=dns:api.styles-server.example -keystore "$target/styles-server.p12" -storepass stand-in
    keytool -exportcert -alias styles-server -keystore "$target/styles-server.p12" -storepass stand-in \
        -file "$target/styles-server.crt"
    keytool -importcert -noprompt -alias styles-server -file "$target/styles-server.crt" \
        -keystore "$target/styles-trust.p12" -storepass stand-in
fi
