#!/bin/bash
# 3-way set merge of build/excluded.txt during a conflicted merge: ours - (base - theirs) + (theirs - base)
cd "$(git rev-parse --show-toplevel)"
tmp=$(mktemp -d)
git show :1:build/excluded.txt | sort -u > "$tmp"/base
git show :2:build/excluded.txt | sort -u > "$tmp"/ours
git show :3:build/excluded.txt | sort -u > "$tmp"/theirs
comm -23 "$tmp"/base "$tmp"/theirs > "$tmp"/removed
comm -13 "$tmp"/base "$tmp"/theirs > "$tmp"/added
comm -23 "$tmp"/ours "$tmp"/removed | cat - "$tmp"/added | sort -u > build/excluded.txt
git add build/excluded.txt
echo "removed $(wc -l < "$tmp"/removed) added $(wc -l < "$tmp"/added) -> $(wc -l < build/excluded.txt)"
