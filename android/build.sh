#!/usr/bin/env bash
# Run by Maven once the AARs are in target/aar*: puts their classes on the class paths and links
# the app's resources with theirs into target/app.apk, which Robolectric reads.
set -eu
cd target
res=() pkgs=()
for a in aar*/*.aar; do
  d=${a%.aar}
  out=classes; [[ $a == aar-test/* ]] && out=test-classes
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    [ -d "$d/res" ] || continue
    find "$d/res" -path '*/values*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  fi
done
for j in aar/*.jar; do unzip -qo "$j" -d classes; done

# Attributes newer than Debian's framework-res (API 29), at their ids in android-all.
mkdir -p attrs/res/values
echo '<manifest package="android"/>' > attrs/AndroidManifest.xml
echo "<resources>$(while read -r n id; do
  echo "<attr name=\"$n\"/><public type=\"attr\" name=\"$n\" id=\"$id\"/>"
done <<'IDS'
lStar 0x01010647
dataExtractionRules 0x0101063e
windowSplashScreenBackground 0x0101062c
windowSplashScreenAnimatedIcon 0x0101062d
windowSplashScreenAnimationDuration 0x0101062e
windowSplashScreenIconBackgroundColor 0x01010630
IDS
)</resources>" > attrs/res/values/attrs.xml
fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -x -M attrs/AndroidManifest.xml -S attrs/res -I $fw -F attrs.apk

rm -rf gen && mkdir gen
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" -I $fw -I attrs.apk --min-sdk-version 24 --target-sdk-version 34 \
  -J gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.apk 2>aapt.log || { cat aapt.log; exit 1; }
rm gen/live/delhisuper/R.java
javac -nowarn -d classes $(find gen -name R.java)
mkdir -p test-classes/com/android/tools
echo "android_resource_apk=$PWD/app.apk" > test-classes/com/android/tools/test_config.properties
