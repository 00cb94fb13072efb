# Links src/main/res with every AAR's res into R.java and resources.ap_, unpacks each AAR's classes.
set -e
T=target; RES=""; PK=""
for f in $T/aars/*.aar; do n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n; D=$T/classes; case $n in androidx.test.*) D=$T/test-classes;; esac
  if [ -f $T/aar/$n/classes.jar ]; then unzip -qo $T/aar/$n/classes.jar -d $D -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then RES="$RES -S $T/aar/$n/res"; PK="$PK:$(grep -o 'package="[^"]*"' $T/aar/$n/AndroidManifest.xml | cut -d'"' -f2)"; fi; done
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages com.common.base.res$PK -M src/main/AndroidManifest.xml -S src/main/res $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.gardelix\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
