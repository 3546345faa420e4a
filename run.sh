#!/usr/bin/env bash
# Builds the plug-in if needed, assembles the Eclipse IDE workbench under target/eclipse and starts
# it with the plug-in installed, on the workspace target/workspace. Extra arguments pass through.
set -e
cd "$(dirname "$0")"
if [ ! -f target/eclipse/configuration/config.ini ] || [ -n "$(find src META-INF plugin.xml icons pom.xml -newer target/eclipse/configuration/config.ini)" ]; then
	mvn -B -q package -DskipTests
fi
exec java -jar target/eclipse/plugins/org.eclipse.equinox.launcher-1.6.900.jar -configuration target/eclipse/configuration \
	-application org.eclipse.ui.ide.workbench -data target/workspace -consoleLog "$@"
