/*
 * Compresses a single file into a zip archive at its path plus ".sc" and extracts it back, with
 * helpers to create files and their parent directories. compressFile writes one entry named after
 * the source file and deletes the source after a complete write; decompressFile strips the last
 * three characters of the path and unzips into that file. getCacheFile builds paths under the
 * app's files directory, so init must be called first. compressFile and createFile report failure
 * as false or null, while unzip throws IOException, which decompressFile catches and logs.
 */
package app.util;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

  public static final String TAG = "k";
  /**
   * Null until init runs; getCacheFile dereferences it.
   */
  public static WeakReference<Application> appRef;

  /**
   * 压缩文件为zip
   *
   * @param uncompress 需要压缩的文件
   */

  public static boolean compressFile(File uncompress) {
    long t = System.currentTimeMillis();
    InputStream is = null;
    ZipOutputStream os = null;

    boolean isDone = false;

    try {
      is = new FileInputStream(uncompress);
      // createFile returns an existing file as is, so an earlier archive at this path is
      // overwritten.
      File compressed = createFile(uncompress.getPath() + ".sc");

      if (compressed == null) {
        // Returning here still runs the finally block, which closes the input stream.
        return false;
      }

      os = new ZipOutputStream(new FileOutputStream(compressed));
      // A single entry, named after the source file without its directory, holds the whole
      // content.
      os.putNextEntry(new ZipEntry(uncompress.getName()));

      byte[] bytes = new byte[1024];
      int temp;
      while ((temp = is.read(bytes)) != -1) {
        os.write(bytes, 0, temp);
      }

      os.flush();
      // Closed before the source is deleted, so the archive is fully written first.
      os.close();

      // The source is removed only after a complete write; a failed delete is not treated as an
      // error.
      if (uncompress.delete()) {
        Log.d(TAG, uncompress.getPath() + "deleted");
      }

      Log.d("doCompress", System.currentTimeMillis() - t + "ms");
      isDone = true;

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return isDone;
  }


  /**
   * Returns an existing path unchanged, even if it is a directory; rejects a path ending in the
   * separator; otherwise creates missing parent directories and then an empty file.
   */
  public static File createFile(String filePath) {
    File file = new File(filePath);
    if (file.exists()) {
      return file;
    }

    if (filePath.endsWith(File.separator)) {
      Log.d(TAG, "The file [ " + filePath + " ] can not be a directory");
      return null;
    }

    if (file.getParentFile() != null &&
        !file.getParentFile().exists()) {
      Log.d(TAG, "creating parent directory...");
      if (!file.getParentFile().mkdirs()) {
        Log.d(TAG, "created parent directory failed.");
        return null;
      }
    }

    try {
      // createNewFile returns false when the file already exists, and that case is reported as
      // null.
      if (file.createNewFile()) {
        Log.d(TAG, "create file [ " + filePath + " ] success");
        return file;
      }
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      Log.d(TAG, "create file [ " + filePath + " ] failed");
      return null;
    }
  }

  public static File getCacheFile(String fileName) {
    // Resolves fileName under the app's files directory and creates it if missing; before init,
    // appRef is null and this throws.
    return ZipUtils.createFile(appRef.get().getFilesDir().getAbsolutePath() + File.separator + fileName);
  }

  public static void init(Application app) {
    appRef = new WeakReference<>(app);
  }

  /**
   * Expects a single-entry archive such as compressFile writes: each entry opens fileTo anew, so
   * with several entries only the last one's content remains.
   */
  public static void unzip(File fileFrom, File fileTo) throws IOException {
    ZipFile zipFile = new ZipFile(fileFrom);
    try {
      for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
        ZipEntry entry = (ZipEntry) entries.nextElement();

        InputStream in = zipFile.getInputStream(entry);
        try {
          FileOutputStream out = new FileOutputStream(fileTo);
          try {
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((len = in.read(buffer)) > 0) {
              out.write(buffer, 0, len);
            }
          } finally {
            out.close();
          }
        } finally {
          in.close();
        }
      }
    } finally {
      zipFile.close();
    }
  }

  public static File decompressFile(File compressed) {
    String compressedPath = compressed.getAbsolutePath();
    // strip the ".sc" suffix
    File uncompress = new File(compressedPath.substring(0, compressedPath.length() - 3));

    // Nothing is extracted when FileUtils.ensureFileExists returns false.
    if (FileUtils.ensureFileExists(uncompress)) {
      try {
        ZipUtils.unzip(compressed, uncompress);
      } catch (Exception e) {
        e.printStackTrace();
        Log.e(TAG, "解压文件出错");
      }
    }

    // Returned in every case, including after a caught extraction error.
    return uncompress;
  }
}
