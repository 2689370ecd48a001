#!/usr/bin/env bash
# Android resources and AARs for a Maven build without Gradle or the Android SDK.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin (build-classpath)
# wrote the paths of every AAR to target/aars.txt (compile+runtime) and target/test-aars.txt (test only):
#  1. unpacks each AAR into target/aars/<artifactId>-<version>/ and rewrites the few aapt2-only
#     constructs in its res/ that aapt 1 rejects;
#  2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes),
#     so javac and surefire see them with no per-library configuration;
#  3. links the app's res and every AAR's res with Debian's aapt against Debian's framework-res.apk
#     (API 29): R.java for the app package and for every library package (--extra-packages) into
#     target/generated-sources/r, and the binary resource table target/resources.ap_ for Robolectric
#     (with the app's and the AARs' assets/ merged into target/merged-assets).
# Usage: android-resources.sh <basedir> <target dir>; env AAPT, FRAMEWORK_RES override the tools.
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET=${2:?target dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
log() { echo "[android-resources] $*"; }

# --- tools: install Debian's packages when missing (CI runs as root) ---
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    log "installing Debian packages aapt android-framework-res"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "[android-resources] needs Debian's packages: apt-get install aapt android-framework-res" >&2
    exit 1
  fi
fi

# unzip is much faster than one JVM per archive; the JDK's jar tool is the fallback
JAR=jar
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && JAR="$JAVA_HOME/bin/jar"
extract() { # <archive> <into dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"
  else (cd "$2" && "$JAR" xf "$(readlink -f "$1")"); fi
}

# AAR res/ is written for aapt2; rewrite what aapt 1 rejects:
#  <id name="x"/>                                    -> <item type="id" name="x"/>
#  <attr format="f" name="android:x"/> in styleables -> <attr name="android:x"/> (no redefinition)
#  "@id/x" used before the layout declares "@+id/x"  -> "@+id/x"
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;'
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

unpack_aar() { # <file.aar> -> target/aars/<name>/ (once per file)
  local dir="$TARGET/aars/$(basename "$1" .aar)"
  if [ ! -f "$dir/.unpacked" ] || [ "$1" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    extract "$1" "$dir"
    fix_res "$dir/res"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

aar_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

# <list file> <classes dir>: unpack the listed AARs; their jars go into the classes dir unless it
# already holds exactly this list (stamp .aar-list); prints one unpacked dir per line
process() {
  local list=$1 classes=$2 dirs=() d j aar
  while IFS= read -r aar; do dirs+=("$(unpack_aar "$aar")"); done < <(aar_list "$list")
  mkdir -p "$classes"
  if ! cmp -s "$list" "$classes/.aar-list"; then
    for d in "${dirs[@]}"; do
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    cp "$list" "$classes/.aar-list"
  fi
  [ ${#dirs[@]} -eq 0 ] || printf '%s\n' "${dirs[@]}"
}

shopt -s nullglob
touch "$TARGET/aars.txt" "$TARGET/test-aars.txt"
mapfile -t main_dirs < <(process "$TARGET/aars.txt" "$TARGET/classes")
process "$TARGET/test-aars.txt" "$TARGET/test-classes" >/dev/null

res_args=()
pkgs=()
for d in "${main_dirs[@]}"; do           # Maven's order: on a clash the first -S wins
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# assets: the app's src/main/assets over every AAR's assets/, merged into one folder for aapt -A
ASSETS="$TARGET/merged-assets"
rm -rf "$ASSETS" && mkdir -p "$ASSETS"
for (( i=${#main_dirs[@]}-1; i>=0; i-- )); do
  [ -d "${main_dirs[i]}/assets" ] && cp -r "${main_dirs[i]}/assets/." "$ASSETS/"
done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"

GEN="$TARGET/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
log "aapt: app res + res of ${#main_dirs[@]} AARs, R classes for $(echo "$extra" | tr ':' '\n' | grep -c .) library packages"
"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$TARGET/resources.ap_"
