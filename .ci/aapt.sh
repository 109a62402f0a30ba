#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths, then makes
# the R classes and the resource package with Debian's aapt. $1 is framework-res.apk.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r
res=() packages=()
for file in $t/aars/*/*.aar; do
  [ -d "${file%.aar}" ] || unzip -qo "$file" -d "${file%.aar}"
done
for aar in $t/aars/main/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && res+=(-S "$aar"res)
  if [ -s "$aar"R.txt ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
# AARs that only the tests bring (androidx.test:monitor), for surefire's class path
for aar in $t/aars/all/*/; do
  [ -d "$t/aars/main/$(basename "$aar")" ] && continue
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/aar-test-classes
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
