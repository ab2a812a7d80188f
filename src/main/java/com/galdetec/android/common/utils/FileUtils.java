package com.galdetec.android.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

/**
 * 文件工具类：外部存储、文件读写、位图保存、音视频时长
 */
public class FileUtils {

    /** AMR-NB 各帧类型(0~15)一帧所占字节数，含一字节帧头 */
    private static final int[] AMR_FRAME_SIZES = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };
    private static final String AMR_HEADER = "#!AMR\n";

    /**
     * 外部存储(SD卡)是否可用
     */
    public static boolean checkExternalStorageExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录的绝对路径
     */
    public static String getSDRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 路径非空且文件存在
     */
    public static boolean checkFilePathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 创建文件，上级目录不存在时一并创建；文件已存在时直接返回
     */
    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 文件大小的显示文字，如 "512B"、"1.25KB"、"3.40MB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 音视频文件的时长(毫秒)。AMR 文件按帧计算(每帧20毫秒)，其它格式由 MediaMetadataRetriever 读取；
     * 读不到时为 0
     */
    public static int getAmrDuration(String path) {
        if (!checkFilePathExists(path)) {
            return 0;
        }
        File file = new File(path);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            byte[] header = new byte[AMR_HEADER.length()];
            if (raf.read(header) == header.length && AMR_HEADER.equals(new String(header, "ISO-8859-1"))) {
                long length = raf.length();
                long position = header.length;
                int frames = 0;
                while (position < length) {
                    raf.seek(position);
                    int frameType = (raf.read() >> 3) & 0x0F;
                    position += AMR_FRAME_SIZES[frameType];
                    frames++;
                }
                return frames * 20;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把输入流写入 dirPath/fileName，目录不存在时创建。流由本方法关闭
     *
     * @return 是否写入成功
     */
    public static boolean writeFile(InputStream in, String dirPath, String fileName) {
        OutputStream out = null;
        try {
            File file = createFile(dirPath + File.separator + fileName);
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * 把位图保存为 dirPath/fileName，文件名以 .png 结尾时存为 PNG，否则存为 JPEG
     *
     * @param dirPath 目录的绝对路径
     * @return 是否保存成功
     */
    public static boolean writeBitmap(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = createFile(dirPath + File.separator + fileName);
            out = new BufferedOutputStream(new FileOutputStream(file));
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            boolean result = bitmap.compress(format, 90, out);
            out.flush();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 把位图保存到外部存储下的 relativeDir/fileName
     *
     * @param relativeDir 相对于外部存储根目录的目录，如 StoragePaths.imagePath
     * @return 保存后文件的绝对路径，失败时为 null
     */
    public static String writeBitmapBackPath(Bitmap bitmap, String relativeDir, String fileName) {
        String dirPath = getSDRoot() + File.separator + relativeDir;
        if (writeBitmap(bitmap, dirPath, fileName)) {
            return dirPath + File.separator + fileName;
        }
        return null;
    }

    /**
     * 把可序列化对象写入文件
     *
     * @return 是否写入成功
     */
    public static boolean saveObject(Object object, File file) {
        ObjectOutputStream oos = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(object);
            oos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(oos);
        }
    }

    /**
     * 读取 saveObject 写入的对象；失败时为 null
     */
    public static Object readObject(File file) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ois);
            closeQuietly(fis);
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
