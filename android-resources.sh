#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AAR libraries that maven-dependency-plugin copied to
# target/aars (their classes into target/classes), makes R with Debian's aapt from the app's and
# the libraries' resources, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

T=$PWD/target
rm -rf "$T/aar" "$T/android"
mkdir -p "$T/aar" "$T/android/assets" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not read three forms that aapt2 accepts in library resources
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
      -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# AARs that only the tests use (Robolectric's androidx.test) give their classes to the tests alone
for aar in "$T"/aars-test/*.aar; do
  if [ ! -f "$T/aars/$(basename "$aar")" ]; then
    unzip -qo "$aar" classes.jar -d "$T/aar-test" && unzip -qo "$T/aar-test/classes.jar" -d "$T/test-classes"
  fi
done

aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$T/android/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/aapt" -F "$T/android/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/android/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=ee.calrirel.altimeter
EOF
