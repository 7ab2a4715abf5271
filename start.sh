#!/usr/bin/env bash
# Starts the chat applet in its host, IcedTea-Web (javaws), from a JNLP applet-desc, and the IRC
# server ngircd on 127.0.0.1:6667 unless something listens there already. Needs a display (DISPLAY).
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests
cb=$PWD/target/chat

# The host runs the applet with the rights it needs (its code base and a socket to the IRC server)
# only when the jar is signed: a throwaway key, made here, signs it.
[ -f target/chat.ks ] || keytool -genkeypair -keystore target/chat.ks -storepass chatchat -keypass chatchat \
	-alias chat -dname CN=chat -keyalg RSA -validity 365 >/dev/null 2>&1
jarsigner -keystore target/chat.ks -storepass chatchat "$cb/chat.jar" chat >/dev/null

cat > "$cb/chat.jnlp" <<JNLP
<?xml version="1.0" encoding="UTF-8"?>
<jnlp spec="1.0+" codebase="file://$cb/" href="chat.jnlp">
	<information><title>Chat</title><vendor>Chat</vendor></information>
	<security><all-permissions/></security>
	<resources><j2se version="1.7+"/><jar href="chat.jar" main="true"/></resources>
	<applet-desc name="Chat" main-class="Chat" width="560" height="320">
		<param name="Language" value="english"/>
		<param name="Server" value="${CHAT_SERVER:-localhost}"/>
		<param name="Channel" value="chat"/>
		<param name="Floating" value="ON"/>
		<param name="FontSize" value="12"/>
		<param name="ABackColor" value="00C0C0C0"/>
		<param name="ScrollColor" value="000000FF"/>
		<param name="TBackColor" value="00FFFFFF"/>
		<param name="TForeColor" value="00000000"/>
		<param name="HelpURL" value="file://$cb/englishhelp.txt"/>
	</applet-desc>
</jnlp>
JNLP

if ! (exec 3<>/dev/tcp/127.0.0.1/6667) 2>/dev/null; then
	/usr/sbin/ngircd -f "$PWD/irc/ngircd.conf"
fi
exec javaws -Xnofork -Xtrustall "$cb/chat.jnlp"
