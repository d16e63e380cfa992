package com.melrero.logoquiz;

/**
 * Empty: declares no string constants, so none are reachable here.
 */
public final class R$string {
}
