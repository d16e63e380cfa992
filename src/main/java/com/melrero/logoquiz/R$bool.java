package com.melrero.logoquiz;

/**
 * Empty: declares no bool constants, so none are reachable here.
 */
public final class R$bool {
}
