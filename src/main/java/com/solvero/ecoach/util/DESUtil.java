/*
 * Encrypts a byte array with single DES in ECB mode, building the key through a SecretKeyFactory.
 * Any checked crypto failure, such as a key shorter than 8 bytes, is rethrown as an unchecked
 * IllegalStateException.
 */
package com.solvero.ecoach.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（ECB，PKCS5 补位），用于支付密码传输
 */
public class DESUtil {

    /**
     * @param data 明文
     * @param key  8 字节密钥
     */
    public static byte[] encode(byte[] data, byte[] key) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key)));
            // PKCS5 padding always adds 1 to 8 bytes, so 6 input bytes give 8 output bytes and 8
            // input bytes give 16.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
