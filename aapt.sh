#!/bin/bash
# Unpacks the AARs that copy-dependencies puts in target/aar (Maven leaves them off the class path):
# their classes go to target/classes and their resources to aapt, which makes R for the app and each
# AAR, and target/app.apk, the resource package that Robolectric loads.
set -e
cd target && mkdir -p r
res=() packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        # aapt 1 can't read <id name="x"/>
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|' {} +
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "${packages#:}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk
javac -d classes $(find r -name R.java)
