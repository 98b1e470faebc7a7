/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable, whose decoder is a native
 * library that exists only for Android. It reads the GIF for real (size, frames, each frame's
 * delay, the loop count) and plays it: the current frame advances with time on the main looper and
 * the listeners hear the end of each loop. It draws a plain placeholder: the frame's area filled
 * with the colour of its first pixel.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private int width;
    private int height;
    /** 0 plays forever; a GIF without the NETSCAPE2.0 extension plays once. */
    private int loopCount = 1;
    private final List<Integer> delays = new ArrayList<>();
    private final List<Integer> colours = new ArrayList<>();

    private volatile int currentFrame;
    private int loop;
    private boolean running;
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::advance;
    private final Paint paint = new Paint();
    private int alpha = 255;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            try {
                parse(ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN));
            } catch (BufferUnderflowException e) {
                throw new IOException("GIF ends early: " + assetName);
            }
        }
        if (delays.isEmpty()) {
            throw new IOException("no frame in " + assetName);
        }
        start();
    }

    private void parse(ByteBuffer b) throws IOException {
        byte[] signature = new byte[6];
        b.get(signature);
        if (!new String(signature, StandardCharsets.US_ASCII).startsWith("GIF")) {
            throw new IOException("not a GIF");
        }
        width = b.getShort() & 0xFFFF;
        height = b.getShort() & 0xFFFF;
        int packed = b.get() & 0xFF;
        b.get();
        b.get();
        int[] globalTable = (packed & 0x80) != 0 ? colourTable(b, 2 << (packed & 7)) : null;
        int delay = 0;
        while (true) {
            int block = b.get() & 0xFF;
            if (block == 0x3B) {
                return;
            } else if (block == 0x21) {
                int label = b.get() & 0xFF;
                byte[] first = subBlock(b);
                if (first.length == 0) {
                    continue;
                }
                if (label == 0xF9 && first.length >= 3) {
                    delay = ((first[1] & 0xFF) | (first[2] & 0xFF) << 8) * 10;
                } else if (label == 0xFF && new String(first, StandardCharsets.US_ASCII).equals("NETSCAPE2.0")) {
                    byte[] data = subBlock(b);
                    if (data.length == 0) {
                        continue;
                    }
                    if (data.length >= 3 && data[0] == 1) {
                        loopCount = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
                    }
                }
                skipSubBlocks(b);
            } else if (block == 0x2C) {
                b.position(b.position() + 8);
                int imagePacked = b.get() & 0xFF;
                int[] table = (imagePacked & 0x80) != 0 ? colourTable(b, 2 << (imagePacked & 7)) : globalTable;
                int codeSize = b.get() & 0xFF;
                byte[] data = subBlock(b);
                if (data.length > 0) {
                    skipSubBlocks(b);
                }
                int index = firstPixel(data, codeSize);
                // The stored colour ignores the transparent index and disposal method from the
                // graphic control block, and the frame's offset and size skipped above, so every
                // frame fills the whole bounds in one colour. The library instead draws each
                // decoded frame over the previous canvas according to those fields.
                colours.add(table != null && index >= 0 && index < table.length ? table[index] : 0);
                // browsers and the library play delays under 20 ms as 100 ms
                delays.add(delay < 20 ? 100 : delay);
                delay = 0;
            } else {
                throw new IOException("unknown GIF block " + block);
            }
        }
    }

    private static int[] colourTable(ByteBuffer b, int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xFF000000 | (b.get() & 0xFF) << 16 | (b.get() & 0xFF) << 8 | (b.get() & 0xFF);
        }
        return table;
    }

    private static byte[] subBlock(ByteBuffer b) {
        byte[] data = new byte[b.get() & 0xFF];
        b.get(data);
        return data;
    }

    private static void skipSubBlocks(ByteBuffer b) {
        int size;
        while ((size = b.get() & 0xFF) != 0) {
            b.position(b.position() + size);
        }
    }

    /** The colour index of the first pixel: the first LZW code after the optional clear code. */
    private static int firstPixel(byte[] data, int minCodeSize) {
        int bits = minCodeSize + 1;
        long acc = 0;
        for (int i = 0; i < Math.min(data.length, 6); i++) {
            acc |= (long) (data[i] & 0xFF) << (8 * i);
        }
        int mask = (1 << bits) - 1;
        int code = (int) (acc & mask);
        return code == 1 << minCodeSize ? (int) ((acc >> bits) & mask) : code;
    }

    private void advance() {
        if (!running) {
            return;
        }
        if (currentFrame < delays.size() - 1) {
            currentFrame++;
        } else {
            int ended = loop++;
            boolean finished = loopCount != 0 && loop >= loopCount;
            if (finished) {
                running = false;
            } else {
                currentFrame = 0;
            }
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(ended);
            }
            if (finished) {
                return;
            }
        }
        invalidateSelf();
        if (running) {
            handler.postDelayed(nextFrame, delays.get(currentFrame));
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public int getCurrentFrameIndex() {
        return currentFrame;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(nextFrame, delays.get(currentFrame));
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(colours.get(currentFrame));
        paint.setAlpha(alpha);
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
