package com.melrero.logoquiz;

/**
 * Empty: declares no drawable constants, so none are reachable here.
 */
public final class R$drawable {
}
