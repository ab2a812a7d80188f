/*
 * Wraps the request output stream so every block write adds to the owning CountingFileEntity's
 * writtenLength and reports progress to its listener.
 */
package com.soldarex.download;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CountingOutputStream extends FilterOutputStream {

    final CountingFileEntity owner;
    private OutputStream out;

    public CountingOutputStream(CountingFileEntity owner, OutputStream out) {
        super(out);
        this.owner = owner;
        this.out = out;
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length)
            throws IOException {
        // cut test: drop the stream once to simulate an interrupted upload
        if (owner.cutTest) {
            // The flag is cleared first so only one write is cut; with out null the next line
            // throws NullPointerException, aborting the upload.
            owner.cutTest = false;
            owner.log.d("[Upload CountFileEntity] Upload cut test");
            out = null;
        }
        out.write(buffer, offset, length);
        owner.writtenLength += length;
        if (owner.listener != null) {
            // Progress is capped below the total: with totalLength 1000, reaching 1000 bytes
            // reports 999.
            if(owner.writtenLength >= owner.totalLength){
                long progress = 0;
                if(owner.totalLength>0){
                    progress = owner.totalLength -1;
                }
                owner.listener.onProgress(progress, owner.totalLength);
            }else{
                owner.listener.onProgress(owner.writtenLength, owner.totalLength);
            }
        }
    }

    @Override
    public void write(final int oneByte) throws IOException {
        // Single bytes go to the stream given at construction without being counted.
        super.write(oneByte);
    }

}
