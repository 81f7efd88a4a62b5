package com.dormezo.caller_id.notifications.voip
