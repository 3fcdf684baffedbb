#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here, run in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes.jar into
# target/classes, or target/test-classes for test-only ones), mends their resources so that
# Debian's aapt (v1) takes them, and has aapt make one R class per package plus target/resources.ap_
# for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=pl.norririo.framework.core_treespot_framework:pl.norririo.framework.guide:pl.norririo.framework.treespot_quest_framework:pl.norririo.library.audio_manager_library:pl.norririo.treespot.appGuide:pl.norririo.treespot.appGuideUi:pl.norririo.treespot.appQuest:pl.norririo.treespot.applicationCoreUi:pl.norririo.treespot.application_settings:pl.norririo.treespot.navFrameworkRepository

stamp=$T/resources.stamp
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aars scripts -newer "$stamp" -print -quit 2>/dev/null)" ]; then
    exit 0
fi

rm -rf $T/aar $T/generated-sources/r
# AARs built on the old support library are rewritten to AndroidX by the jetifier.
if [ -n "$(ls $T/aars/legacy 2>/dev/null)" ]; then
    offline=""
    case " ${MAVEN_CMD_LINE_ARGS:-} " in *" -o "*|*" --offline "*) offline=-o ;; esac
    mvn -q -B $offline -f scripts/jetifier/pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$T/jetifier"
    java -cp "$T/jetifier/*" scripts/jetifier/Jetify.java $T/aars/legacy $T/aars/main
fi
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes
res_args=()
packages=$APP_PACKAGES
for aar in $T/aars/test/*.aar $T/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/classes
    if [ "$aar" != "$T/aars/main/$name.aar" ]; then
        [ -f "$T/aars/main/$name.aar" ] && continue
        out=$T/test-classes
    fi
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$T/classes" ] || continue
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$package"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
touch "$stamp"
