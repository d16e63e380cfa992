package com.melrero.logoquiz;

/**
 * Empty: declares no layout constants, so none are reachable here.
 */
public final class R$layout {
}
