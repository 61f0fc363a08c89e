/*
 * Reads the archive front to back through one ZipInputStream. For each entry it resolves the
 * canonical target path, checks that path against the canonical destination, and then either makes
 * the folder or copies the entry's bytes through extractFile. The stream is closed in the finally
 * block even on error. Files written before a failing entry stay on disk.
 */
package com.welrovio.deeptalk.setting.service;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the database zip that the box sends.
 */
public class UnzipUtility {

    private static final int BUFFER_SIZE = 4096;

    /**
     * Extracts every entry of zipFilePath under destDirectory, creating folders as needed and
     * replacing files of the same name. An entry whose path leads outside destDirectory is refused
     * with an IOException.
     */
    public void unzip(String zipFilePath, String destDirectory) throws IOException {
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            // The result of mkdirs isn't checked. If it fails, the later writes throw.
            destDir.mkdirs();
        }
        // Canonical paths resolve ".." and symbolic links, so base and each target are compared in
        // the same form.
        String base = destDir.getCanonicalPath();
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                String path = target.getCanonicalPath();
                // The separator is appended so that a sibling such as "/data/db2" doesn't pass for
                // base "/data/db". An entry "../x" resolves outside the base and is refused.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    extractFile(zipIn, target);
                }
                zipIn.closeEntry();
            }
        } finally {
            zipIn.close();
        }
    }

    private void extractFile(ZipInputStream zipIn, File target) throws IOException {
        // FileOutputStream truncates an existing file of the same name.
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // Here -1 marks the end of the current entry, not of the whole archive.
            while ((read = zipIn.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closes only the output. zipIn stays open for the next entry.
            out.close();
        }
    }
}
