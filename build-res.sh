#!/usr/bin/env bash
# Android resource step of the Maven build. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR (all scopes, transitive) to target/aar/.
#   1. unzips each AAR to target/aar/<groupId>.<artifactId>-<version>/
#   2. unzips its classes.jar (and libs/*.jar) into target/classes: the output directory is on the
#      compile, test-compile and surefire class paths, so no further class path plumbing is needed
#   3. runs aapt (v1, Debian) over src/main/res plus every AAR's res/ (app first = highest priority,
#      --auto-add-overlay), writing R.java for the app package and for every AAR package
#      (--extra-packages) to target/generated-sources/r, and the binary resources APK
#      target/resources.ap_ that Robolectric loads (see test_config.properties)
# Framework resources to link against (-I), first found wins:
#   $ANDROID_FRAMEWORK_RES, target/framework/android-all-*.jar (resources.arsc of an android-all jar
#   copied there by the pom), /usr/share/android-framework-res/framework-res.apk (API 29).
set -euo pipefail
BASE=${1:-.}; TARGET=${2:-$BASE/target}
AAR_DIR=$TARGET/aar; CLASSES=$TARGET/classes; R_DIR=$TARGET/generated-sources/r
MANIFEST=$BASE/src/main/AndroidManifest.xml; ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || ASSETS=
command -v aapt >/dev/null || { echo "build-res.sh: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "build-res.sh: unzip missing (apt-get install unzip)" >&2; exit 1; }
mkdir -p "$CLASSES" "$R_DIR"

FRAMEWORK=${ANDROID_FRAMEWORK_RES:-}
if [ -z "$FRAMEWORK" ]; then
  aa=$(ls "$TARGET"/framework/android-all-*.jar 2>/dev/null | head -1 || true)
  if [ -n "$aa" ]; then
    fw=$TARGET/framework/fw; rm -rf "$fw"; mkdir -p "$fw"
    unzip -qo "$aa" AndroidManifest.xml resources.arsc -d "$fw"
    rm -f "$TARGET/framework/framework-res.apk"
    (cd "$fw" && jar cf0M ../framework-res.apk AndroidManifest.xml resources.arsc)
    FRAMEWORK=$TARGET/framework/framework-res.apk
  else
    FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
  fi
fi
[ -f "$FRAMEWORK" ] || { echo "build-res.sh: no framework resources at $FRAMEWORK" >&2; exit 1; }

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$AAR_DIR"/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # unzip exits 11 when the jar has no META-INF/ to leave out: that is fine
    [ -f "$j" ] && { unzip -qo "$j" -d "$CLASSES" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects three things that AAR resources (made for aapt2) contain:
    #  <id name="x"/>                       -> <item type="id" name="x"/>
    #  <attr format=".." name="android:y"/> in a declare-styleable (format on a framework attr) -> no format
    #  "@id/x" used in a layout before the view that declares "@+id/x" -> "@+id/x"
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  # an R class for every AAR that has resources or lists some in R.txt (its code uses its own R)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" ${ASSETS:+-A "$ASSETS"} \
  -J "$R_DIR" -F "$TARGET/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
echo "build-res.sh: linked against $FRAMEWORK; $(( ${#res_args[@]} / 2 )) res dirs; R for the app + ${#pkgs[@]} library packages"
