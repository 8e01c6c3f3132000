/*
 * Reads a resource that is split into numbered page resources as one continuous big-endian byte
 * stream. setup builds a path key from the given key, opens page 0, reads two header ints to learn
 * the page size and total size, then seeks back to 0. readByte and read take bytes from the
 * current page stream; when position reaches pageLimit they close it and open the next page.
 * position is therefore an offset within the current page, not within the whole resource. seek
 * maps an absolute offset to a page and an in-page remainder, then skips forward, reopening the
 * page when it must move backward or to another page.
 */
import java.io.IOException;
import java.io.InputStream;

public final class StreamReader extends ByteSource {
    public InputStream stream;
    /**
     * Bytes consumed from the current page; openPage resets it to 0 and every read or skip adds to
     * it.
     */
    public int position;
    public int totalSize;
    public int pageSize;
    public byte[] scratch = new byte[4];
    public TextBuffer pageKey = new TextBuffer();
    /**
     * Byte count of the current page; openPage gives full pages pageSize and the final page
     * whatever is left of totalSize.
     */
    public int pageLimit;
    public int pageIndex;

    public StreamReader(TextBuffer key) {
        setup(key);
    }

    public final byte readByte() {
        // When the current page is used up, move to the next numbered page before reading.
        if (position >= pageLimit) {
            closeStream();
            pageIndex++;
            this.openPage(pageIndex);
        }

        byte[] b = scratch;
        readOne: {
            try {
                int n;
                do {
                    // Retries while read returns 0 bytes; a result of 1 leaves the loop with the
                    // byte in scratch.
                    n = stream.read(b, 0, 1);
                    if (n >= 1) {
                        break readOne;
                    }
                } while (n >= 0);

                throw new IOException();
            } catch (Exception e) {
                // read errors are ignored
            }
        }

        position++;
        return b[0];
    }

    public final int readInt() {
        byte[] bytes = scratch;
        read(bytes, 0, 4);
        // Big-endian assembly: bytes 01 02 03 04 give 0x01020304. Masking with 0xff stops negative
        // bytes from sign-extending into the higher bits.
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | bytes[3] & 0xff;
    }

    private static InputStream openResource(String path) {
        // Looks the path up through this class; Class.getResourceAsStream returns
        // null when nothing matches, and openPage turns that into a null stream.
        return StreamReader.class.getResourceAsStream(path);
    }

    public final int read(byte[] buffer, int offset, int len) {
        int remaining = len;
        int end = offset + len;

        do {
            // Bytes still left in this page; when none are left the next page opens and its whole
            // pageLimit becomes available.
            int n = pageLimit - position;
            if (n <= 0) {
                closeStream();
                pageIndex++;
                this.openPage(pageIndex);
                n = pageLimit;
            }

            // Each pass reads no more than the current page holds, so a request that spans pages
            // is split: 10 bytes with 4 left in the page reads 4, then 6 from the next page.
            int chunk = MathUtil.min(remaining, n);
            readChunk: {
                try {
                    int done = 0;
                    do {
                        // The write index end - remaining + done is offset plus the bytes copied
                        // by earlier chunks plus this chunk's progress so far.
                        done += stream.read(buffer, end - remaining + done, chunk - done);
                        if (done == chunk) {
                            break readChunk;
                        }
                    } while (done >= 0);

                    throw new IOException();
                } catch (Exception e) {
                    // read errors are ignored
                }
            }

            position += chunk;
            remaining -= chunk;
        } while (remaining > 0);

        // Returns the requested length.
        return len;
    }

    public final void seek(int target) {
        int total = totalSize;
        int size = pageSize;
        int page;
        int remainder;
        // Targets at or past the end clamp to the end of the last page: total 10000 with size 4096
        // gives page (9999)/4096 = 2 and remainder 10000 - 8192 = 1808.
        if (target >= total) {
            page = (total - 1) / size;
            remainder = total - page * size;
        } else {
            // Within range, target 5000 with size 4096 gives page 1 and remainder 904.
            page = target / size;
            remainder = target % size;
        }

        // On the same page and not behind the current position, only the gap is skipped; otherwise
        // the page is reopened, which resets position to 0, and the whole remainder is skipped.
        if (page == pageIndex && remainder >= position) {
            remainder -= position;
        } else {
            pageIndex = page;
            closeStream();
            this.openPage(pageIndex);
        }

        int skipped = 0;
        int n = -1;

        try {
            // skip may return fewer bytes than asked for, so the loop repeats until the remainder
            // is reached or skip returns 0.
            for (; skipped < remainder && n != 0; skipped += n) {
                n = (int) stream.skip(remainder - skipped);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.position += skipped;
    }

    private boolean hasStream() {
        return stream != null;
    }

    private void setup(TextBuffer key) {
        // The page path is the key wrapped in a one-character prefix and suffix; getPageStream
        // appends the page number to it.
        pageKey.set(TextBuffer.fromChar((short) 47).concat(key).concat(TextBuffer.fromChar((short) 46)));
        this.openPage(0);

        // If page 0 cannot be opened, the reader keeps a null stream and zero sizes.
        final boolean opened = hasStream();
        if (!opened) {
            return;
        }

        // Temporary limits let the header be read from page 0. pageSize is still 0, so openPage
        // will not overwrite pageLimit during this stage.
        totalSize = 4096;
        pageLimit = totalSize;

        // header: page size, then total size
        int firstValue = this.readInt();
        int secondValue = this.readInt();
        position += 8;

        int pageSizeCandidate;
        // The first value becomes the page size only if it is nonzero and no larger than the
        // total; otherwise the whole resource is one page. For example, 4096 and 10000 give
        // 4096-byte pages, while 0 and 500 give a single 500-byte page.
        if (firstValue != 0 && secondValue >= firstValue) {
            pageSizeCandidate = firstValue;
        } else {
            pageSizeCandidate = secondValue;
        }

        this.pageLimit = pageSizeCandidate;
        this.totalSize = secondValue;
        this.pageSize = this.pageLimit;
        // position is past 0 here, so seek(0) reopens page 0 and leaves the stream at its first
        // byte with position 0.
        this.seek(0);
    }

    private void closeStream() {
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        stream = null;
    }

    private void openPage(int index) {
        // Pages before count are full. The page at index count gets the leftover: total 10000 with
        // size 4096 gives count 2, so page 2 has a limit of 1808. When the total is an exact
        // multiple of the page size, that page's limit is 0.
        if (pageSize > 0) {
            int count = totalSize / pageSize;
            int limit;
            if (index < count) {
                limit = pageSize;
            } else {
                limit = totalSize - pageSize * count;
            }

            pageLimit = limit;
        }

        position = 0;
        InputStream pageStream = getPageStream(index);
        if (pageStream == null) {
            this.stream = null;
            return;
        }

        this.stream = pageStream;
    }

    private InputStream getPageStream(int pageNum) {
        TextBuffer fullPath = pageKey.concat(new TextBuffer(pageNum));
        String path = StringUtil.toJavaString(fullPath);
        return openResource(path);
    }
}
