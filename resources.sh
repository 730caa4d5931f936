#!/usr/bin/env bash
# Packages res/ and assets/ with aapt, tells Robolectric where they are, and fails
# when an id in aapt's R differs from the one in the committed R.java.
set -e
cd "$1"
out=target
mkdir -p "$out/aapt-r" "$out/test-classes/com/android/tools" src/main/assets
aapt package -f -m -J "$out/aapt-r" -M src/main/AndroidManifest.xml -S src/main/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
base=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$base/$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.obdarex.android
CONF
ids() {  # type.name=value for every int field of an R.java
  awk '/static final class/ { t = $5 }
       /static final int [A-Za-z_0-9]+ *= *0x/ { sub(/;.*/, ""); sub(/.*int /, ""); gsub(/ /, ""); print t "." $0 }' "$1" | sort
}
bad=$(comm -23 <(ids "$out/aapt-r/com/obdarex/android/R.java") <(ids src/main/java/com/obdarex/android/R.java))
if [ -n "$bad" ]; then
  echo "Resource ids that differ from the committed R.java (pin them in res/values/public.xml):"
  echo "$bad"
  exit 1
fi
