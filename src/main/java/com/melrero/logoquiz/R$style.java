package com.melrero.logoquiz;

/**
 * Empty: declares no style constants, so none are reachable here.
 */
public final class R$style {
}
