/*
 * Scrambles or unscrambles the start of a file in place by XORing each of its first bytes, up to
 * 56, with that byte's own offset, through a read-write memory mapping of the file's channel. XOR
 * with the same key undoes itself, so running the pass twice over the same byte gives back its
 * original value.
 */
package com.obdetia.combination.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileHeaderXor {
    
    public static boolean xorFileHeader (String audioPath){
        try
        {
            File file = new File(audioPath);  
            RandomAccessFile randomFile = new RandomAccessFile(file, "rw");  
            long filelength = randomFile.length(); 
            // Only min(56, file length) bytes are changed: a 20-byte file has offsets 0 to 19
            // processed.
            int length = 56;
            if (filelength<56) {
                length = (int)filelength;
            } 
            FileChannel fc= randomFile.getChannel(); 
            // 56 个字节的头文件加密
            MappedByteBuffer byteBuffer=fc.map(FileChannel.MapMode.READ_WRITE, 0, 56);  
            for (int i = 0 ; i<length ; i++) {
                byte temp = byteBuffer.get(i);
                // The key is the offset cut to a byte: offset 3 holding 0x10 becomes 0x13, and
                // 0x13 XOR 3 gives back 0x10.
                byte a = (byte)i ;
                temp = (byte) (temp^a); 
                byteBuffer.put(i, temp); 
            } 
            // force writes the mapped changes back to the file before the channel and the file are
            // closed.
            byteBuffer.force();
            byteBuffer.clear();  
            fc.close();
            randomFile.close();
            return true ;
        } catch (Exception e) {
            // Any failure is printed and reported as false; true comes back only after the loop,
            // force and both closes have completed.
            e.printStackTrace();
        }
        return false ;
    }
}
