#!/usr/bin/env bash
# Builds tom, starts the server stand-in (stubs/) on 127.0.0.1:8765 and the MIDlet in MicroEmulator's
# window; under Xvfb when there is no display. The JVM's HTTP proxy points at the stand-in, which also
# answers MapView's static map request; the app's own server on localhost is reached directly.
# An argument names the screen file that answers for the home screen: ./run.sh map starts on the map.
set -eu
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
CP="target/classes:target/test-classes:$(cat target/cp.txt)"
java -cp "$CP" stub.ServerStandIn 8765 stubs/screens 200 "${1:-home}" &
trap 'kill $!' EXIT
RUN=(java ${JAVA_OPTS:-} -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8765 -cp "$CP" org.microemu.app.Main --appclassloader system Platform.J2ME.Midlet.tom)
if [ -z "${DISPLAY:-}" ]; then RUN=(xvfb-run -a -s "-screen 0 800x600x24" "${RUN[@]}"); fi
"${RUN[@]}"
