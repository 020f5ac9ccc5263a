#!/usr/bin/env bash
# Starts the local Redis that the tests and the example use, on 127.0.0.1 only:
# a standalone server on 6379 and a cluster of three masters on 7000-7002.
# Safe to run again: it stops the servers it started before and starts them anew.
# Pid files, node files and logs stay in $REDIS_RUN_DIR (outside git); nothing is persisted.
set -euo pipefail

dir="${REDIS_RUN_DIR:-${TMPDIR:-/tmp}/backend-local-redis}"
mkdir -p "$dir"

up() { redis-cli -h 127.0.0.1 -p "$1" ping >/dev/null 2>&1; }

for port in 6379 7000 7001 7002; do
    if [ -f "$dir/$port.pid" ]; then
        kill "$(cat "$dir/$port.pid")" 2>/dev/null || true
        rm -f "$dir/$port.pid"
    fi
    for _ in $(seq 50); do up "$port" || break; sleep 0.1; done
    if up "$port"; then
        echo "port $port is held by a Redis this script did not start" >&2
        exit 1
    fi
done

start() {
    local port=$1
    shift
    redis-server --bind 127.0.0.1 --port "$port" --daemonize yes --save '' --appendonly no \
        --dir "$dir" --pidfile "$dir/$port.pid" --logfile "$dir/$port.log" "$@"
    for _ in $(seq 50); do up "$port" && return; sleep 0.1; done
    echo "redis on port $port did not start, see $dir/$port.log" >&2
    exit 1
}

start 6379
for port in 7000 7001 7002; do
    rm -f "$dir/nodes-$port.conf"
    start "$port" --cluster-enabled yes --cluster-config-file "nodes-$port.conf"
done

redis-cli --cluster create 127.0.0.1:7000 127.0.0.1:7001 127.0.0.1:7002 \
    --cluster-replicas 0 --cluster-yes >"$dir/cluster-create.log"

for port in 7000 7001 7002; do
    for _ in $(seq 100); do
        redis-cli -h 127.0.0.1 -p "$port" cluster info | grep -q 'cluster_state:ok' && continue 2
        sleep 0.1
    done
    echo "cluster not ok on port $port" >&2
    exit 1
done
echo "local Redis ready: 127.0.0.1:6379, cluster 127.0.0.1:7000-7002"
