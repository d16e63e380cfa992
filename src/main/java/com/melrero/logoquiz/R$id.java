package com.melrero.logoquiz;

/**
 * Empty: declares no id constants, so none are reachable here.
 */
public final class R$id {
}
