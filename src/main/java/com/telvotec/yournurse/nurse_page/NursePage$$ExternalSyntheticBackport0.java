package com.telvotec.yournurse.nurse_page;

/**
 * Holds no fields or methods, so it carries no state or behaviour.
 */
public final class NursePage$$ExternalSyntheticBackport0 {
}
