/*
 * Stand-in for the Mix / Lite translation earphone (a device that can't be had on a JVM): under
 * Robolectric it puts a bonded, connected Bluetooth device named "JoveTrans Mix" or
 * "JoveTrans Lite" on the phone (with EarphoneAdapterShadow, EarphoneDeviceShadow and
 * EarphoneSocketShadow, registered in robolectric.properties) and, on each SPP socket the app
 * connects, answers the earphone protocol from its own state:
 *   BA 05 -> AB 03 01 (HFP connected)      BA 01 / FA / FB -> AB 12 (started, out of the box)
 *   BA 08 -> AB 88 left right (battery)    BA 27 / 28 -> AB A7 / A8, then AB 01 / 02 (click)
 *   BA 04 -> AB 44 01 / 00 (earbuds linked or not)   BA 03 -> AB 83 (exit)   BA 12 / 22: no answer
 * and sends, on demand, a click (AB 01 / 02), press (AB 61 / 63), release (AB 62 / 64) or double
 * click (AB 65 / 67) of the left (1) or right (2) earbud, and AB 44 01 / 00 when its earbuds link or
 * unlink. One answer is sent per read of the app (which reads at most 24 bytes and handles one
 * answer per read), all from one thread per link (the pipes break when their writer thread ends).
 * Its audio link (SCO) comes up when the app starts SCO (EarphoneAudioShadow); no sound goes over it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Earphone {

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private static volatile Earphone current;

    public final String name;
    public final String address;
    private volatile int batteryLeft = 100;
    private volatile int batteryRight = 100;
    private volatile boolean linked = true;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile Link link;
    private volatile int links;

    private Earphone(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Sets up the phone's Bluetooth for this run (Bluetooth on) with a connected earphone: "mix",
     * "lite", or "none" for no earphone. Call it inside the Robolectric run, before the app looks.
     *
     * @return the earphone, or null for "none"
     */
    public static Earphone setUp(String kind) {
        if (current != null) {
            current.hangUp();
            current = null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        if ("mix".equalsIgnoreCase(kind)) {
            current = new Earphone("JoveTrans Mix", "5C:00:00:00:00:01");
        } else if ("lite".equalsIgnoreCase(kind)) {
            current = new Earphone("JoveTrans Lite", "5C:00:00:00:00:02");
        } else if ("none".equalsIgnoreCase(kind)) {
            shadowOf(adapter).setBondedDevices(Collections.emptySet());
            return null;
        } else {
            throw new IllegalArgumentException("earphone: mix, lite or none, not " + kind);
        }
        BluetoothDevice device = adapter.getRemoteDevice(current.address);
        shadowOf(device).setName(current.name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setConnected(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return current;
    }

    public static Earphone mix() {
        return setUp("mix");
    }

    public static Earphone lite() {
        return setUp("lite");
    }

    /** The earphone connected to the phone, or null. */
    public static Earphone current() {
        return current;
    }

    /** Battery levels in percent, as the next BA 08 is answered. */
    public void setBattery(int left, int right) {
        batteryLeft = left;
        batteryRight = right;
    }

    /** The two earbuds find or lose each other; the app hears it at once. */
    public void setLinked(boolean linked) {
        this.linked = linked;
        send(0xAB, 0x44, linked ? 1 : 0);
    }

    public void click(int side) {
        send(0xAB, side == LEFT ? 0x01 : 0x02);
    }

    public void press(int side) {
        send(0xAB, side == LEFT ? 0x61 : 0x63);
    }

    public void release(int side) {
        send(0xAB, side == LEFT ? 0x62 : 0x64);
    }

    public void doubleClick(int side) {
        send(0xAB, side == LEFT ? 0x65 : 0x67);
    }

    /** The commands the app sent, oldest first, e.g. "BA,08". */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** How many SPP links the app has opened to this earphone. */
    public int links() {
        return links;
    }

    /** Whether an SPP link from the app is open. */
    public boolean isLinkOpen() {
        Link l = link;
        return l != null && l.socket.open();
    }

    void answer(EarphoneSocketShadow socket) {
        hangUp();
        links++;
        link = new Link(socket);
        link.start();
    }

    private void hangUp() {
        Link l = link;
        if (l != null) {
            l.interrupt();
            link = null;
        }
    }

    /** Queues a packet for the app on the open link; with no link it goes nowhere. */
    private void send(int... bytes) {
        Link l = link;
        if (l == null) {
            return;
        }
        byte[] packet = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            packet[i] = (byte) bytes[i];
        }
        l.out.add(packet);
    }

    private void onCommand(int command, byte[] all) {
        StringBuilder text = new StringBuilder();
        for (byte b : all) {
            text.append(text.length() == 0 ? "" : ",").append(String.format("%02X", b & 0xFF));
        }
        received.add(text.toString());
        switch (command) {
            case 0x05:
                send(0xAB, 0x03, 0x01);
                break;
            case 0x01:
            case 0xFA:
            case 0xFB:
                send(0xAB, 0x12);
                break;
            case 0x08:
                send(0xAB, 0x88, batteryLeft, batteryRight);
                break;
            case 0x27:
                send(0xAB, 0xA7);
                click(LEFT);
                break;
            case 0x28:
                send(0xAB, 0xA8);
                click(RIGHT);
                break;
            case 0x04:
                send(0xAB, 0x44, linked ? 1 : 0);
                break;
            case 0x03:
                send(0xAB, 0x83);
                break;
            default:
                break;
        }
    }

    /** The earphone's end of one SPP socket: reads the app's commands, writes the answers. */
    private final class Link extends Thread {
        final EarphoneSocketShadow socket;
        final Queue<byte[]> out = new ConcurrentLinkedQueue<>();

        Link(EarphoneSocketShadow socket) {
            super("earphone-link");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            InputStream fromApp = socket.getOutputStreamSink();
            OutputStream toApp = socket.getInputStreamFeeder();
            InputStream appReads = socket.appInput();
            byte[] buffer = new byte[256];
            try {
                while (socket.open() && !isInterrupted()) {
                    int available = fromApp.available();
                    if (available > 0) {
                        commands(buffer, fromApp.read(buffer, 0, Math.min(available, buffer.length)));
                    }
                    byte[] next = out.peek();
                    if (next != null && appReads.available() == 0) {
                        out.poll();
                        try {
                            toApp.write(next);
                            toApp.flush();
                        } catch (IOException e) {
                            System.out.println("earphone: the app does not read its socket: " + e.getMessage());
                        }
                    }
                    Thread.sleep(5);
                }
            } catch (IOException | InterruptedException e) {
                // the link is over
            }
        }

        /** Splits what was read into commands: each starts with BA. */
        private void commands(byte[] buffer, int length) {
            int start = -1;
            for (int i = 0; i <= length; i++) {
                if (i == length || (buffer[i] & 0xFF) == 0xBA) {
                    if (start >= 0 && i - start >= 2) {
                        byte[] command = new byte[i - start];
                        System.arraycopy(buffer, start, command, 0, command.length);
                        onCommand(command[1] & 0xFF, command);
                    }
                    start = i;
                }
            }
        }
    }
}
