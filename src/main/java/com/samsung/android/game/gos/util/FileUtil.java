package com.samsung.android.game.gos.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {

    /**
     * All bytes of the file; a missing or unreadable file throws.
     */
    public static byte[] getBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
