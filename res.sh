# Build step: AARs onto the class paths, R and target/res.apk by aapt, their paths for Robolectric.
set -e
T=$PWD/target
rm -rf $T/aar $T/r
mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
S= P=
for l in $(grep -v '^#' $T/aars); do
  a=${l#*=} d=$T/aar/$(basename ${l#*=} .aar) c=$T/classes
  unzip -qo $a -d $d
  case $l in androidx.test*) c=$T/test-classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $c; done
  if [ $c = $T/classes ] && [ -d $d/res ]; then
    find $d/res -path '*/values*/*.xml' | xargs -r sed -i -E \
      's/(name="android:[^"]*") format="[^"]*"/\1/; s/format="[^"]*" (name="android:)/\1/; s/<id name=/<item type="id" name=/'
    S="$S -S $d/res" P="$P:$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' $d/AndroidManifest.xml)"
  fi
done
aapt package -f --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $S -F $T/res.apk -m -J $T/r --extra-packages ${P#:}
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $T/res.apk $PWD/src/main/AndroidManifest.xml \
  > $T/test-classes/com/android/tools/test_config.properties
