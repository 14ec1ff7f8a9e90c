#!/bin/sh
# Builds the method-trace capture stand-in (stubs/TraceView.java) into the install folder as
# optlib/TraceView.jar, where the program starts it (java -jar optlib/TraceView.jar ...).
set -e
here=$(cd "$(dirname "$0")" && pwd)
dest=${1:-$here/../src/main/dist/optlib}
tmp=$(mktemp -d)
javac -d "$tmp" "$here/TraceView.java"
mkdir -p "$dest"
jar --create --file "$dest/TraceView.jar" --main-class TraceView -C "$tmp" .
rm -rf "$tmp"
echo "$dest/TraceView.jar"
