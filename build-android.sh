#!/bin/bash
# Called by Maven at generate-sources: puts the classes of every AAR on the class path (they are
# unpacked into target/classes, test-only ones into target/test-classes), then makes R and the
# resource apk with Debian's aapt, and the test_config.properties that Robolectric reads; and, once,
# the server replacement's TLS key for api.example with a trust store that holds its certificate.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
res_args=(-S src/main/res -S stubs/res)
packages=com.renrolix.backbone
unpack() { # $1 = file with the AAR paths, $2 = where their classes go
  tr ':' '\n' < "$1" | grep '\.aar$' | while read -r aar; do
    d="$T/aar/$(basename "$aar" .aar)-$(echo "$aar" | cksum | cut -d" " -f1)"
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack "$T/aar-runtime.txt" "$T/classes"
unpack "$T/aar-test.txt" "$T/test-classes"
for d in "$T"/aar/*; do
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
    res_args+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renrolix.guanshanhu
PROPS
if [ ! -f "$T/apiserver-trust.p12" ]; then
  rm -f "$T/apiserver-key.p12"
  keytool -genkeypair -keystore "$T/apiserver-key.p12" -storepass apiserver -alias api.example -keyalg RSA \
    -dname CN=api.example -ext SAN=dns:api.example -validity 3650
  keytool -exportcert -keystore "$T/apiserver-key.p12" -storepass apiserver -alias api.example \
    | keytool -importcert -noprompt -keystore "$T/apiserver-trust.p12" -storepass apiserver -alias api.example
fi
