#!/bin/sh
# LaunchAnywhere launcher for Unix. It starts the Java program that the .lax file of the same
# name (in the same folder) describes: with the VM of lax.nl.current.vm (a java executable or a
# Java home; else the java on the PATH) and the class path of lax.class.path (entries relative
# to this folder), through com.zerog.lax.LAX in lax.jar, which calls the program's main class
# with the arguments. Started through a link (a shortcut), it finds the launcher the link points to.
self="$0"
while [ -h "$self" ]; do
	link=`readlink "$self"`
	case "$link" in
	/*) self="$link" ;;
	*) self="`dirname "$self"`/$link" ;;
	esac
done
dir=`dirname "$self"`
dir=`cd "$dir" && pwd`
base=`basename "$self"`
lax="$dir/${base%%.*}.lax"
if [ ! -f "$lax" ]; then
	echo "$base: $lax not found" >&2
	exit 1
fi
prop() {
	sed -n "s/^$1=//p" "$lax" | tail -1 | sed 's/\\\(.\)/\1/g'
}
vm=`prop lax.nl.current.vm`
if [ -d "$vm" ]; then
	vm="$vm/bin/java"
fi
if [ ! -f "$vm" ] || [ ! -x "$vm" ]; then
	vm=java
fi
classpath="$dir/lax.jar"
oldifs="$IFS"
IFS=':;'
for entry in `prop lax.class.path`; do
	case "$entry" in
	/*) ;;
	*) entry="$dir/$entry" ;;
	esac
	classpath="$classpath:$entry"
done
IFS="$oldifs"
cd "$dir"
exec "$vm" -cp "$classpath" com.zerog.lax.LAX "$lax" "$@"
