/*
 * File helpers for copying, creating, deleting, reading and writing files, plus opening a file in
 * another app through a FileProvider. Apart from openFile, failures come back as return values, an
 * empty string or a progress status. IOExceptions are printed and swallowed, and file streams are
 * closed through closeQuietly in finally blocks. writeStreamToFile reports progress by updating a
 * single FileProgress and posting it to a LiveData, and bufferSize sets the chunk size that method
 * and readText use.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.core.content.FileProvider;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import androidx.lifecycle.MutableLiveData;

import app.api.Result;

import com.fentatec.ekg.data.model.FileProgress;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Chunk size in bytes (8 KiB). It is public and mutable, so a change applies to all later
     * calls; copyFile uses its own 1 KiB buffer.
     */
    public static int bufferSize = 8 * 1024;

    /**
     * Ignores null and only prints close failures, so it can sit in finally blocks without
     * replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
    }

    // 复制文件
    public static boolean copyFile(File sourceFile, File targetFile) {
        FileInputStream inBuff = null;
        FileOutputStream outBuff = null;
        // FileOutputStream truncates an existing target, so a failed copy may leave it partly
        // written while false is returned.
        try {
            // 新建文件输入流
            inBuff = new FileInputStream(sourceFile);

            // 新建文件输出流
            outBuff = new FileOutputStream(targetFile);

            // 缓冲数组
            byte[] b = new byte[1024];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            return true;
        } catch (IOException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        } finally {
            // 关闭流
            closeQuietly(outBuff);
            closeQuietly(inBuff);
        }
        return false;
    }

    public static boolean ensureFileExists(File file) {
        // An existing path returns true even when it is a directory.
        if (!file.exists()) {
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    if (!dir.mkdirs()) {
                        return false;
                    }
                }
                // createNewFile returns false if the file appeared between the exists check and
                // this call.
                return file.createNewFile();
            } catch (IOException e) {
                //noinspection CallToPrintStackTrace
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Depth-first: children are deleted before their directory, and the first failure stops the
     * walk and returns false, leaving the rest in place. Null counts as success, while a missing
     * path returns false because delete fails.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // list() returns null on an I/O error; then only the directory delete is tried, which
            // fails if it is not empty.
            String[] children = fileOrDirectory.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteRecursively(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory == null || fileOrDirectory.delete();
    }

    /**
     * Writes the input stream to the file and closes both streams. When progressData and
     * fileProgress are given, progress and status changes are posted to progressData.
     *
     * @param input        the input stream
     * @param file         the file
     * @param progressData the observer
     * @param fileProgress the progress to update
     */
    public static void writeStreamToFile(InputStream input, File file, MutableLiveData<Result<FileProgress>> progressData, FileProgress fileProgress) {
        BufferedOutputStream output = null;
        if (progressData != null && fileProgress != null) {
            // Status codes posted: 1 before writing, 2 after each chunk, 4 when the input is
            // exhausted, 5 on an IOException.
            fileProgress.setStatus(1);
            // postValue can be called from a background thread. LiveData may deliver only the
            // latest of several quick posts, and each post carries the same FileProgress object,
            // so observers see its current state.
            progressData.postValue(new Result.Success<>(fileProgress));
        }
        try {
            output = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[bufferSize];
            int size;
            long copied = 0L;
            while (-1 != (size = input.read(buffer, 0, bufferSize))) {
                output.write(buffer, 0, size);
                if (progressData != null && fileProgress != null) {
                    // copied is only counted when reporting is on. For example, a 20,000-byte
                    // stream read in full 8 KiB chunks posts 8192, 16384, then 20000.
                    copied += size;
                    fileProgress.setCurrentLength(copied);
                    fileProgress.setStatus(2);
                    progressData.postValue(new Result.Success<>(fileProgress));
                }
            }
            if (progressData != null && fileProgress != null) {
                fileProgress.setCurrentLength(copied);
                fileProgress.setStatus(4);
                progressData.postValue(new Result.Success<>(fileProgress));
            }
        } catch (IOException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (progressData != null && fileProgress != null) {
                fileProgress.setStatus(5);
                progressData.postValue(new Result.Success<>(fileProgress));
            }
        } finally {
            // Both streams are closed here in every case, so the caller must not reuse input
            // afterwards.
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(input);
        }
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createDirs(File dir) {
        // True when the directory already exists or is created; false if the path is a regular
        // file or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The whole file as UTF-8 text; "" when it cannot be read. */
    public static String readText(File file) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            // Bytes are decoded only after all are gathered, so a multi-byte character split
            // across two reads still decodes correctly.
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(input);
        }
    }

    public static boolean saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // compress returns false when encoding fails; a missing parent directory makes the
            // stream constructor throw, which also yields false.
            return bitmap.compress(format, quality, output);
        } catch (IOException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(output);
        }
    }

    /** Opens the file in the app the system picks for its type, through this app's FileProvider. */
    public static void openFile(Context context, File file) {
        // The authority must match a provider declared for this package, and the file must lie in
        // one of its configured paths, or getUriForFile throws.
        openFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void openFile(Context context, String authority, File file) {
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        // The read grant lets the receiving app open the content URI, and NEW_TASK allows starting
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
