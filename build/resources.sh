#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build folder. Maven puts no AAR on a class path, so:
# 1. each AAR is unpacked; its classes.jar (and libs/*.jar) goes into the classes folder (test AARs: test-classes);
# 2. Debian's aapt links the app's res/ with every AAR's res/ into one resources file and writes
#    one R class a package (app, finosdk and each library, but the two R classes the sources hold);
# 3. Robolectric is told where the resources and the manifest are (test_config.properties).
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # aar-folder classes-folder
    mkdir -p "$2"
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x "META-INF/*" 2>/dev/null
    done
    return 0
}
for kind in main test; do
    for file in "$T"/aar/$kind/*.aar; do
        rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
    done
done
for aar in "$T"/aar/main/*/; do unpack_classes "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*/; do unpack_classes "$aar" "$T/test-classes"; done

# aapt 1 does not know some forms aapt 2 writes: rewrite a copy of each library's res/.
rm -rf "$T/aar-res"
res_args=(-S "$BASE/src/main/res")
packages=com.ralvario.finosdk
for aar in "$T"/aar/main/*/; do
    name=$(basename "$aar")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    case ":$packages:" in *":$pkg:"*) ;; *)
        case "$pkg" in androidx.recyclerview|androidx.lifecycle.runtime|'') ;; *) packages="$packages:$pkg" ;; esac ;;
    esac
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
    mkdir -p "$T/aar-res/$name"
    cp -r "$aar/res/." "$T/aar-res/$name/"
    find "$T/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$T/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$T/aar-res/$name")
done

# res/values/public.xml pins the ids of the two first-commit R classes: attr is type 0x04 there, and
# aapt 1 stops when another type takes the first slot. A first pass without it lists the types; each
# type but those pinned gets a type id of its own (0x01 stays empty), in name order (a style is named
# with dots where R has _: a style whose name has none is taken).
rm -rf "$T/aapt-types" "$T/res-pins" && mkdir -p "$T/aapt-types" "$T/res-pins/values"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/aapt-types" \
    --ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~:!public.xml'
pinned=$(sed -n 's/.*<public type="\([a-z]*\)".*/\1/p' "$BASE/src/main/res/values/public.xml" | sort -u)
pinned_ids=$(sed -n 's/.*id="0x7f\(..\).*/\1/p' "$BASE/src/main/res/values/public.xml" | sort -u)
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    next=2
    awk '/public static final class [a-z]+ /{t=$5; seen=0} /public static final int [A-Za-z0-9_]+=0x7f/{split($5,a,"="); if(!seen && t!="" && (t!="style" || a[1] !~ /_/)){print t, a[1]; seen=1}}' \
        $(find "$T/aapt-types" -name R.java) | sort | while read -r type entry; do
        echo "$pinned" | grep -qx "$type" && continue
        while echo "$pinned_ids" | grep -qx "$(printf %02x $next)"; do next=$((next + 1)); done
        printf '    <public type="%s" name="%s" id="0x7f%02x0000" />\n' "$type" "$entry" $next
        next=$((next + 1))
    done
    echo '</resources>'
} > "$T/res-pins/values/public_types.xml"

mkdir -p "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$T/res-pins" "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$packages"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.service.svpayservice
PROPS
