#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths, makes R and the resource apk with Debian's aapt (version 1), and
# writes the file by which Robolectric finds the manifest and the resources.
set -euo pipefail
t=target

unpack() { # $1: the copied AARs, $2: where they are unpacked, $3: where their classes go
  rm -rf "$2"; mkdir -p "$3"
  for a in "$1"/*.aar; do
    d=$2/$(basename "$a" .aar)
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
  done
}
unpack $t/aars $t/aar $t/classes
if [ -d $t/test-aars ]; then unpack $t/test-aars $t/test-aar $t/test-classes; fi

# aapt1 rejects some library resources as they ship: rewrite them, and leave out API 30+ folders.
find $t/aar -path '*/res/*' -type d -name '*-v3[0-9]*' -prune -exec rm -rf {} +
find $t/aar -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
  s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g;
  s#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="$1">$2</item>#g'
find $t/aar -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'

gen=$t/generated-sources/r
res=()
for d in $t/aar/*/res; do res+=(-S "$d"); done
mkdir -p $gen
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/app.ap_

# Library classes read their own R: each library package gets an R whose classes extend the app's.
r=$gen/com/cymenia/fbdownloader/R.java
sed -i 's/public static final class/public static class/' $r
kinds=$(sed -n 's/^ *public static class \([a-z]*\) .*/\1/p' $r)
for d in $t/aar/*/; do
  [ -d "$d/res" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  mkdir -p "$gen/${p//.//}"
  {
    echo "package $p;"
    echo "public final class R {"
    for k in $kinds; do echo "    public static final class $k extends com.cymenia.fbdownloader.R.$k {}"; done
    echo "}"
  } > "$gen/${p//.//}/R.java"
done

mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.cymenia.fbdownloader\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
