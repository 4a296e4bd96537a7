#!/usr/bin/env bash
# Runs the upload plug-in of part 003 in Equinox with SWT/JFace (under a display): the project's
# upload classes as the bundle de.daldeto.distributionserver.upload (manifest in plugin/, its
# activator UploadPlugin) with the upload-server and remote-command stand-ins of stubs/upload, the
# Eclipse workbench bundles of target/lib (Batik, XML Graphics and JXPath get a bundle manifest
# here, into target/upload-plugin/wrapped) and the example host of host/, which runs the plug-in's
# helpers and prints their results. Run after "mvn -B package -DskipTests".
set -e
cd "$(dirname "$0")/../.."
out=$PWD/target/upload-plugin
rm -rf "$out"
mkdir -p "$out/wrapped" "$out/plugin" "$out/host" "$out/storage" "$out/cloud"
for jar in target/lib/batik-constants-*.jar target/lib/batik-css-*.jar target/lib/batik-i18n-*.jar target/lib/batik-util-*.jar \
        target/lib/xmlgraphics-commons-*.jar target/lib/commons-jxpath-*.jar; do
    base=$(basename "$jar" .jar)
    name=${base%-*}
    version=${base##*-}
    case $name in
        batik-*) symbolic=org.apache.batik.${name#batik-} ;;
        xmlgraphics-commons) symbolic=org.apache.xmlgraphics ;;
        commons-jxpath) symbolic=org.apache.commons.jxpath ;;
    esac
    packages=$(unzip -Z1 "$jar" | grep '\.class$' | sed 's#/[^/]*$##' | sort -u | tr / . | sed "s/\$/;version=\"$version\"/" | paste -sd, -)
    # manifest lines are folded with a leading blank on each continuation
    printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nImport-Package: org.osgi.framework\nDynamicImport-Package: *\n' \
        "$symbolic" "$version" > "$out/wrapped/$name.mf"
    printf 'Export-Package: %s\n' "$packages" | fold -w 70 | sed '2,$s/^/ /' >> "$out/wrapped/$name.mf"
    cp "$jar" "$out/wrapped/"
    jar ufm "$out/wrapped/$base.jar" "$out/wrapped/$name.mf" 2> /dev/null
done
cp -r examples/upload/plugin/META-INF "$out/plugin/"
for tree in de/daldeto/distributionserver de/daldeto/pshare de/daldeto/rts/smartstart/utils de/daldeto/smartstart/launcher/util; do
    mkdir -p "$out/plugin/$tree"
    cp -r "target/classes/$tree/." "$out/plugin/$tree/"
done
cp -r target/test-classes/upload "$out/plugin/"
cp -r examples/upload/host/META-INF "$out/host/"
javac -nowarn -d "$out/host" -cp "target/classes:target/test-classes:target/lib/*" $(find examples/upload/host/src -name "*.java")
openssl req -x509 -newkey rsa:2048 -nodes -days 400 -subj /CN=upload-server -keyout "$out/storage/key.pem" \
    -out "$out/storage/cert.pem" 2> /dev/null
bundles=""
for jar in $(ls target/lib/org.eclipse.*.jar target/lib/org.osgi.*.jar target/lib/jakarta.annotation*.jar target/lib/jakarta.inject*.jar \
        target/lib/icu4j*.jar target/lib/commons-io*.jar target/lib/jna*.jar target/lib/org.apache.felix.scr*.jar \
        "$out"/wrapped/*.jar | grep -v /org.eclipse.osgi-); do
    case $(basename "$jar") in
        org.eclipse.equinox.common-*|org.eclipse.core.runtime-*|org.apache.felix.scr-*) bundles="$bundles,reference:file:$(realpath "$jar")@start" ;;
        *) bundles="$bundles,reference:file:$(realpath "$jar")" ;;
    esac
done
bundles="${bundles#,},reference:file:$out/plugin/@start,reference:file:$out/host/@start"
exec java -cp "target/lib/*" -Dosgi.bundles="$bundles" -Dosgi.configuration.area="$out/config" -Dosgi.instance.area="$out/workspace" -Dosgi.clean=true \
    -Dosgi.parentClassloader=app \
    -Dorg.osgi.framework.bootdelegation="org.apache.*,javax.xml.bind,javax.xml.bind.*,com.sun.xml.bind.*,com.sun.istack.*,org.glassfish.jaxb.*,javax.activation,com.sun.net.httpserver" \
    -Dorg.osgi.framework.system.packages.extra="org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0,org.w3c.dom.smil;version=1.0,org.w3c.dom.svg;version=1.1,javax.servlet;version=2.5,javax.servlet.http;version=2.5,javax.servlet.jsp;version=2.1,javax.servlet.jsp.el;version=2.1" \
    -Declipse.ignoreApp=true -Dosgi.noShutdown=true -Djava.security.properties=config/xmldsig.security \
    -Dupload.server.folder="$out/storage" -Dcloud.folder="$out/cloud" \
    -Dde.daldeto.distributionserver.upload.handler=upload.UploadServerStub \
    -Dde.daldeto.distributionserver.connection.handler=upload.RemoteCommandStub \
    "-Dcertificate.check.command=openssl x509 -enddate -noout -in cert.pem | cut -d= -f2" \
    "$@" org.eclipse.core.runtime.adaptor.EclipseStarter -consoleLog
