package com.dormezo.caller_id.notifications.decorator
