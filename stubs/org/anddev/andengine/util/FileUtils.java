// Stand-in for the engine's org.anddev.andengine.util.FileUtils, written from the game's callers:
// files live under <external storage>/Android/data/<package>/files/.
package org.anddev.andengine.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Existence checks, directory creation and copies first check the external storage state and throw
 * IllegalStateException when it cannot be read or written; copies move the asset in 8192-byte
 * chunks, and deletion removes children before their parent.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getAbsolutePathOnExternalStorage(final Context pContext, final String pFilePath) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + pContext.getPackageName() + "/files/" + pFilePath;
    }

    public static boolean isFileExistingOnExternalStorage(final Context pContext, final String pFilePath) {
        if (!isReadable()) {
            throw new IllegalStateException("External Storage is not readable.");
        }
        return new File(getAbsolutePathOnExternalStorage(pContext, pFilePath)).exists();
    }

    public static void ensureDirectoriesExistOnExternalStorage(final Context pContext, final String pDirectory) {
        if (!isWriteable()) {
            throw new IllegalStateException("External Storage is not writeable.");
        }
        new File(getAbsolutePathOnExternalStorage(pContext, pDirectory)).mkdirs();
    }

    /** Copies an asset out to external storage; a missing asset or a target that cannot be created throws FileNotFoundException. */
    public static void copyToExternalStorage(final Context pContext, final String pSourceAssetPath, final String pFilePath) throws IOException {
        if (!isWriteable()) {
            throw new IllegalStateException("External Storage is not writeable.");
        }
        try (InputStream in = pContext.getAssets().open(pSourceAssetPath)) {
            final File target = new File(getAbsolutePathOnExternalStorage(pContext, pFilePath));
            final OutputStream out = new FileOutputStream(target);
            try {
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        }
    }

    /** Deletes a file or a directory with its contents. */
    public static boolean deleteDirectory(final File pFile) {
        if (pFile == null || !pFile.exists()) {
            return false;
        }
        final File[] children = pFile.listFiles();
        if (children != null) {
            for (final File child : children) {
                deleteDirectory(child);
            }
        }
        return pFile.delete();
    }

    private static boolean isReadable() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    private static boolean isWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
