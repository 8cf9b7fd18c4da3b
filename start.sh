#!/bin/sh
# README's start command: boots the app in Robolectric and performs the steps given, e.g.
#   bash start.sh tap:btn_login "type:edit_username=admin" back wait:2
cd "$(dirname "$0")" || exit 1
steps=$(printf '%s\n' "$@")
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.steps="$steps" -Dandroid.data="$(pwd)/target/phone-data"
