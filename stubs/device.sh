#!/bin/bash
# Device stand-in (stubs/device.sh): the phone files that Linux here lacks, for the root package's
# tests. It runs the given command in a private mount namespace in which
#   /sys/devices/system/cpu/cpuN/cpufreq/cpuinfo_max_freq and scaling_cur_freq (kHz, Device_std)
#   /sys/devices/virtual/thermal/thermal_zone0/temp (milli-degrees C, Main_cooler)
# exist on tmpfs (writable by the command), while the rest of /sys stays as it was.
# Usage: stubs/device.sh <command> [args...]     e.g. stubs/device.sh mvn -q test
# Values: DEVICE_CPU_MAX_KHZ (2400000), DEVICE_CPU_CUR_KHZ (1800000), DEVICE_THERMAL (45000).
# Needs util-linux unshare and the right to make a mount namespace (root, else a user namespace).
set -e
[ $# -gt 0 ] || { echo "usage: $0 <command> [args...]" >&2; exit 2; }

if [ -z "$DEVICE_STUB_STATE" ]; then
    state=$(mktemp -d /tmp/device-stub.XXXXXX)
    userns=; unshare -m true 2>/dev/null || userns=-r
    set +e
    DEVICE_STUB_STATE=$state unshare -m $userns --propagation private "$0" "$@"
    rc=$?
    rm -rf "$state"
    exit $rc
fi

n=0
# Makes directory $1 exist on a tmpfs: a missing part is added to a tmpfs laid over its deepest
# existing parent, into which the parent's own entries are bound back.
graft() {
    local d=$1 e=$1 keep f t
    while [ ! -d "$e" ]; do e=$(dirname "$e"); done
    if [ "$e" = "$d" ]; then mount -t tmpfs device-stub "$d"; return; fi
    n=$((n + 1)); keep=$DEVICE_STUB_STATE/keep$n
    mkdir -p "$keep"; mount --bind "$e" "$keep"
    mount -t tmpfs device-stub "$e"
    for f in "$keep"/* "$keep"/.[!.]*; do
        [ -e "$f" ] || [ -L "$f" ] || continue
        t=$e/${f##*/}
        if [ -L "$f" ]; then cp -P "$f" "$t"
        elif [ -d "$f" ]; then mkdir "$t"; mount --bind "$f" "$t"
        else : > "$t"; mount --bind "$f" "$t"; fi
    done
    mkdir -p "$d"
}

for c in /sys/devices/system/cpu/cpu[0-9]*; do
    graft "$c/cpufreq"
    echo "${DEVICE_CPU_MAX_KHZ:-2400000}" > "$c/cpufreq/cpuinfo_max_freq"
    echo "${DEVICE_CPU_CUR_KHZ:-1800000}" > "$c/cpufreq/scaling_cur_freq"
done
graft /sys/devices/virtual/thermal/thermal_zone0
echo "${DEVICE_THERMAL:-45000}" > /sys/devices/virtual/thermal/thermal_zone0/temp

unset DEVICE_STUB_STATE
exec "$@"
