package com.samsung.android.game.gos;

/**
 * permission 값만 정의하고 이게 뭔지 알려주는 Java 파일
 */
public final class Manifest {

    /**
     * Holds the full permission name string for checks, not a short label.
     */
    public static final class permission {
        public static final String REPORT = "com.samsung.android.game.gos.permission.REPORT"; // 안드로이드 권한 설명 부분
    }
}
