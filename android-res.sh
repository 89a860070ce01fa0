#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources) after copy-dependencies: explodes the AARs of
# target/aar (main) and target/aar-test (test only), puts their classes into target/classes or
# target/test-classes, filters the library resources that Debian's aapt (aapt1) can't read, and
# links app and library resources into target/resources.ap_ with the R classes in
# target/generated-sources/r. Last, it writes Robolectric's test_config.properties.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/exploded" "$T/generated-sources/r"
mkdir -p "$T/exploded" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

# Classes of one exploded AAR into the given folder.
classes() {
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$2"
    done
    return 0
}

res=()
packages=()
for aar in "$T"/aar/*.aar; do
    d="$T/exploded/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    classes "$d" "$T/classes"
    if [ -d "$d/res" ]; then
        # aapt1 knows no API 31+ resources.
        rm -rf "$d"/res/*-v3? "$d"/res/*-v4?
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
            -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        # androidx.cardview and androidx.recyclerview keep their committed R (src/main/java).
        case "$package" in androidx.cardview|androidx.recyclerview) ;; *) packages+=("$package") ;; esac
    fi
done
for aar in "$T"/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$aar")" ] && continue
    d="$T/exploded/test-$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    classes "$d" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FW" \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$T/resources.ap_"

# core reads ColorStateListItem_android_lStar, whose attribute was dropped above: point it at lStar.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    's#^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.evvaren.meytamcorp
EOF
