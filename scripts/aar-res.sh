#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path,
# makes R with Debian's aapt (v1) and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aar
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
stamp=$(ls -l $T/aar-files | md5sum)
if [ ! -f $A/.stamp ] || [ "$(cat $A/.stamp)" != "$stamp" ]; then
  rm -rf $A; mkdir -p $A
  for f in $T/aar-files/*.aar; do
    d=$A/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
    done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects <id name=..>, format on redeclared android: attrs, and "@id/" forward references
      find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; /<attr [^>]*name="android:/ s# format="[^"]*"##g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  echo "$stamp" > $A/.stamp
fi
args=(-S src/main/res); pkgs=com.nornelix.daqiandy
for d in $A/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):$pkgs"
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.nornelix.daqiandy
P
