/*
 * Packs the GIF header's width and height (bytes 6–9) into the handle for getWidth and getHeight
 * to unpack.
 */
package stub;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in for android-gif-drawable's native decoder, which can't load in a JVM: a GIF
 * opens as a handle that holds its logical screen size. No frame is decoded.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        byte[] header = new byte[10];
        if (in.read(header) < 10) {
            throw new IOException("Not a GIF");
        }
        int width = (header[6] & 0xFF) | (header[7] & 0xFF) << 8;
        int height = (header[8] & 0xFF) | (header[9] & 0xFF) << 8;
        return (long) width << 16 | height | 1L << 40;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return (int) (handle >> 16 & 0xFFFF);
    }

    @Implementation
    protected static int getHeight(long handle) {
        return (int) (handle & 0xFFFF);
    }
}
