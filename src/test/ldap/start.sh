#!/usr/bin/env bash
# Starts the project's own OpenLDAP slapd (ppolicy and sssvlv overlays) on 127.0.0.1, at the
# Ldap.port of src/main/conf/torretra.ini, with the entries of users.ldif and its data in
# target/ldap. Run again, it starts anew; "start.sh stop" stops it.
set -euo pipefail
cd "$(dirname "$0")/../../.."
DIR=$PWD/target/ldap
PORT=$(sed -n 's/^Ldap\.port=//p' src/main/conf/torretra.ini)
if [ -f "$DIR/slapd.pid" ]; then
	kill "$(cat "$DIR/slapd.pid")" 2>/dev/null || true
	while [ -f "$DIR/slapd.pid" ] && kill -0 "$(cat "$DIR/slapd.pid")" 2>/dev/null; do sleep 0.2; done
fi
[ "${1:-}" = stop ] && exit 0
rm -rf "$DIR" && mkdir -p "$DIR/data"
sed "s|@DIR@|$DIR|g" src/test/ldap/slapd.conf > "$DIR/slapd.conf"
sed "s|@NOW@|$(date -u +%Y%m%d%H%M%SZ)|g" src/test/ldap/users.ldif | /usr/sbin/slapadd -q -f "$DIR/slapd.conf"
/usr/sbin/slapd -f "$DIR/slapd.conf" -h "ldap://127.0.0.1:$PORT/"
for i in $(seq 50); do
	ldapsearch -x -H "ldap://127.0.0.1:$PORT/" -b dc=torretra,dc=test -s base >/dev/null 2>&1 && exit 0
	sleep 0.2
done
echo "slapd did not answer on 127.0.0.1:$PORT" >&2
exit 1
