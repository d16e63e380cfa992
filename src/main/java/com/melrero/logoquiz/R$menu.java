package com.melrero.logoquiz;

/**
 * Empty: declares no menu constants, so none are reachable here.
 */
public final class R$menu {
}
