#!/usr/bin/env bash
# Android build steps Maven lacks; run by exec-maven-plugin in generate-sources, $1 = offline.
set -euo pipefail
shopt -s nullglob
T=target D=target/deps FW=/usr/share/android-framework-res/framework-res.apk
type aapt unzip >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
rm -rf $D $T/aapt-r && mkdir -p $D $T/aapt-r
pkgof() { sed -n 's/.*package="\([^"]*\)".*/\1/p' $1 | head -1; }

# 1. a nested Maven copies src/build/deps.txt (g:a:v[:type][ test], type aar if omitted) to
#    target/deps/{compile,test}/, without dependencies: Maven cannot resolve their POMs
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>0</version><dependencies>'
  while read -r c s || [ "$c" ]; do
    IFS=: read -r g a v t <<<"$c"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><scope>${s:-compile}</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done <src/build/deps.txt
  echo '</dependencies></project>'; } >$D/pom.xml
mvn -q $([ "$1" = true ] && echo -o) -f $D/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
  -Dmdep.prependGroupId -Dmdep.useSubDirectoryPerScope -DoutputDirectory=.

# 2. their classes go to target/classes, or target/test-classes if test; AARs after jars, so an
#    AAR's class wins (datastore-core) as when the jars were on the classpath
res=() pkgs=()
for s in compile test; do
  o=$T/classes; [ $s = test ] && o=$T/test-classes
  for f in $D/$s/*.jar; do unzip -qo $f -d $o; done
  for f in $D/$s/*.aar; do
    d=${f%.aar}
    unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $o; done
    if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
      # aapt v1 does not know the <id name="x"/> shorthand of newer AARs
      find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
      res+=(-S $d/res)
    fi
    # a library whose R.txt is not empty reads its own R class
    [ -s $d/R.txt ] && pkgs+=($(pkgof $d/AndroidManifest.xml))
  done
done

# 3. target/AndroidManifest.xml: the app's, plus the <application> entries of the test AARs
pkg=$(pkgof src/main/AndroidManifest.xml)
for m in $D/test/*/AndroidManifest.xml; do
  awk '/<\/application>/ { p = 0 } p; /<application[^\/]*>[ \t]*$/ { p = 1 }' $m
done >$T/test-manifest-entries.xml
awk 'FNR == NR { e = e $0 "\n"; next } /<\/application>/ { printf "%s", e } 1' $T/test-manifest-entries.xml \
  src/main/AndroidManifest.xml | sed "s/\${applicationId}/$pkg/g" >$T/AndroidManifest.xml

# 4. Debian's aapt: app + AAR resources -> target/resources.ap_ (for Robolectric) and R.java.
#    Its framework-res.apk (API 29) lacks android:lStar (API 31), used by androidx.core: a
#    second "android" package declares it at its real id.
fx=$T/aapt-fw-extra
mkdir -p $fx/res/values
echo '<manifest package="android"/>' >$fx/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' >$fx/res/values/attrs.xml
aapt package -f -x -M $fx/AndroidManifest.xml -S $fx/res -F $fx/fw-extra.apk
# the first -S wins: the app's resources override the libraries'
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I $FW -I $fx/fw-extra.apk \
  -J $T/aapt-r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_ \
  2> >(grep -v -e '^ResourceType W' -e 'Package not found for resource #01010647' >&2)

# 5. R.java keeps its ids: each resource aapt made for the app and R.java names must agree with it
ids() { # class.field=decimal of each "static [final] int field = value;"
  awk '/static final class/ { c = $0; sub(/.*class /, "", c); sub(/[ {].*/, "", c) }
       /static (final )?int [A-Za-z0-9_]+ *= *(0x)?[0-9a-fA-F]+ *;/ { l = $0; sub(/.*static (final )?int /, "", l); gsub(/[ ;]/, "", l); print c "." l }' $1 |
  while IFS== read -r k v; do echo "$k=$((v))"; done | LC_ALL=C sort -t= -k1,1
}
r=${pkg//.//}/R.java
bad=$(LC_ALL=C join -t= <(ids src/main/java/$r) <(ids $T/aapt-r/$r) | awk -F= '$2 != $3')
[ -z "$bad" ] || { printf 'R.java disagrees with aapt (key=R.java=aapt; see res/values/public.xml):\n%s\n' "$bad" >&2; exit 1; }
rm $T/aapt-r/$r
javac -nowarn -d $T/classes $(find $T/aapt-r -name R.java)
