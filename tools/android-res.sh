#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources:  android-res.sh <basedir> <builddir>
#  1. unpacks every AAR that maven-dependency-plugin copied to <builddir>/aars and puts its classes
#     (classes.jar, libs/*.jar) into <builddir>/classes, already on the kotlinc, javac and surefire paths;
#  2. compiles each AAR's res/ and the app's src/main/res with Debian's aapt2 and links them against
#     Android 10's framework-res.apk (app last, so that it wins) -> R.java of the app and of its other R
#     packages, R.txt and the resource apk <builddir>/resources.ap_ (public.xml pins the app's ids);
#     each library package gets an R.java with the symbols its own R.txt names, at the final ids;
#  3. writes com/android/tools/test_config.properties so that Robolectric loads that apk and the manifest.
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2
AARS=$OUT/aars EXP=$OUT/aars-exploded FLAT=$OUT/aapt2 GEN=$OUT/generated-sources/aapt
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA_PACKAGES=com.zenrolix.androidsdk:com.qualevik.sdk.device:com.veldenia.vvutils
command -v aapt2 >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

STAMP=$OUT/aapt.stamp
if [ -f "$STAMP" ] && [ -f "$OUT/resources.ap_" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" \
    "$BASE/src/main/AndroidManifest.xml" "$AARS" "$0" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$EXP" "$FLAT" "$GEN" && mkdir -p "$EXP" "$FLAT" "$GEN"
overlays=() packages=()
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar) d=$EXP/$name
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$name.zip"
    overlays+=(-R "$FLAT/$name.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ] && [ -s "$d/R.txt" ]; then packages+=("$p=$d/R.txt"); fi
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/classes/module-info.class"
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt2 link -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" -R "$FLAT/app.zip" "${assets[@]}" --java "$GEN" --extra-packages "$APP_EXTRA_PACKAGES" \
  --output-text-symbols "$OUT/R.txt" -o "$OUT/resources.ap_"

# R.java of each library package, as AGP writes it: the symbols its AAR's R.txt names, at the final ids
perl -e '
  my ($merged, $gen, @libs) = @ARGV; my (%val, %pkg);
  open my $m, "<", $merged or die; while (<$m>) { chomp; /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ and $val{"$2 $3"} = [$1, $4]; }
  for (@libs) { my ($p, $txt) = split /=/, $_, 2; open my $h, "<", $txt or next;
    while (<$h>) { /^int(?:\[\])? (\w+) (\w+) / and $pkg{$p}{"$1 $2"} = 1; } }
  for my $p (sort keys %pkg) {
    my %by; for my $k (keys %{$pkg{$p}}) { my ($t, $n) = split / /, $k; push @{$by{$t}}, [$n, @{$val{$k}}] if $val{$k}; }
    (my $dir = "$gen/$p") =~ s{\.}{/}g; system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die;
    print $o "package $p;\n\npublic final class R {\n";
    for my $t (sort keys %by) { print $o "  public static final class $t {\n";
      for (sort { $a->[0] cmp $b->[0] } @{$by{$t}}) { my ($n, $ty, $v) = @$_;
        print $o "    public static final $ty $n = $v;\n"; }
      print $o "  }\n"; }
    print $o "}\n"; close $o;
  }
' "$OUT/R.txt" "$GEN" "${packages[@]}"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS
touch "$STAMP"
