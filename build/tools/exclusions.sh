#!/usr/bin/env bash
# Maintains build/excluded.txt (first-commit files not yet in the build).
#   build/tools/exclusions.sh prune     compile; put each file with errors on the list; repeat until the build passes
#   build/tools/exclusions.sh recompute full compile (-Dfull); list the files with errors and those that name their
#                                       classes (build/tools/closure.py); keep only files already listed; then prune
set -uo pipefail
cd "$(git rev-parse --show-toplevel)"
tmp=$(mktemp -d)
copies() { cat build/library-copies.txt build/sdk-library-copies.txt build/stay-out.txt | grep -v '^#' | sort -u; }
prune() {
  for i in $(seq 1 60); do
    rm -rf build/app/target/src-filtered build/app/target/classes
    mvn -B compile > "$tmp/log" 2>&1
    if grep -q 'BUILD SUCCESS' "$tmp/log"; then echo "build passes after $i compile(s)"; return 0; fi
    { grep -oE 'target/src-filtered/[^:]+\.(kt|java)' "$tmp/log" | sed 's|.*src-filtered/||'
      grep -oE "element \(CLASS\): [A-Za-z0-9_.]+|unable to process '[A-Za-z0-9_.]+|kaptStubs/compile/[^:]+\.java" "$tmp/log" \
        | sed -E "s/.*: //; s/.*'//; s|kaptStubs/compile/||; s|\.java$||; s|\.|/|g" \
        | while read -r p; do ls "src/main/java/$p.kt" "src/main/java/$p.java" 2>/dev/null | sed 's|src/main/java/||'; done
    } | sort -u > "$tmp/bad"
    if [ ! -s "$tmp/bad" ]; then echo "errors name no source file:"; grep ERROR "$tmp/log" | head -20; return 1; fi
    cat "$tmp/bad" build/excluded.txt | sort -u | grep -v -x -f <(copies) > "$tmp/ex"; cp "$tmp/ex" build/excluded.txt
    echo "compile $i: $(wc -l < "$tmp/bad") file(s) with errors listed"
  done
  return 1
}
case "${1:-prune}" in
  prune) prune ;;
  recompute)
    sort -u build/excluded.txt > "$tmp/prev"
    rm -rf build/app/target/src-filtered
    mvn -B compile -Dfull > "$tmp/full" 2>&1
    grep -oE 'target/src-filtered/[^:]+\.(kt|java)' "$tmp/full" | sed 's|.*src-filtered/||' | sort -u > "$tmp/err"
    python3 build/tools/closure.py src/main/java "$tmp/err" build/compiler-crashes.txt | sort -u > "$tmp/closure"
    comm -12 "$tmp/prev" "$tmp/closure" > build/excluded.txt
    echo "full compile: $(wc -l < "$tmp/err") file(s) with errors; listed now $(wc -l < build/excluded.txt)"
    prune ;;
  *) echo "usage: $0 [prune|recompute]"; exit 2 ;;
esac
