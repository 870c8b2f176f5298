package com.garterel.pendant.vertx
