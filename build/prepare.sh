#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res into aapt),
# runs aapt for the final R classes and the resources APK, and writes Robolectric's test config.
# Usage: build/prepare.sh <class path of jetifier-processor>
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/jetified
if [ ! -f $T/aar/.done ] || [ -n "$(find $T/aars -newer $T/aar/.done -name '*.aar')" ]; then
    rm -rf $T/aar && mkdir -p $T/aar
    for aar in $T/aars/main/*.aar; do
        name=$(basename "$aar" .aar)
        if [[ $name == superrecyclerview-* ]]; then
            java -cp "$1" build/Jetify.java "$aar" $T/jetified/$name.aar
            aar=$T/jetified/$name.aar
        fi
        unzip -q -o "$aar" -d $T/aar/$name
        [ -f $T/aar/$name/classes.jar ] && unzip -q -o $T/aar/$name/classes.jar -d $T/classes -x 'META-INF/*'
        for jar in $T/aar/$name/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
        if [ -d $T/aar/$name/res ] && [ -n "$(ls -A $T/aar/$name/res)" ]; then
            rm -rf $T/aar/$name/res/values-v31
            find $T/aar/$name/res -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        else
            rm -rf $T/aar/$name/res
        fi
    done
    for aar in $T/aars/test/*.aar; do
        name=$(basename "$aar" .aar)
        unzip -q -o "$aar" classes.jar -d $T/aar/test-$name
        unzip -q -o $T/aar/test-$name/classes.jar -d $T/test-classes -x 'META-INF/*'
    done
    touch $T/aar/.done
fi
res_args=() packages=()
for dir in $T/aar/*/; do
    [ -d "$dir/res" ] || continue
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" --auto-add-overlay \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evdenia.luxuryphotoframes
PROPS
