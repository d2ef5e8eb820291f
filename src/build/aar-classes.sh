#!/bin/bash
# Unpacks each AAR's classes.jar from folder $1 into class folder $2: Maven puts no AAR on a class path.
set -e
mkdir -p "$2"
t=$(mktemp -d)
for a in "$1"/*.aar; do
	rm -f "$t/classes.jar"
	(cd "$t" && jar xf "$a" classes.jar)
	if [ -f "$t/classes.jar" ]; then (cd "$2" && jar xf "$t/classes.jar"); fi
done
rm -rf "$t"
