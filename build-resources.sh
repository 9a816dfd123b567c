#!/usr/bin/env bash
# Links src/main/res with every AAR's res into target/resources.ap_ (read by Robolectric) with Debian's aapt2,
# writes the AARs' R classes to target/generated-sources/aapt and unpacks the AARs' classes into target/classes.
# Each resource named in the app's own R.java keeps R.java's number; the app's R.java stays as it is.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-x" "$t/flat" "$t/generated-sources/aapt"
mkdir -p "$t/aar-x" "$t/flat" "$t/generated-sources/aapt" "$t/classes"

overlays=()
packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-x/$name"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$t/classes"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
        overlays+=(-R "$t/flat/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# R.java's numbers as aapt2 stable ids ("style/Theme_Firebase" is "style/Theme.Firebase" in the resources).
awk '/static final class/ { type = $5 }
     /public static int/ { split($4, kv, "[=;]"); name = kv[1]; if (type == "style") gsub("_", ".", name);
                           print "com.example.firebase:" type "/" name " = " kv[2] }' \
    src/main/java/com/example/firebase/R.java > "$t/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -o "$t/resources.ap_" --manifest src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --stable-ids "$t/stable-ids.txt" "${overlays[@]}" -R "$t/flat/app.zip" \
    --java "$t/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$t/generated-sources/aapt/com/example/firebase/R.java"
