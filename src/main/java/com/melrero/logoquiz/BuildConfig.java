package com.melrero.logoquiz;

public final class BuildConfig {}
