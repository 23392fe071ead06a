/*
 * Runs a connected Bluetooth socket on its own thread. The constructor takes the socket's input
 * and output streams. run() reads chunks in a loop and posts each one to the Handler as message
 * 17. write() sends bytes on the caller's thread, and cancel() closes the socket, which ends the
 * loop through a failed read. If getting either stream threw, both streams stay null.
 */
package ua.selvotor.androidgames.triada;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BluetoothThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final Handler handler;

    public BluetoothThread(BluetoothSocket socket, Handler handler) {
        this.handler = handler;
        this.socket = socket;
        // Temporaries let the final stream fields be assigned exactly once, even when one of the
        // getters throws.
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            Log.d("BLUETOOTH I/O", e.getMessage());
        }
        inputStream = tmpIn;
        outputStream = tmpOut;
    }


    public void  cancel()   {
        try {
            socket.close();
        } catch (IOException e) { }
    }
    public void write(byte[] bytes) {
        Log.e("BLUETOOTH", "writewritewritewrite=   MESSAGE_WRITE= 3  MESSAGE_READ= 17");
        try {
            outputStream.write(bytes);
        } catch (IOException e) {
            Log.e("BluetoothService", "Exception during write", e);
        }
    }


    @Override
    public void run() {
        byte[] buffer = new byte[256];
        // The buffer is reused for every read, so it holds 256 bytes at most per message.
        int bytes = 0;
        // Слушаем InputStream пока не произойдет исключение или конец потока
        while (true) {
            try {
                Log.e("BLUETOOTH", "Прослушиваем InputStream пока не произойдет исключение");
                // Читаем из InputStream
                bytes = inputStream.read(buffer);
                // A negative count means end of stream, which ends the thread just as an
                // IOException does.
                if (bytes < 0) break;

                String text = new String(buffer, 0, bytes);
                Log.e("data",text);

                // The copy is trimmed to the bytes read, so the receiver owns its array while the
                // next read overwrites the buffer. For example, a 5-byte read posts what 17, arg1
                // 5 and a 5-element array.
                handler.obtainMessage(17, bytes, 0, Arrays.copyOf(buffer, bytes)).sendToTarget();

            } catch (IOException e) {
                break;
            }
        }
    }

}
