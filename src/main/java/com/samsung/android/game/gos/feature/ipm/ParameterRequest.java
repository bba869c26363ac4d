package com.samsung.android.game.gos.feature.ipm;

/**
 * One parameter asked of the engine's data reader: its name, a type and a period in ms.
 */
public class ParameterRequest {
    public final String name;
    public final int type;
    public final int periodMs;

    public ParameterRequest(String name, int type, int periodMs) {
        this.name = name;
        this.type = type;
        this.periodMs = periodMs;
    }
}
