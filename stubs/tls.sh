#!/bin/bash
# Run by Maven (generate-test-resources): a certificate for the stand-in server (capture.example, localhost,
# 127.0.0.1), made anew by keytool so that nothing binary is committed, and the hosts file that maps
# capture.example to this machine (-Djdk.net.hosts.file in the surefire argLine).
set -euo pipefail
T=${1:-$(dirname "$0")/../target}
mkdir -p $T/tls
if [ ! -f $T/tls/server.p12 ]; then
  keytool -genkeypair -alias capture -keyalg RSA -keysize 2048 -validity 30 -dname CN=capture.example \
    -ext SAN=dns:capture.example,dns:localhost,ip:127.0.0.1 \
    -keystore $T/tls/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
fi
printf '127.0.0.1 capture.example\n127.0.0.1 localhost\n' > $T/tls/hosts
