package com.melrero.logoquiz;

/**
 * Empty: declares no attr constants, so none are reachable here.
 */
public final class R$attr {
}
