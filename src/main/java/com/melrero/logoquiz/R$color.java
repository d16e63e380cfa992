package com.melrero.logoquiz;

/**
 * Empty: declares no color constants, so none are reachable here.
 */
public final class R$color {
}
