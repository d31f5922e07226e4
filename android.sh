#!/bin/sh
# Android inputs of the Maven build, run by exec-maven-plugin in generate-sources after
# maven-dependency-plugin copied the AARs to BUILD/aar/main and BUILD/aar/test:
#  1. explode each AAR; its classes.jar (+ libs/*.jar) goes into BUILD/classes or BUILD/test-classes;
#  2. patch AAR res/ for Debian's aapt (aapt1) and its API 29 framework-res.apk;
#  3. aapt: R.java for the app and every AAR package, plus BUILD/app.ap_ for Robolectric.
# Usage: sh android.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK     (paths without spaces)
set -e
base=$1; build=$2; fw=$3

unzip_to() { # zip file, destination dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}
explode() { # dir holding *.aar, classes destination
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"
    unzip_to "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip_to "$j" "$2"; fi
    done
  done
}
explode "$build/aar/main" "$build/classes"
explode "$build/aar/test" "$build/test-classes"

# aapt1 lacks <id name="x"/>; android:X attrs newer than API 29 become local attrs android_X
aapt dump resources "$fw" | sed -n 's|.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*|\1|p' \
  | sort -u > "$build/aar/framework-attrs.txt"
missing=$(cat "$build"/aar/main/*/res/*/*.xml 2>/dev/null \
  | grep -o -e '<attr name="android:[A-Za-z0-9_]*"' -e '<item name="android:[A-Za-z0-9_]*"' \
            -e '[[:space:]]android:[A-Za-z0-9_]*=' \
  | sed 's/.*android:\([A-Za-z0-9_]*\).*/\1/' | sort -u | comm -23 - "$build/aar/framework-attrs.txt")
mkdir -p "$build/aar/compat-res/values"
{
  printf '%s\n' 's|<id name="\([^"]*\)"[[:space:]]*/>|<item name="\1" type="id"/>|g'
  for a in $missing; do
    printf '%s\n' "/<attr/s|\"android:$a\"|\"android_$a\"|g" "/<item[[:space:]]*name=\"android:$a\"/d" \
      "s|[[:space:]]android:$a=\"[^\"]*\"||g"
  done
} > "$build/aar/aapt1.sed"
{
  echo '<resources>'
  for a in $missing; do
    echo "  <attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
  done
  echo '</resources>'
} > "$build/aar/compat-res/values/missing-android-attrs.xml"
find "$build"/aar/main/*/res -name '*.xml' -exec sed -i -f "$build/aar/aapt1.sed" {} +

libs=""; pkgs=""
for d in "$build"/aar/main/*/; do
  if [ -d "${d}res" ]; then libs="$libs -S ${d}res"; fi
  if [ -d "${d}assets" ]; then libs="$libs -A ${d}assets"; fi
  if [ -s "${d}R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" \
  -A "$base/src/main/assets" \
  $libs -S "$build/aar/compat-res" \
  -I "$fw" \
  ${pkgs:+--extra-packages "$pkgs"} \
  -J "$build/generated-sources/r" \
  -F "$build/app.ap_"
