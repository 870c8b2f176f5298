package com.garterel.hpe.oneview.definitions
