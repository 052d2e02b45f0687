/*
 * Encrypts and decrypts UTF-8 strings with DES, using the Base32 class to turn ciphertext into
 * text and back. The string methods convert between text and bytes and delegate to the byte
 * methods, which build a fresh Cipher and key from the key string on each call. Every failure is
 * rethrown as a RuntimeException.
 */
package net.quamedor.equipment.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

    private static final String CHARSET_UTF8 = "UTF-8"; // 字符集
    private static final String ALGORITHM_DES = "DES"; // 加密算法类型
    /**
     * Used only by the one-argument decrypt; both encrypt methods take an explicit key.
     */
    private static final String DEFAULT_KEY = "YOUR_DES_KEY_PLACEHOLDER"; // 默认密钥（仅当未传入密钥时使用）
    public static final String SECONDARY_KEY = "YOUR_SECONDARY_DES_KEY_PLACEHOLDER"; // 备用密钥

    public static final String DEFAULT_PASSWORD = "YOUR_DEFAULT_PASSWORD";//默认透传密码

    /**
     * 解密 - 使用默认密钥
     */
    public static String decrypt(String encryptStr) {
        return decryptWithKey(encryptStr, DEFAULT_KEY);
    }

    /**
     * 解密方法 - 使用传入的密钥
     *
     * @param encryptStr 密文
     * @param key        解密密钥
     * @return 明文
     */
    public static String decryptWithKey(String encryptStr, String key) {
        try {
            final byte[] bytesRet = Base32.decode(encryptStr);
            byte[] bytesRet2 = decryptBytes(bytesRet, key);
            return new String(bytesRet2, CHARSET_UTF8);
        } catch (Exception e) {
            // Any failure from Base32 decoding, decryption or UTF-8 conversion surfaces here with
            // the input text in the message.
            throw new RuntimeException("解密异常[" + encryptStr + "]:", e);
        }
    }

    /**
     * 对一段字节组进行解密方法 - 使用传入的密钥
     *
     * @param bytes 加密字节组
     * @param key   解密密钥
     * @return 解密字节组
     */
    public static byte[] decryptBytes(byte[] bytes, String key) {
        try {
            // The bare algorithm name leaves mode and padding to the security provider's defaults,
            // so both ends must use providers that agree.
            final Cipher instance = Cipher.getInstance(ALGORITHM_DES);
            instance.init(Cipher.DECRYPT_MODE, buildKey(key));
            return instance.doFinal(bytes);
        } catch (Exception e) {
            throw new RuntimeException("字节解密异常", e);
        }
    }

    /**
     * 加密方法 - 使用传入的密钥
     *
     * @param decryptStr 明文
     * @param key        加密密钥
     * @return 密文
     */
    public static String encrypt(String decryptStr, String key) {
        try {
            byte[] toEncryptBytes = decryptStr.getBytes(CHARSET_UTF8);
            final byte[] bytesRet = encryptBytes(toEncryptBytes, key);
            return Base32.encode(bytesRet);
        } catch (Exception e) {
            throw new RuntimeException("加密异常", e);
        }
    }

    /**
     * 对一段字节组进行加密方法 - 使用传入的密钥
     *
     * @param bytes 明文字节组
     * @param key   加密密钥
     * @return 密文字节组
     */
    public static byte[] encryptBytes(byte[] bytes, String key) {
        try {
            final Cipher instance = Cipher.getInstance(ALGORITHM_DES);
            instance.init(Cipher.ENCRYPT_MODE, buildKey(key));
            return instance.doFinal(bytes);
        } catch (Exception e) {
            throw new RuntimeException("字节加密异常", e);
        }
    }

    /**
     * 生成密钥
     */
    public static Key buildKey(String keyStr) {
        try {
            // DESKeySpec takes the first 8 bytes of the UTF-8 key, ignores the rest and rejects
            // shorter keys, which becomes the wrapped exception below.
            final DESKeySpec dks = new DESKeySpec(keyStr.getBytes(CHARSET_UTF8));
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_DES);
            return keyFactory.generateSecret(dks);
        } catch (Exception e) {
            throw new RuntimeException("生成密钥异常", e);
        }
    }


    /**
     * Round-trip check: encrypting and then decrypting with the same key should print the original
     * message.
     */
    public static void main(String[] args) {
        String msg = "10000000000";
        String pwd = "YOUR_DES_KEY_PLACEHOLDER";

        String es = encrypt(msg, pwd);
        System.out.println("密文===" + es);
        String transfer = decryptWithKey(es, pwd);
        System.out.println("明文===" + transfer);
    }

}
