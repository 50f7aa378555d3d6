#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, compiles and links every resource with
# Debian's aapt2 into target/resources.ap_ (read by Robolectric), and generates and compiles R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/maven-status"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes"
flats=()
extra=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar/$name"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # API 29's framework-res has no android:lStar; keep the attr as a private one.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/; s/<attr format="float" name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
    aapt2 compile --dir "$d/res" -o "$T/flat/$name.flata"
    flats+=(-R "$T/flat/$name.flata")
  fi
  if [ -s "$d/R.txt" ]; then
    extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# Test-only AARs (androidx.test) go on the test class path.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aars/$(basename "$aar")" ] || continue
  d="$T/aar/test-$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
done
aapt2 compile --dir src/main/res -o "$T/flat/app.flata"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$T/resources.ap_" --manifest src/main/AndroidManifest.xml -I "$FW" \
  --auto-add-overlay --java "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" "${assets[@]}" \
  "${flats[@]}" -R "$T/flat/app.flata"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name '*.java')
