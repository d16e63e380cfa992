package com.melrero.logoquiz;

/**
 * Empty: declares no dimen constants, so none are reachable here.
 */
public final class R$dimen {
}
