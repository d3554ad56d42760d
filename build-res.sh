#!/usr/bin/env bash
# Compiles src/main/res and links it with the manifest into target/app.apk,
# each resource keeping the id that R.java gives it. Usage: build-res.sh <android-all jar>
set -euo pipefail
cd "$(dirname "$0")"
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
pkg=com.calrodor.x7639016729200443428
out=target/res
mkdir -p $out
# R.java's ids as aapt2 stable ids: "pkg:type/name = id" (a style's _ stands for .)
awk -v p=$pkg '/static final class/ {t = $5}
  /public static int/ {n = $4; if (t == "style") gsub("_", ".", n); sub(";", "", $6); print p ":" t "/" n " = " $6}' \
  src/main/java/${pkg//.//}/R.java > $out/ids.txt
# The images and fonts that the JavaScript libraries bundle, from the npm packages that R.java names
npm=target/npm
if [ ! -d $npm ]; then
  mkdir -p $npm.tmp
  (cd $npm.tmp && npm pack -q expo-router@6.0.23 @react-navigation/elements@2.9.5 @expo/vector-icons@15.0.3 &&
    for t in *.tgz; do mkdir ${t%.tgz} && tar xzf $t -C ${t%.tgz}; done)
  mv $npm.tmp $npm
fi
# Each goes to the resource that R.java names for it: the part of the name after _assets_ or _fonts_
# is the file's name lower-cased, with - dropped (base images only, not their @Nx sizes).
declare -A file
for f in $npm/expo-router-*/package/assets/*.png $npm/react-navigation-elements-*/package/lib/module/assets/*.png \
    $npm/expo-vector-icons-*/package/build/vendor/react-native-vector-icons/Fonts/*.ttf; do
  [[ $f == *@* ]] && continue
  b=${f##*/}; b=${b%.*}; b=${b,,}; file[${b//-/}]=$f
done
mkdir -p $out/npm/drawable $out/npm/raw
for r in $(sed -n 's#.*:\(drawable\|raw\)/\(_node_modules_.*\) = .*#\1/\2#p' $out/ids.txt); do
  key=${r##*_assets_}; key=${key##*_fonts_}
  [ -n "${file[$key]:-}" ] || { echo "build-res.sh: no npm file for $r" >&2; exit 1; }
  cp ${file[$key]} $out/npm/$r.${file[$key]##*.}
done
$aapt2 compile --dir src/main/res -o $out/main.zip
$aapt2 compile --dir $out/npm -o $out/npm.zip
$aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids $out/ids.txt \
  -o target/app.apk $out/main.zip $out/npm.zip
