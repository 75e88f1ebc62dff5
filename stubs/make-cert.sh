#!/bin/bash
# Makes the stand-in server's TLS key (keystore.jks) and a trust store holding its certificate
# (truststore.jks) in the folder given, for every host name in stubs/hosts. Nothing of it is committed.
set -e
out="$1"; here="$(cd "$(dirname "$0")" && pwd)"
[ -f "$out/truststore.jks" ] && exit 0
mkdir -p "$out"
san=$(grep -v '^#' "$here/hosts" | tr ' ' '\n' | grep '\.' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keystore "$out/keystore.jks" -storepass changeit -keypass changeit -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stubs" -ext "san=$san" >/dev/null 2>&1
keytool -exportcert -keystore "$out/keystore.jks" -storepass changeit -alias stub -file "$out/stub.crt" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$out/truststore.jks" -storepass changeit -alias stub -file "$out/stub.crt" >/dev/null 2>&1
