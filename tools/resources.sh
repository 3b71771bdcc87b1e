#!/usr/bin/env bash
# Build step (generate-sources): unpacks the androidx AARs copied into target/aar, puts their
# classes on the class path, links the app's and the AARs' resources with Debian's aapt into the
# apk that Robolectric loads, and writes the library packages' R classes.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res_args=() packages=()
for scope in main test; do
  for aar in $t/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e $t/aar/main/$(basename "$aar") ] && continue
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x"
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ $scope = main ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      # aapt1 reads neither <id name=".."/> nor a format on android: attrs in declare-styleable.
      find "$x/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
        's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g' {} +
      res_args+=(-S "$x/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" \
  -F $t/resources.ap_
# The committed R classes are compiled; aapt's copies of them are not.
rm -f $t/generated-sources/r/com/evvono/iviews/R.java $t/generated-sources/r/androidx/viewpager2/R.java
# Every resource the app ships keeps the id that the committed R.java gives it.
aapt dump resources $t/resources.ap_ | sed -n 's/.*resource \(0x7f[0-9a-f]*\) com.evvono.iviews:\([a-z]*\)\/\([^:]*\):.*/\2 \3 \1/p' | sort -u |
while read -r type name id; do
  want=$(grep -o "int ${name//./_}=0x[0-9a-f]*" src/main/java/com/evvono/iviews/R.java | head -1 | cut -d= -f2 || true)
  if [ -n "$want" ] && [ "$want" != "$id" ]; then echo "id of $type/$name is $id, R.java says $want" >&2; exit 1; fi
done
root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.evvono.iviews
PROPS
