package com.dormezo.tools
