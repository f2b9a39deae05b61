#!/bin/sh
# Run by cron every hour: halts the appliance when its licence does not hold. Started with
# "install" it adds itself to root's crontab.
DIR=/etc/.iaLicenseChk_daemon_dir
if [ "$1" = "install" ]; then
    (crontab -l 2>/dev/null | grep -v licenseChkDaemon.sh; echo "0 * * * * $DIR/licenseChkDaemon.sh") | crontab -
    exit $?
fi
$DIR/licenseCheck.sh > /dev/null || { wall "$($DIR/licenseCheck.sh)"; shutdown -h now; }
