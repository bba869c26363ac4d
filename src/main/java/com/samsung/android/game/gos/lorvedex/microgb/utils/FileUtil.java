/*
 * Static file helpers: one saves a drawable as appicon.png in a given directory with each side
 * capped by Constants, the other deletes a file or a whole directory tree. Both catch every
 * exception and log it through GenUtils.printException rather than passing it on.
 */
package com.samsung.android.game.gos.lorvedex.microgb.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.game.gos.lorvedex.microgb.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private FileUtil() {
        // private to prevent instance
    }

    public static void drawableToBitmap(File dir, Drawable drawable) {
        int reqWidth, reqHeight;

        // Width and height are capped independently, so an icon over only one limit shrinks on
        // that side alone and its aspect ratio changes.
        if (drawable.getIntrinsicWidth() > Constants.MAX_WIDTH_ICON){
            reqWidth= Constants.MAX_WIDTH_ICON;
        } else {
            reqWidth = drawable.getIntrinsicWidth();
        }


        if (drawable.getIntrinsicHeight() > Constants.MAX_HEIGHT_ICON) {
            reqHeight = Constants.MAX_HEIGHT_ICON;
        } else {
            reqHeight = drawable.getIntrinsicHeight();
        }

        // Convert to Bitmap
        Bitmap bitmapResized = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), reqWidth, reqHeight, false);

        try (FileOutputStream out = new FileOutputStream(dir + "/appicon.png")) {
            // PNG is lossless, so Android ignores the quality value 90.
            bitmapResized.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            GenUtils.printException(e,"FileUtil Exception1");
        }
    }

    public static void deleteFolder(String path) {
        try {
            File dir = new File(path);
            deleteRecursive(dir);
        } catch (Exception e) {
            GenUtils.printException(e,"FileUtil Exception2");
        }
    }

    /**
     * Children are removed depth-first so each directory is empty before its own delete. The first
     * failed delete throws and stops the walk, and a path that does not exist fails the same way.
     */
    private static void deleteRecursive(File dir) throws IOException {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if(children != null) {
                for (String child : children) {
                    deleteRecursive(new File(dir, child));
                }
            }
        }

        boolean dirDeleted = dir.delete();
        if (!dirDeleted) {
            throw new IOException("Failed to delete dir");
        }
    }
}
