#!/usr/bin/env bash
set -e
npm ci
mvn -q dependency:copy-dependencies
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p gen
for aar in dependency/*.aar; do
    unzip -qo $aar -d ${aar%.aar} && unzip -qo ${aar%.aar}/classes.jar -d classes
done
sed -i 's/<id name=/<item type="id" name=/' dependency/*/res/values/values.xml
packages=$(grep -ho 'package="[^"]*' $cap/AndroidManifest.xml dependency/*/AndroidManifest.xml | cut -c10- | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S $cap/res $(printf -- '-S %s ' dependency/*/res) \
    -A ../src/main/assets -A $cap/assets -I dependency/android-all-*.jar -F app.apk -J gen --extra-packages $packages
rm -r gen/com/ralrevia
javac -d classes -cp "classes:dependency/*" $(find $cap/java gen -name '*.java')
cd ..
mvn -B -ntp test
