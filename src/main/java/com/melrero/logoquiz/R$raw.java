package com.melrero.logoquiz;

/**
 * Empty: declares no raw constants, so none are reachable here.
 */
public final class R$raw {
}
