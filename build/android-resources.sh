#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, compiles the app's
# resources with Debian's aapt into target/resources.ap_ and writes the R classes.
set -euo pipefail
base=$1
target=$2
app_pkg=com.fenrara.stickersforwhatsapp
work=$target/aar
gen=$target/generated-sources/r
main_aars=$(tr ':' '\n' < "$target/aars-main.txt")
test_aars=$(tr ':' '\n' < "$target/aars-test.txt")

mkdir -p "$target/classes" "$target/test-classes"
if [ "$(cat "$work/stamp" 2>/dev/null)" != "$test_aars" ]; then
  rm -rf "$work"
  mkdir -p "$work"
  i=0
  for aar in $test_aars; do
    i=$((i + 1))
    dir=$work/$(printf %03d $i)-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    dest=$target/test-classes
    grep -qxF "$aar" <<<"$main_aars" && dest=$target/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    grep -qxF "$aar" <<<"$main_aars" || rm -rf "$dir/res"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not read some aapt2-era forms
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  echo "$test_aars" > "$work/stamp"
fi

res_args=(-S "$base/src/main/res")
for dir in "$work"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  -A "$base/src/main/assets" -J "$gen" -F "$target/resources.ap_"

# Library bytecode reads <library package>.R; each library R extends the app's R classes.
app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$app_r")
for manifest in "$work"/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1
done | sort -u | while read -r pkg; do
  [ "$pkg" = "$app_pkg" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"
  } > "$gen/${pkg//.//}/R.java"
done
