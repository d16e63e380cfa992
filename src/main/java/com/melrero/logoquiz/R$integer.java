package com.melrero.logoquiz;

/**
 * Empty: declares no integer constants, so none are reachable here.
 */
public final class R$integer {
}
