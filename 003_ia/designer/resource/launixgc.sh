# Unix launcher. Run from an installer folder, it starts the LAX launcher on the .lax file of the
# same name (its LAX.class.path entries are relative to that folder); inside a self-extractor it
# runs the installer's main class from the extracted install.zip in the extraction folder, where
# the installer finds sea_loc. JAVA_HOME, when set, picks the Java VM.
JAVA="java"
if [ -n "$JAVA_HOME" ] ; then
	JAVA="$JAVA_HOME/bin/java"
fi
if [ -n "$INSTALLER_ARCHIVE" ] ; then
	cd "$ZIPLOC"
	"$JAVA" -cp "$INSTALLER_ARCHIVE" com.zerog.ia.installer.Main "$@"
else
	LAXDIR=`dirname "$0"`
	LAXFILE="${0%.*}.lax"
	CP=`sed -n 's/^[Ll][Aa][Xx]\.class\.path=//p' "$LAXFILE" | tr ':' '\n' | sed "s#^#$LAXDIR/#" | tr '\n' ':'`
	"$JAVA" -cp "$CP" com.zerog.lax.LAX "$LAXFILE" "$@"
fi
