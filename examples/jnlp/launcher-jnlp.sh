#!/usr/bin/env bash
# Starts JnlpLauncherMain in Java Web Start (javaws of icedtea-netx) from a local .jnlp: makes a
# signing key (target/jnlp/sign.jks, made here, not committed), signs the project jar and its
# libraries into target/jnlp/ and writes target/jnlp/launcher.jnlp with its codebase there, then
# runs it. Run after "mvn -B package -DskipTests", under a display, with the distribution-server
# stand-in running and stubs/windows on the PATH (see README).
set -e
cd "$(dirname "$0")/../.."
out=target/jnlp
mkdir -p "$out"
[ -f "$out/sign.jks" ] || keytool -genkeypair -keystore "$out/sign.jks" -storepass jnlp-sign -keypass jnlp-sign \
    -alias jnlp -dname CN=launcher-jnlp -keyalg RSA -validity 30
jars=""
for jar in target/smartstart-all-*.jar target/lib/*.jar; do
    name=$(basename "$jar")
    [ -f "$out/$name" ] || jarsigner -keystore "$out/sign.jks" -storepass jnlp-sign -signedjar "$out/$name" "$jar" jnlp > /dev/null
    jars="$jars    <jar href=\"$name\"/>
"
done
cat > "$out/launcher.jnlp" <<JNLP
<?xml version="1.0" encoding="UTF-8"?>
<jnlp spec="1.0+" codebase="file://$PWD/$out/" href="launcher.jnlp">
  <information><title>SmartStart Launcher</title><vendor>SmartStart</vendor></information>
  <security><all-permissions/></security>
  <resources>
    <j2se version="1.8+"/>
$jars  </resources>
  <application-desc main-class="de.daldeto.smartstart.launcher.JnlpLauncherMain"/>
</jnlp>
JNLP
exec javaws -headless -Xnofork -Xtrustall "$out/launcher.jnlp"
