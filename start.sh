#!/bin/sh
# README's start command: boots the app in Robolectric and performs the steps given, e.g.
#   bash start.sh tap:btn_login "type:edit_username=admin" back wait:2
steps=$(printf '%s;' "$@")
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.steps="$steps"
