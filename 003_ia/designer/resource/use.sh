# Unix self-extractor. The installer archive (install.zip) makes up the last $ARCHSIZE bytes of
# this file: it is copied into a temporary folder ($ZIPLOC) that the launcher below runs it from
# and that is removed when the launcher returns. sea_loc names this self-extractor for the
# installer ($EXTRACTOR_EXECUTABLE$).
ZIPLOC="${TMPDIR:-/tmp}/install.dir.$$"
mkdir -p "$ZIPLOC" || exit 1
tail -c "$ARCHSIZE" "$0" > "$ZIPLOC/install.zip" || exit 1
case "$0" in
	/*) echo "$0" > "$ZIPLOC/sea_loc" ;;
	*) echo "`pwd`/$0" > "$ZIPLOC/sea_loc" ;;
esac
INSTALLER_ARCHIVE="$ZIPLOC/install.zip"
