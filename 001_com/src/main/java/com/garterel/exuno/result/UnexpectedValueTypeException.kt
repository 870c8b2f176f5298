package com.garterel.exuno.result

private class UnexpectedValueTypeException : Exception()
