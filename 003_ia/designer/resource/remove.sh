#!/bin/sh
# remove.sh <file or folder>...: the uninstaller's remover on Unix (UninstallerData/resource/remove.sh),
# as remove.exe is on Windows: removes the files and the empty folders it is given.
for f in "$@"; do
	if [ -d "$f" ]; then rmdir "$f"; else rm -f "$f"; fi
done
