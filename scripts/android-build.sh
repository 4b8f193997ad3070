#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes R and the
# resource apk with aapt, and makes the stand-in ad server's certificate stores.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes $t/test-libs $t/generated-sources/r
res=(-S src/main/res)
extra=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  # Robolectric's own test AARs go on the test run's class path only.
  case $name in androidx.test.*) out=$t/test-libs ;; *) out=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
if [ ! -f $t/truststore.p12 ]; then
  keytool -genkeypair -alias adserver -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=adserver.example -ext san=dns:adserver.example -storetype PKCS12 \
    -keystore $t/adserver.p12 -storepass adserver -keypass adserver
  keytool -exportcert -alias adserver -keystore $t/adserver.p12 -storepass adserver -file $t/adserver.crt
  keytool -importcert -noprompt -alias adserver -file $t/adserver.crt -storetype PKCS12 \
    -keystore $t/truststore.p12 -storepass adserver
fi
