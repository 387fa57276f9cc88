package se.emilsjolander.flipview;

/**
 * Replacement for the flip view library (not served by a registry): how a flip past either end is
 * shown.
 */
public enum OverFlipMode {
	GLOW, RUBBER_BAND
}
