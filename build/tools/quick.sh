#!/usr/bin/env bash
# Quick compile and test against a full build, for work in a git worktree without a Maven build of its own.
#   quick.sh classpath            write the app's test class path (needs one `mvn -B test-compile` of the base first)
#   quick.sh compile FILE...      Kotlin/Java files of this worktree (src/main/java/..., stubs/...) against the base build
#   quick.sh res                  resource table, view bindings and library R of this worktree's res/ and manifest
#   quick.sh test CLASS FILE...   compile the test files and run CLASS under Robolectric with JUnitCore
# QC_BASE: the checkout whose build/app/target holds the full build (default: this worktree). Output: /tmp/qc-<worktree>.
set -uo pipefail
WT=$(git rev-parse --show-toplevel); Q=/tmp/qc-$(basename "$WT"); BASE=${QC_BASE:-$WT}; MAIN=$BASE/build/app/target
M2=$HOME/.m2/repository; K=$M2/org/jetbrains/kotlin; V=2.2.21; CPF=$BASE/build/app/target/quick-classpath.txt
KCP=$K/kotlin-compiler-embeddable/$V/kotlin-compiler-embeddable-$V.jar:$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$K/kotlin-daemon-embeddable/$V/kotlin-daemon-embeddable-$V.jar:$M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
kotlinc() { java -Xmx3g -Xss8m -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
  -Xnullability-annotations=@android.annotation:ignore -Xfriend-paths=$MAIN/classes \
  -Xplugin=$K/kotlin-maven-serialization/$V/kotlin-maven-serialization-$V.jar \
  -Xplugin=$K/kotlin-compose-compiler-plugin-embeddable/$V/kotlin-compose-compiler-plugin-embeddable-$V.jar \
  -Xplugin=$K/kotlin-parcelize-compiler/$V/kotlin-parcelize-compiler-$V.jar "$@"; }
sources() { kts=(); javas=(); for f in "$@"; do case "$f" in *.kt) kts+=("$WT/$f");; *.java) javas+=("$WT/$f");; esac; done; }
build() { # OUT CP FILE...
  local out=$1 cp=$2; shift 2; sources "$@"
  if [ ${#kts[@]} -gt 0 ]; then kotlinc -cp "$cp" -d "$out" "${kts[@]}" "${javas[@]}" || return 1; fi
  if [ ${#javas[@]} -gt 0 ]; then javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 500 -cp "$out:$cp" -d "$out" "${javas[@]}" || return 1; fi
}
deps() { local cp="$MAIN/classes:$(cat "$CPF")"; [ -d "$Q/r" ] && cp="$Q/r:$cp"; echo "$cp"; }
case "${1:-}" in
  classpath)
    cd "$BASE" && mvn -o -q -ntp -N install && mvn -o -q -ntp -pl build/android-libs jar:jar install:install \
      && mvn -o -q -ntp -pl build/app dependency:build-classpath -Dmdep.outputFile="$CPF.raw" -Dmdep.includeScope=test \
      && tr ':' '\n' < "$CPF.raw" | sed "s|.*/com/dormezo/android-libs/.*|$BASE/build/android-libs/target/classes|" | paste -sd: > "$CPF" \
      && echo "class path: $CPF" ;;
  compile)
    shift; rm -rf "$Q/classes"; mkdir -p "$Q/classes"
    build "$Q/classes" "$(deps)" "$@" && echo "QC OK ($Q/classes)" || { echo "QC FAILED"; exit 1; } ;;
  res)
    rm -rf "$Q/target" "$Q/r"; mkdir -p "$Q/target" "$Q/r"
    python3 "$WT/build/resources.py" "$WT" "$Q/target" "$BASE/build/android-libs/target/aar" && python3 "$WT/build/viewbinding.py" "$WT" "$Q/target" || exit 1
    javac -nowarn -proc:none -encoding UTF-8 -cp "$MAIN/classes:$(cat "$CPF")" -d "$Q/r" \
      $(find "$Q/target/generated-sources" -name '*.java') $(find "$WT/stubs" -name '*.java') && echo "resources: $Q/target/resources.ap_" ;;
  test)
    shift; cls=$1; shift; rm -rf "$Q/test-classes"; mkdir -p "$Q/test-classes/com/android/tools"
    cp -r "$WT/src/test/resources/." "$Q/test-classes/"
    ap=$MAIN/resources.ap_; [ -f "$Q/target/resources.ap_" ] && ap=$Q/target/resources.ap_
    echo "android_resource_apk=$ap" > "$Q/test-classes/com/android/tools/test_config.properties"
    tcp="$Q/test-classes:$Q/classes:$(deps):$MAIN/test-classes"
    build "$Q/test-classes" "$tcp" "$@" || { echo "TEST COMPILE FAILED"; exit 1; }
    port=$(python3 -c 'import socket;s=socket.socket();s.bind(("127.0.0.1",0));print(s.getsockname()[1])')
    cd "$Q" && java -Xmx3g -Xss8m -Drobolectric.usePreinstrumentedJars=false -Dapi.endpoint=http://127.0.0.1:$port/api \
      -cp "$tcp" org.junit.runner.JUnitCore "$cls" ;;
  *) sed -n 2,8p "$0"; exit 2 ;;
esac
