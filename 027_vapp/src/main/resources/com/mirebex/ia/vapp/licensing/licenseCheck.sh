#!/bin/sh
# Checks the licence stamp of this appliance: the digests of the stamp files must match, and the
# expiration date (if any) must not have passed. Prints the licence message; exits 1 when the
# licence does not hold.
DIR=/etc/ppaviaxiv/licensing
for f in $DIR/.dateInfo $DIR/.message; do
    grep -qxF "$(openssl dgst -sha1 $f)" $DIR/.digests || { echo "The licence files of this appliance were changed"; exit 1; }
done
tail -n 1 $DIR/.message | openssl base64 -d -A; echo
EXP=$(grep '^vapp.expiration.date=' $DIR/.dateInfo | tail -n 1 | cut -d= -f2- | openssl base64 -d -A)
[ -z "$EXP" ] && exit 0
EXPDAY=$(echo "$EXP" | awk -F/ '{print $3$1$2}')
[ "$(date +%Y%m%d)" -le "$EXPDAY" ] || { echo "This appliance expired on $EXP"; exit 1; }
exit 0
