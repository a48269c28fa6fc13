#!/bin/bash
# Run by Maven once the aar libraries are in target/aar: links the resources with Debian's aapt2 into
# R sources and the apk that Robolectric reads, keeping the ids of androidx/cardview/R.java.
set -e
out=$PWD/target
mkdir -p "$out/res" "$out/test-classes/com/android/tools"
overlays=()
packages=()
for aar in "$out"/aar/*.aar; do
    lib=${aar%.aar}
    unzip -qo "$aar" -d "$lib"
    unzip -qo "$lib/classes.jar" -x 'META-INF/*' -d "$out/classes"
    if [ -d "$lib/res" ]; then
        aapt2 compile --dir "$lib/res" -o "$lib.res.zip"
        overlays+=(-R "$lib.res.zip")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml")
    [ "$package" = androidx.cardview ] || packages+=("$package")
done
# "int cardElevation = 2130968708;" in class attr: "...:attr/cardElevation = 0x7f040084"; style _ is .
awk '/static final class (attr|color|dimen|style) /{type=$5; next}
     /static final class/{type=""}
     type && /static final int /{name=$5; if (type=="style") gsub("_", ".", name); sub(";", "", $7);
        printf "com.norlania.arabicfrenchtranslator:%s/%s = 0x%08x\n", type, name, $7}' \
    src/main/java/androidx/cardview/R.java > "$out/res/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/res/app.zip"
aapt2 link -o "$out/res/app.apk" --manifest src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "$out/res/app.zip" "${overlays[@]}" \
    --auto-add-overlay --stable-ids "$out/res/stable-ids.txt" \
    --java "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/res/app.apk
android_custom_package=com.norlania.arabicfrenchtranslator
EOF
