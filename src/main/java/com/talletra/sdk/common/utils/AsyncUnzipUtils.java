/*
 * Extracts a zip archive into an output directory on an AsyncTask worker thread and reports
 * success as a Boolean. doInBackground creates the directory if needed and empties it. It then
 * writes each entry, rejecting any entry whose resolved path lies outside the directory. The
 * archive is deleted after all entries are written. Entry names are re-decoded from ISO-8859-1
 * bytes as GB2312, both for directories and, through getRealFileName, for file paths. It returns
 * false when the archive is missing or not a regular file, or when an IOException occurs.
 */
package com.talletra.sdk.common.utils;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压文件
 */
public class AsyncUnzipUtils extends AsyncTask<Void, Void, Boolean> {
    protected File zipFile;
    protected File outputDir;

    public AsyncUnzipUtils(File in, File out) {
        zipFile = in;
        outputDir = out;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        try {
            // A null, missing or non-file input skips everything and returns false without
            // touching outputDir.
            if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                // Every child is deleted with its contents, so no old folder stays beside the new
                // one.
                if (outputDir.list().length > 0) {
                    //删除文件夹内数据
                    String[] fileList = outputDir.list();
                    for (String fileName : fileList) {
                        File f = new File(outputDir, fileName);
                        deleteFile(f);
                    }
                }
                ZipFile zip = new ZipFile(zipFile);
                Enumeration<?> enumeration = zip.entries();
                ZipEntry zipEntry = null;
                byte[] buffer = new byte[1024];
                // Entries are handled in archive order. A directory entry is made with mkdir,
                // which creates no parents, while file entries get their parent folders from
                // getRealFileName.
                while (enumeration.hasMoreElements()) {
                    zipEntry = (ZipEntry) enumeration.nextElement();
                    if (zipEntry.isDirectory()) {
                        //解决中文乱码问题
                        File unzipFile = new File(new String((outputDir.getAbsolutePath() + File.separator + zipEntry.getName()).getBytes("8859_1"), "GB2312"));
                        if (!isInsideDir(outputDir, unzipFile)) {
                            throw new IOException("Zip entry outside output directory: " + zipEntry.getName());
                        }
                        unzipFile.mkdir();
                        continue;
                    }
                    // The raw entry name is checked before decoding and the decoded path after it.
                    // One failing entry throws, which ends the whole extraction and leaves files
                    // already written in place.
                    if (!isInsideDir(outputDir, new File(outputDir, zipEntry.getName()))) {
                        throw new IOException("Zip entry outside output directory: " + zipEntry.getName());
                    }
                    File outFile = getRealFileName(outputDir.getAbsolutePath(), zipEntry.getName());
                    if (!isInsideDir(outputDir, outFile)) {
                        throw new IOException("Zip entry outside output directory: " + zipEntry.getName());
                    }
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
                    InputStream is = new BufferedInputStream(zip.getInputStream(zipEntry));
                    int readLen = 0;
                    // Copies the entry in chunks of up to 1024 bytes through the shared buffer
                    // until read returns -1 at the end of the entry.
                    while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, readLen);
                    }
                    is.close();
                    os.close();
                }
                zip.close();
                // Reached only after every entry was written, so a failed run keeps the archive.
                zipFile.delete();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Depth-first: children are deleted before their parent, since File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. The separator suffix stops a
     * sibling from matching: /data/out2 does not start with "/data/out/".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Example: baseDir /x and name a/b/c.txt create folders /x/a/b and return /x/a/b/c.txt; each
     * part is re-decoded as GB2312 on the way.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        // dirs is empty only for names made entirely of '/', such as "/", and then baseDir itself
        // is returned.
        if (dirs.length > 0) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        } else {
            return ret;
        }
    }
}
