#!/usr/bin/env bash
# Part of the server stand-in (stubs/server), not the real ECG servers: points every host name the
# app's code connects to at this machine (127.0.0.1 in /etc/hosts), where the stand-in listens.
# Safe to run again: a name already there is left alone.
set -euo pipefail
for h in open.heart-portal.example www.ecg-files.example open.cardioservice.example \
         interface.cardioservice.example api.medportal.example open.ecgcloud.example www.ecg-update.example; do
  if ! awk -v h="$h" '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) if ($i == h) found = 1 } END { exit !found }' /etc/hosts; then
    echo "127.0.0.1 $h" >> /etc/hosts
  fi
done
