#!/usr/bin/env bash
# Installs (if missing) and starts PostgreSQL on 127.0.0.1 and creates the database and user that
# the framework's database test (IwDatabaseAccessTest) and the example IwFrameworkExample use.
# Safe to run again: an installed package, a running server, the user and the database are kept.
#
# Settings (environment, with defaults); the test reads the same variables:
#   MUSE_DB_PORT=5432  MUSE_DB_NAME=musetest  MUSE_DB_USER=muse  MUSE_DB_PASSWORD=muse
# The server listens on localhost only (127.0.0.1).
set -euo pipefail

PORT="${MUSE_DB_PORT:-5432}"
DB="${MUSE_DB_NAME:-musetest}"
DB_USER="${MUSE_DB_USER:-muse}"
DB_PASSWORD="${MUSE_DB_PASSWORD:-muse}"

if ! command -v pg_lsclusters >/dev/null 2>&1 || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y postgresql
fi

VERSION="$(ls /usr/lib/postgresql | sort -V | tail -n 1)"
CLUSTER=main

if ! pg_lsclusters -h | awk -v v="$VERSION" -v c="$CLUSTER" '$1 == v && $2 == c { found = 1 } END { exit !found }'; then
    pg_createcluster -p "$PORT" "$VERSION" "$CLUSTER"
fi

# listen_addresses goes into conf.d (included by Debian's postgresql.conf): pg_conftool would
# write the address unquoted, which the server rejects.
pg_conftool "$VERSION" "$CLUSTER" remove listen_addresses
printf "listen_addresses = '127.0.0.1'\n" > "/etc/postgresql/$VERSION/$CLUSTER/conf.d/muse-test.conf"
pg_conftool "$VERSION" "$CLUSTER" set port "$PORT"

STATUS="$(pg_lsclusters -h | awk -v v="$VERSION" -v c="$CLUSTER" '$1 == v && $2 == c { print $4 }')"
if [ "$STATUS" != "online" ]; then
    pg_ctlcluster "$VERSION" "$CLUSTER" start
fi

for _ in $(seq 1 30); do
    if pg_isready -q -h 127.0.0.1 -p "$PORT"; then
        break
    fi
    sleep 1
done
pg_isready -h 127.0.0.1 -p "$PORT"

psql_admin() {
    runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q -p "$PORT" "$@"
}

# Values reach SQL as psql variables (:'name' quotes them), not pasted into the statements.
psql_admin -v u="$DB_USER" -v p="$DB_PASSWORD" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'u', :'p')
    WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('ALTER ROLE %I LOGIN PASSWORD %L', :'u', :'p') \gexec
SQL
psql_admin -v u="$DB_USER" -v d="$DB" <<'SQL'
SELECT format('CREATE DATABASE %I OWNER %I', :'d', :'u')
    WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'d') \gexec
SQL

echo "PostgreSQL $VERSION on 127.0.0.1:$PORT, database $DB, user $DB_USER"
