package com.samsung.android.game.gos.lorvedex.microgb.exceptions;

/**
 * Thrown when a stop finds no recording, or one of another package. Unchecked.
 */
public class NotRecordingException extends RuntimeException {
}
