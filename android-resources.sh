#!/bin/sh
# Run by Maven in generate-sources. Opens the AARs that copy-dependencies put in target/aar, puts
# their classes in target/classes (as an APK holds them), and has Debian's aapt make R.java and the
# resource apk that Robolectric reads, from the app's res/ and the AARs' res/.
set -e
mkdir -p target/classes
cd target/aar
res=""
for aar in *.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir" && (cd "$dir" && jar xf "../$aar")
  (cd ../classes && jar xf "../aar/$dir/classes.jar")
  if [ -d "$dir/res" ]; then res="$res -S target/aar/$dir/res"; fi
done
cd ../..
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.apk
