#!/usr/bin/env bash
# Unpacks the aar dependencies into target/classes and makes the R classes and the resource
# package with aapt, then tells Robolectric where the app's resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes/com/android/tools" "$out/generated-sources/r"
res=()
packages=
for aar in "$out"/aar/*.aar; do
	dir="$out/aar-x/$(basename "$aar" .aar)"
	unzip -q -o "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
	if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
		res+=(-S "$dir/res")
		packages="${packages:+$packages:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$top/$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=uk.co.umusictv
PROPS
