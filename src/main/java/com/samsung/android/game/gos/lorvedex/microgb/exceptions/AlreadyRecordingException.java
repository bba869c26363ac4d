package com.samsung.android.game.gos.lorvedex.microgb.exceptions;

/**
 * Thrown when a recording is started while one is pending or running. Unchecked.
 */
public class AlreadyRecordingException extends RuntimeException {
}
