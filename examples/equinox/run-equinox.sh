#!/usr/bin/env bash
# Starts the Equinox framework (org.eclipse.osgi) with the Eclipse runtime bundles of target/lib,
# the project's classes as the bundle de.daldeto.smartstart (target/classes: META-INF/MANIFEST.MF
# of part 004 with its activator and native stand-in, plugin.xml of part 002 with the extension
# points) and the example bundle of this folder, compiled into target/equinox/example. The
# libraries the project's classes use come from the class path (boot delegation). Java options
# given as arguments go before the framework's main class (e.g. -Dexample.csf.port=4590).
# Run after "mvn -B package -DskipTests".
set -e
cd "$(dirname "$0")/../.."
out=target/equinox
rm -rf "$out"
mkdir -p "$out/example"
cp -r examples/equinox/META-INF examples/equinox/plugin.xml "$out/example/"
javac -nowarn -d "$out/example" -cp "target/classes:target/lib/*" $(find examples/equinox/src -name "*.java")
lib() { echo "reference:file:$(ls "$PWD"/target/lib/"$1"-[0-9]*.jar)"; }
bundles="$(lib org.eclipse.equinox.common)@2:start,$(lib org.eclipse.core.jobs),$(lib org.eclipse.equinox.registry)"
bundles="$bundles,$(lib org.eclipse.equinox.preferences),$(lib org.osgi.service.prefs),$(lib org.eclipse.core.contenttype)"
bundles="$bundles,$(lib org.eclipse.equinox.app),$(lib org.osgi.service.event),$(lib org.eclipse.core.runtime)@start"
bundles="$bundles,reference:file:$PWD/target/classes/@start,reference:file:$PWD/$out/example/@start"
exec java -cp "target/lib/*" -Dosgi.bundles="$bundles" -Dosgi.configuration.area="$out/config" -Dosgi.instance.area="$out/workspace" -Dosgi.clean=true \
    -Dosgi.parentClassloader=app -Dorg.osgi.framework.bootdelegation="org.apache.*,org.antlr.*" \
    -Declipse.ignoreApp=true -Dosgi.noShutdown=true -Ddataprovider.data=examples/dataprovider.txt "$@" \
    org.eclipse.core.runtime.adaptor.EclipseStarter -consoleLog
