/*
 * Guesses a text file's encoding from its bytes. A byte order mark decides directly; otherwise the
 * bytes are scanned for UTF-8 multi-byte sequences. The result is "asci", "UTF8", "Unicode" or
 * "UTF-8", and an empty file or an I/O error leaves the value found so far.
 */
package net.quamedor.equipment.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class EncodingDetector {
    public static String detectFileEncoding(String filePath) {
        BufferedInputStream stream = null;
        String encoding = "asci";

        try {
            byte[] buffer = new byte[3];
            stream = new BufferedInputStream(new FileInputStream(filePath));
            stream.mark(0);
            int bytesRead = stream.read(buffer, 0, 3);

            if (bytesRead == -1) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Ignore close failures.
                }
                return encoding;
            }

            boolean hasBom = false;
            // Bytes are signed: -1/-2 and -2/-1 are the two UTF-16 byte order marks FF FE and FE
            // FF, both reported as "Unicode"; -17/-69/-65 is the UTF-8 mark EF BB BF.
            if (
                !((buffer[0] == -1 && buffer[1] == -2)
                    || (buffer[0] == -2 && buffer[1] == -1))
            ) {
                if (buffer[0] == -17 && buffer[1] == -69 && buffer[2] == -65) {
                    encoding = "UTF8";
                    hasBom = true;
                }
            } else {
                encoding = "Unicode";
                hasBom = true;
            }

            stream.reset();
            if (!hasBom) {
                int current;
                while ((current = stream.read()) != -1) {
                    // 非法首字节或孤立的后续字节：停止检测
                    if (current >= 240 || (128 <= current && current <= 191)) {
                        return encoding;
                    }
                    // Bytes below 128 loop on; a lead in 224..239 needs two continuation bytes and
                    // ends the scan either way. For example E4 B8 AD returns "UTF-8", while E4 41
                    // returns "asci".
                    if ((128 > current || current > 191) && (192 > current || current > 223)) {
                        if (224 <= current && current <= 239) {
                            int next = stream.read();
                            if (128 <= next && next <= 191) {
                                next = stream.read();
                                if (128 <= next && next <= 191) {
                                    encoding = "UTF-8";
                                }
                            }
                            return encoding;
                        }
                    } else {
                        // Only leads in 192..223 reach here: C3 A9 sets "UTF-8" and scanning
                        // continues, while a lead followed by anything else returns.
                        int next = stream.read();
                        if (128 <= next && next <= 191) {
                            encoding = "UTF-8";
                            continue;
                        }
                        return encoding;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Ignore close failures.
                }
            }
        }

        return encoding;
    }

    /**
     * Makes the same decisions on unsigned values, except that FE FF maps to "UTF-16" rather than
     * "Unicode".
     */
    private static String detectBomCharset(int b1, int b2, int b3) {
        if (b1 == 255 && b2 == 254) {
            return "Unicode";
        }
        if (b1 == 254 && b2 == 255) {
            return "UTF-16";
        }
        return (b1 != 239 || b2 != 187 || b3 != 191) ? "asci" : "UTF8";
    }
}
