#!/bin/sh
# README's start command: boots the app in Robolectric and performs the steps given, e.g.
#   bash start.sh tap:btn_login "type:edit_username=admin" back wait:2
# Settings: LOCALE=zh-CN (the phone's language and country), PHONE=NAME (another phone, with its own
# id and data folder target/phone-data-NAME). The web-service stand-in keeps its data in target/cloud-data.
cd "$(dirname "$0")" || exit 1
steps=$(printf '%s\n' "$@")
data="$(pwd)/target/phone-data${PHONE:+-$PHONE}"
mkdir -p "$data/data" target/cloud-data
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.steps="$steps" -Dandroid.data="$data" \
  -Dstart.locale="$LOCALE" -Dstart.phone="$PHONE" -Dstart.cloud="$(pwd)/target/cloud-data"
