#!/usr/bin/env bash
# Prepares Android library (AAR) dependencies for a plain Maven + Robolectric build.
# Called by exec-maven-plugin in generate-sources (see pom.xml), after dependency:build-classpath wrote
# target/aars-main.txt and target/aars-test.txt (':'-separated AAR paths in Maven's resolution order).
#  1. extracts every AAR to target/aar/<last groupId segment>.<artifactId>-<version>/
#  2. puts the classes.jar (+ libs/*.jar) of main AARs into target/classes, of test AARs into target/test-classes
#  3. runs aapt once over the app's res/ and every AAR's res/ (app first = highest priority), generating
#     R.java for the app and for every library package that has resources, plus target/resources.ap_
#     (the resources apk that Robolectric loads; see src/test/config/com/android/tools/test_config.properties)
# usage: aar-prep.sh <target dir> <AndroidManifest.xml> <res dir> <framework-res.apk> <aapt> <jar tool> [own extra R packages, ':'-separated]
set -euo pipefail
target=$1 manifest=$2 res=$3 framework=$4 aapt=$5 jar=$6 own=${7:-}

unz() {                          # unzip archive $1 into folder $2 (unzip if installed: faster than a JVM per archive)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$jar" xf "$1"); fi
}
aardir=$target/aar
rdir=$target/generated-sources/r
mkdir -p "$aardir" "$rdir" "$target/classes" "$target/test-classes"

extract() {                      # extract AAR $1 once; print its folder <last group segment>.<artifact>-<version>
  local g; g=$(basename "$(dirname "$(dirname "$(dirname "$1")")")")
  local d=$aardir/$g.$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unz "$1" "$d" && touch "$d/.done"
  fi
  echo "$d"
}
unjar_into() {                   # put classes.jar and libs/*.jar of AAR folder $1 into class folder $2 once
  local mark; mark=$2/.aar-unpacked/$(basename "$1")
  [ -f "$mark" ] && [ "$mark" -nt "$1/.done" ] && return 0
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$2"; fi
  done
  mkdir -p "$2/.aar-unpacked" && touch "$mark"
}
aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

sargs=(-S "$res")
pkgs=()
while read -r a; do
  d=$(extract "$a")
  unjar_into "$d" "$target/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then sargs+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(aars "$target/aars-main.txt")

while read -r a; do
  unjar_into "$(extract "$a")" "$target/test-classes"
done < <(aars "$target/aars-test.txt")

extra=$(printf '%s\n' "${pkgs[@]}" ${own//:/ } | awk 'NF && !seen[$0]++' | paste -sd: -)
args=(package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${sargs[@]}")
[ -n "$extra" ] && args+=(--extra-packages "$extra")
assets=$(dirname "$res")/assets
[ -d "$assets" ] && args+=(-A "$assets")
echo "aapt: $(( ${#sargs[@]} / 2 )) res folders; library R packages: $extra"
set -x
"$aapt" "${args[@]}" -J "$rdir" -F "$target/resources.ap_"
