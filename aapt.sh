#!/bin/bash
# Run by Maven before compiling: unpacks the support library's AARs onto the class path and has
# aapt write the R classes and the resource package that Robolectric reads.
set -e
target=$1
cd "$(dirname "$0")"
res=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # androidx.test's AAR comes with Robolectric and belongs on the test class path alone.
    case "$dir" in
        */androidx.test.*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    mkdir -p "$classes"
    (cd "$classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.gmail.ttea.studio.p1
EOF
