/*
 * Sends a file as an HTTP request body that can resume partway through, reporting progress as it
 * writes. The entity holds totalLength and writtenLength. writeTo seeks the file to writtenLength
 * and pushes bytes through a CountingOutputStream, which advances writtenLength and calls the
 * ProgressCallback. Call setTotalLength before a request to set where the next write starts.
 */
package com.soldarex.download;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import com.renbevik.ssms.utils.Logger;

import org.apache.http.entity.FileEntity;

public class CountingFileEntity extends FileEntity {

    private CountingOutputStream countingStream;
    private OutputStream lastOutput;

    Logger log = new Logger("CountingFileEntity", true);
    ProgressCallback listener;
    long totalLength = 0;
    long writtenLength = 0;
    boolean cutTest;

    public CountingFileEntity(File file, String contentType, ProgressCallback listener) {
        super(file, contentType);
        this.listener = listener;
        cutTest = false;
    }

    public CountingFileEntity(File file, String contentType, ProgressCallback listener, boolean cutTest) {
        super(file, contentType);
        this.listener = listener;
        this.cutTest = cutTest;
    }

    /**
     * With totalLength 0, getContentLength reports the whole file size instead of the remainder.
     */
    public void setTotalLength(long totalLength, long writtenLength) {
        this.totalLength = totalLength;
        this.writtenLength = writtenLength;
    }

    @Override
    public long getContentLength() {
        // Reports only the bytes still to send: totalLength 1000 with writtenLength 400 gives 600.
        return totalLength != 0 ? totalLength - writtenLength : super.getContentLength();
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        // A new wrapper is made only when a different stream arrives, so repeated calls on one
        // stream keep the same counter.
        if (lastOutput == null || lastOutput != outStream) {
            lastOutput = outStream;
            countingStream = new CountingOutputStream(this, outStream);
        }

        if (countingStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        RandomAccessFile iStream = null;
        try {
            iStream = new RandomAccessFile(this.file, "r");
            // resume from the already written position
            iStream.seek(writtenLength);
            byte[] toRead = new byte[4096];
            int l;
            while ((l = iStream.read(toRead)) != -1) {
                countingStream.write(toRead, 0, l);
            }
            countingStream.flush();
        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
    }


}
