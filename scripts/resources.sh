#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (test-only
# AARs to target/test-aar-classes) and their res/ beside src/main/res. Debian's aapt then makes R
# for the app's package and every package that the sources or the AARs read R from, and
# target/resources.ap_, the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TEST_AARS="monitor-|espresso-"
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/test-aar-classes"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"

res_args=(-S src/main/res)
packages=(com.wellenix.mobile com.wellenix.browser com.wellenix.uikit com.wellenix.downloadproviderplayer
  com.wellenix.xpan com.wellenix.web com.wellenix.account com.wellenix.downloader com.wellenix.common.utils
  com.wellenix.service cloud.welsalia.sdk com.github.penfeizhou.animation.glide)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  classes="$T/classes"
  if [[ "$name" =~ ^($TEST_AARS) ]]; then classes="$T/test-aar-classes"; fi
  if [[ "$name" =~ ^refresh- ]]; then
    # SmartRefreshLayout's classes name the old support library; jarjar gives them AndroidX names.
    java -cp "$(echo "$T"/jarjar/*.jar | tr ' ' :)" org.pantsbuild.jarjar.Main process \
      scripts/jetify-rules.txt "$dir/classes.jar" "$dir/classes-androidx.jar"
    mv "$dir/classes-androidx.jar" "$dir/classes.jar"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    # Kotlin finds a package's top-level functions (viewModels, repeatOnLifecycle ...) through the
    # jar's META-INF/*.kotlin_module.
    unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || [ $? = 11 ]
  done
  [[ "$name" =~ ^($TEST_AARS) ]] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (API 29) calls an android: attr with a format defined twice (the framework defines it),
    # and reads ids only as <item type="id">.
    find "$dir/res" -name 'values*.xml' -exec sed -i -E \
      -e 's/<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?/<attr name="\2"/' \
      -e 's/<id name=/<item type="id" name=/' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
