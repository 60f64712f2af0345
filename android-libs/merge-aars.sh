#!/bin/bash
# Unpacks each AAR under target/aars/<name>/, merges its classes (and bundled jars) into
# target/classes, and rewrites the <id name="x"/> entries that Debian's aapt v1 rejects into
# <item type="id" name="x"/>.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes
for file in aars/*.aar; do
    aar="${file%.aar}"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    if [ -d "$aar/res" ]; then
        find "$aar/res" -name '*.xml' -path '*values*' | xargs -r sed -i 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g'
    fi
done
