#!/usr/bin/env bash
# Android steps of the Maven build (called by pom.xml):
#   resources - unpack the AARs, link res/ with aapt (R classes, target/resources.ap_), write kotlinc's arguments
#   java      - compile the Java sources after kotlinc, then add the AAR and R classes to target/classes
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
FEATURES=$(echo main search checkout productdetails loyalty collection collectionlist cart account address subscriptions \
    storeLocator notifications foursixty webview admin onboarding order favorite | sed 's/\([^ ]*\)/co.belvirex.app.\1/g; s/ /:/g')

classpath() {
    local cp
    cp=$(tr ':' '\n' < $T/classpath.txt | grep '\.jar$' | paste -sd:)
    echo "$T/aar-classes:$T/r-classes:$cp"
}

# The first commit's files named in build/sources.txt (files or folders; a line "!path" leaves one out).
sources() {
    local line path out=() skip=()
    while read -r line; do
        line=${line%%#*}; line=$(echo "$line" | xargs)
        [ -z "$line" ] && continue
        if [[ $line == !* ]]; then skip+=("src/main/java/${line#!}"); else out+=("src/main/java/$line"); fi
    done < build/sources.txt
    for path in "${out[@]}"; do find "$path" -type f \( -name '*.kt' -o -name '*.java' \); done | sort -u | while read -r f; do
        local keep=1
        for s in "${skip[@]+"${skip[@]}"}"; do [[ $f == "$s" || $f == "$s"/* ]] && keep=0; done
        [ $keep = 1 ] && echo "$f"
    done
    find stubs $T/generated/stubs -type f \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort || true
}

resources() {
    rm -rf $T/aar/unpacked $T/aar-classes $T/r-classes $T/generated/r $T/generated/stubs $T/classes
    mkdir -p $T/aar/unpacked $T/aar-classes $T/r-classes $T/generated/r $T/classes $T/test-classes
    local resdirs=() packages=$FEATURES aar name
    for aar in $T/aar/main/*.aar; do
        name=$(basename "$aar" .aar)
        unzip -qo "$aar" -d $T/aar/unpacked/$name
        for jar in $T/aar/unpacked/$name/classes.jar $T/aar/unpacked/$name/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $T/aar-classes
        done
        rm -f $T/aar-classes/META-INF/MANIFEST.MF
        if [ -d $T/aar/unpacked/$name/res ] && [ -n "$(ls -A $T/aar/unpacked/$name/res)" ]; then
            # Old aapt reads neither <id name=..>, format= on android: attributes, nor "@id/" of an id not yet declared.
            find $T/aar/unpacked/$name/res -name '*.xml' -exec sed -i \
                -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
                -e 's/"@id\//"@+id\//g' {} +
            resdirs+=(-S $T/aar/unpacked/$name/res)
        fi
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/unpacked/$name/AndroidManifest.xml | head -1)
    done
    # AARs only the tests use (androidx.test monitor) go on the test class path.
    for aar in $T/aar/all/*.aar; do
        [ -f $T/aar/main/$(basename "$aar") ] && continue
        name=test-$(basename "$aar" .aar)
        unzip -qo "$aar" classes.jar -d $T/aar/unpacked/$name
        unzip -qo $T/aar/unpacked/$name/classes.jar -d $T/aar/unpacked/$name/classes
        rm -rf $T/aar/unpacked/$name/classes/META-INF
        cp -r $T/aar/unpacked/$name/classes/. $T/test-classes/
    done
    aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
        "${resdirs[@]}" --extra-packages "$packages" -I $FRAMEWORK -J $T/generated/r -F $T/resources.ap_
    javac -nowarn -d $T/r-classes $(find $T/generated/r -name R.java)
    python3 stubs/shopify/storefront_schema.py $T/generated/stubs
    # The stub server's TLS certificate for localhost (StubTls) and the trust store the test runs use (pom.xml argLine).
    if [ ! -f $T/stubserver-trust.p12 ]; then
        rm -f $T/stubserver-tls.p12
        keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
            -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore $T/stubserver-tls.p12 -storepass stubserver >/dev/null
        keytool -exportcert -alias localhost -keystore $T/stubserver-tls.p12 -storepass stubserver -rfc -file $T/stubserver-tls.crt
        keytool -importcert -noprompt -alias localhost -file $T/stubserver-tls.crt -storetype PKCS12 \
            -keystore $T/stubserver-trust.p12 -storepass stubserver >/dev/null
    fi

    mkdir -p $T/test-classes/com/android/tools
    cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=co.belvirex.app
EOF

    {
        echo "-d $T/classes -jvm-target 1.8 -no-stdlib -no-reflect -Xskip-metadata-version-check"
        echo "-Xnullability-annotations=@android.annotation:warn -nowarn"
        echo "-Xplugin=$T/kotlinc/kotlin-android-extensions.jar"
        echo "-P plugin:org.jetbrains.kotlin.android:package=co.belvirex.app"
        echo "-P plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res"
        echo "-cp $(classpath)"
        sources
    } > $T/kotlinc.args
}

java() {
    local files
    files=$(sources | grep '\.java$' || true)
    if [ -n "$files" ]; then
        javac -nowarn -Xlint:-options -encoding UTF-8 -source 8 -target 8 -d $T/classes -cp "$T/classes:$(classpath)" $files
    fi
    cp -r $T/aar-classes/. $T/r-classes/. $T/classes/
}

"$@"
