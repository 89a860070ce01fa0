/*
 * Drains an InputStream into one byte array, reading 1024 bytes at a time; an empty stream yields
 * a zero-length array.
 */
package com.evvaren.meytamcorp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppHelper {
    // Lee todo el stream y lo devuelve como arreglo de bytes
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        // Copies only the len bytes that each read filled; closing the stream is left to the
        // caller.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
