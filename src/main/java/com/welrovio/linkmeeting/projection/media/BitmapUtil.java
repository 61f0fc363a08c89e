/*
 * Helpers for images: one writes a bitmap as JPEG into the app cache folder under the source
 * file's name, lowering quality step by step toward a size target. The other decodes a file at
 * half width and height.
 */
package com.welrovio.linkmeeting.projection.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    /**
     * Target size in whole kilobytes for the compressed JPEG.
     */
    private static final int STANDARD = 64;
    private static final int MB = 1048576;
    private static final int KB = 1024;


    public static File compressBmpToFile(Context conetext, Bitmap bmp, File srcFile) {
        String filename = srcFile.getName();
        Log.i(TAG, "源文件名：" + filename);
        String path = conetext.getCacheDir().getAbsolutePath() + File.separator + filename;
        Log.i(TAG, "临时文件路劲:" + path);
        File tempFile = new File(path);
        // A non-empty cached file with the same name is returned as is, without looking at bmp, so
        // two sources sharing a file name get the same result.
        if (tempFile.exists() && tempFile.length() > 0) {
            Log.i(TAG, "临时文件已存在，无需压缩,文件长度:" + tempFile.length() / KB);
            return tempFile;
        }

        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "临时文件创建出错:" + e.toString());
        }
        int quality = 95; // 这里就是最需要主要的地方, 100不压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 循环判断如果压缩后图片是否大于标准值,大于继续压缩
        int min = 70;
        // Quality starts at 95 and drops by 5 while the output is over 64 KB and quality is above
        // 70. So it tries 90, 85, 80, 75 and 70 at most, and the last result is kept even if still
        // large. Sizes use integer KB, so 65535 bytes counts as 63 KB and stops the loop.
        while (min < quality && baos.toByteArray().length / KB > STANDARD) {
            Log.i(TAG, "压缩中,压缩比:" + quality + ",压缩后的文件大小:" + (baos.toByteArray().length / KB));
            baos.reset(); // 重置baos即清空baos
            quality -= 5;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩options% 把压缩后的数据存放到baos中
        }
        Log.e(TAG, "压缩完毕,压缩比:" + quality + ",压缩后的文件大小:" + (baos.toByteArray().length / KB));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            //contains compressed data
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "文件读写出错:" + e.toString());
            // On a write failure the file is deleted, but the same File object is still returned.
            tempFile.delete();
        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return tempFile;
    }

    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, e.g. 4000x3000 decodes to 2000x1500, a quarter
        // of the pixels.
        newOpts.inSampleSize = 2;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;

        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

}
