#!/usr/bin/env bash
# Unpacks each AAR: its classes.jar and libs/*.jar into this module's classes, its res and manifest
# under target/aars/<name> for aapt. Debian's aapt (v1) rejects <id name="x"/> in values files, so
# those are rewritten to <item type="id" name="x"/>.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' {} +
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' '*module-info.class' -d "$target/classes"
  done
  touch "$dir/.done"
done
