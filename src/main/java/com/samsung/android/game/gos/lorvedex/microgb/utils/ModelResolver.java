/*
 * Maps Build.MODEL to a Model constant through a fixed table of model strings and caches the
 * answer for later calls. Each Model carries a Cpu holding a fixed array of per-core numbers,
 * reached through getCpu().getFreqs(). resolve returns null for any model string not in the table.
 */
package com.samsung.android.game.gos.lorvedex.microgb.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class ModelResolver {
    /**
     * Cache for resolve. Because an unlisted model resolves to null, that case is looked up again
     * on every call.
     */
    private static Model model;
    /**
     * Anonymous HashMap subclass whose instance initializer fills the table once, when the class
     * loads. Lookup needs an exact, case-sensitive match, so each suffix variant is listed as its
     * own key.
     */
    private static Map<String, Model> map = new HashMap<String, Model>() {{
        put("SM-G9200", Model.S6);
        put("SM-G920F", Model.S6);
        put("SM-G920T", Model.S6);
        put("SM-G920S", Model.S6);
        put("SM-G920A", Model.S6);
        put("SM-G920P", Model.S6);
        put("SM-G920K", Model.S6);
        put("SM-G920L", Model.S6);
        put("SM-G9209", Model.S6);
        put("SM-G9208", Model.S6);
        put("SM-G920R4", Model.S6);
        put("SM-G920W8", Model.S6);
        put("SM-G920V", Model.S6);
        put("SM-G920D", Model.S6);

        put("SM-G9250", Model.S6_EDGE);
        put("SM-G925F", Model.S6_EDGE);
        put("SM-G925T", Model.S6_EDGE);
        put("SM-G925S", Model.S6_EDGE);
        put("SM-G925P", Model.S6_EDGE);
        put("SM-G925A", Model.S6_EDGE);
        put("SM-G925K", Model.S6_EDGE);
        put("SM-G925L", Model.S6_EDGE);
        put("SM-G9259", Model.S6_EDGE);
        put("SM-G9258", Model.S6_EDGE);
        put("SM-G925R4", Model.S6_EDGE);
        put("SM-G925W8", Model.S6_EDGE);
        put("SM-G925V", Model.S6_EDGE);
        put("SM-G925FQ", Model.S6_EDGE);

        put("SM-G930W8", Model.S7_EXYNOS);
        put("SM-G9300", Model.S7_QCOMM);
        put("SM-G9308", Model.S7_QCOMM);
        put("SM-G930F", Model.S7_EXYNOS);
        put("SM-G930K", Model.S7_EXYNOS);
        put("SM-G930L", Model.S7_EXYNOS);
        put("SM-G930S", Model.S7_EXYNOS);
        put("SM-G930FD", Model.S7_EXYNOS);
        put("SM-G930AZ", Model.S7_QCOMM);
        put("SM-G930A", Model.S7_QCOMM);
        put("SM-G930T1", Model.S7_QCOMM);
        put("SM-G930R6", Model.S7_QCOMM);
        put("SM-G930R7", Model.S7_QCOMM);
        put("SM-G930P", Model.S7_QCOMM);
        put("SM-G930T", Model.S7_QCOMM);
        put("SM-G930R4", Model.S7_QCOMM);
        put("SM-G930V", Model.S7_QCOMM);

        put("SM-G935W8", Model.S7_EDGE_EXYNOS);
        put("SM-G9350", Model.S7_EDGE_QCOMM);
        put("SM-G935F", Model.S7_EDGE_EXYNOS);
        put("SM-G935K", Model.S7_EDGE_EXYNOS);
        put("SM-G935L", Model.S7_EDGE_EXYNOS);
        put("SM-G935S", Model.S7_EDGE_EXYNOS);
        put("SM-G935FD", Model.S7_EDGE_EXYNOS);
        put("SM-G935AZ", Model.S7_EDGE_QCOMM);
        put("SM-G935A", Model.S7_EDGE_QCOMM);
        put("SM-G935T1", Model.S7_EDGE_QCOMM);
        put("SM-G935R6", Model.S7_EDGE_QCOMM);
        put("SM-G935R7", Model.S7_EDGE_QCOMM);
        put("SM-G935P", Model.S7_EDGE_QCOMM);
        put("SM-G935T", Model.S7_EDGE_QCOMM);
        put("SM-G935R4", Model.S7_EDGE_QCOMM);
        put("SM-G935V", Model.S7_EDGE_QCOMM);

        put("SM-G9500", Model.S8_QCOMM);
        put("SM-G950F", Model.S8_EXYNOS);
        put("SM-G950T", Model.S8_QCOMM);
        put("SM-G950S", Model.S8_QCOMM);
        put("SM-G950K", Model.S8_EXYNOS);
        put("SM-G950L", Model.S8_QCOMM);
        put("SM-G950P", Model.S8_QCOMM);
        put("SM-G950A", Model.S8_QCOMM);
        put("SM-G9509", Model.S8_QCOMM);
        put("SM-G9508", Model.S8_QCOMM);
        put("SM-G950R4", Model.S8_QCOMM);
        put("SM-G950V", Model.S8_QCOMM);
        put("SM-G950FD", Model.S8_EXYNOS);
        put("SM-G950W8", Model.S8_EXYNOS);

        put("SM-G9550", Model.S8_PLUS_QCOMM);
        put("SM-G955F", Model.S8_PLUS_EXYNOS);
        put("SM-G955T", Model.S8_PLUS_QCOMM);
        put("SM-G955S", Model.S8_PLUS_QCOMM);
        put("SM-G955K", Model.S8_PLUS_EXYNOS);
        put("SM-G955L", Model.S8_PLUS_QCOMM);
        put("SM-G955P", Model.S8_PLUS_QCOMM);
        put("SM-G955A", Model.S8_PLUS_QCOMM);
        put("SM-G9559", Model.S8_PLUS_QCOMM);
        put("SM-G9558", Model.S8_PLUS_QCOMM);
        put("SM-G955R4", Model.S8_PLUS_QCOMM);
        put("SM-G955V", Model.S8_PLUS_QCOMM);
        put("SM-G955FD", Model.S8_PLUS_EXYNOS);
        put("SM-G955W8", Model.S8_PLUS_EXYNOS);
    }};

    /**
     * Synchronized so concurrent first calls do not race on the cache; Build.MODEL is fixed for
     * the process, so one successful lookup is enough.
     */
    public synchronized static Model resolve() {
        if (model == null) {
            model = map.get(Build.MODEL);
        }

        return model;
    }

    /**
     * Every constant wraps one Cpu. Most pass eight values, but S7_QCOMM and S7_EDGE_QCOMM pass
     * four, so the length of getFreqs() depends on the model and callers indexing by core must
     * check it.
     */
    public enum Model {
        //TODO: Add more cpu freq info here
        S6(new Cpu(2100000, 2100000, 2100000, 2100000, 1500000, 1500000, 1500000, 1500000)),
        S6_EDGE(new Cpu(2100000, 2100000, 2100000, 2100000, 1500000, 1500000, 1500000, 1500000)),
        S7_QCOMM(new Cpu(2150000, 2150000, 1600000, 1600000)),
        S7_EXYNOS(new Cpu(2300000, 2300000, 2300000, 2300000, 1600000, 1600000, 1600000, 1600000)),
        S7_EDGE_QCOMM(new Cpu(2150000, 2150000, 1600000, 1600000)),
        S7_EDGE_EXYNOS(new Cpu(2300000, 2300000, 2300000, 2300000, 1600000, 1600000, 1600000, 1600000)),
        S8_QCOMM(new Cpu(2350000, 2350000, 2350000, 2350000, 1900000, 1900000, 1900000,1900000)),
        S8_EXYNOS(new Cpu(2300000, 2300000, 2300000, 2300000, 1900000, 1900000, 1900000,1900000)),
        S8_PLUS_QCOMM(new Cpu(2350000, 2350000, 2350000, 2350000, 1900000, 1900000, 1900000,1900000)),
        S8_PLUS_EXYNOS(new Cpu(2300000, 2300000, 2300000, 2300000, 1900000, 1900000, 1900000,1900000))
        ;
        /**
         * Assigned only in the constructor, so each constant keeps the same Cpu object for its
         * lifetime.
         */
        private Cpu cpu;

        Model(Cpu cpu) {
            this.cpu = cpu;
        }

        public Cpu getCpu() {
            return cpu;
        }
    }

    public static class Cpu {
        private long freqs[];

        public Cpu(long... in) {
            // Copies element by element, so later changes to an array the caller passed as varargs
            // do not reach this Cpu.
            this.freqs = new long[in.length];
            for (int i = 0; i < in.length; i++)
                this.freqs[i] = in[i];
        }

        /**
         * Returns the internal array itself, not a copy, so a caller writing into it changes the
         * values every later reader of that Model sees.
         */
        public long[] getFreqs() {
            return freqs;
        }
    }
}
