/*
 * Turns a list into text and back: Java serialization, then DESede in ECB mode with PKCS5 padding
 * under a fixed built-in key, then Base64. The private helpers swallow crypto errors and return
 * null, so callers of list2String and string2List see a null result for those errors rather than
 * an exception. Serialization I/O errors do propagate. Each encrypt or decrypt call rebuilds the
 * key and the Cipher.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.Key;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDES {

    // 加密算法
    private static final String KEY_ALGORITHM = "DESede";
    // 默认的加密算法
    private static final String DEFAULT_CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";

    // 密匙
    private static byte[] key = "PLACEHOLDER_TRIPLE_DES_KEY".getBytes();

    /**
     * 把字节数组转换成密钥
     */
    private static Key toKey() throws Exception {

        // DESedeKeySpec takes the first 24 bytes of the array as the three DES keys.
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory skf = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        return skf.generateSecret(dks);
    }


    /**
     * 加密
     *
     * @param data 字节数据
     * @return 加密后的数据
     */
    private static byte[] encrypt(byte[] data) throws Exception {

        // ECB uses no IV, so equal plaintext always yields equal ciphertext. PKCS5 pads to whole
        // 8-byte blocks: 20 bytes become 24, and 16 bytes also become 24 because a full padding
        // block is added.
        Key deskey = toKey();
        // 实例化
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        // 初始化，设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        return cipher.doFinal(data);
    }

    /**
     * 加密
     *
     * @param data 字节数据
     * @return 加密后的数据
     */
    private static String encryptAndBase64(byte[] data) {
        // Null or empty input returns null without encrypting. Base64.DEFAULT inserts line breaks,
        // which Base64.decode accepts.
        String value = null;
        if (data != null && data.length != 0) {
            try {
                value = Base64.encodeToString(encrypt(data), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 解密
     *
     * @param data 字节数据
     * @return 解密后的数据
     */
    private static byte[] decrypt(byte[] data) throws Exception {

        // Input must be a whole number of 8-byte blocks with valid padding, else doFinal throws.
        Key deskey = toKey();
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, deskey);

        return cipher.doFinal(data);
    }

    /**
     * 解密
     *
     * @param token 字符串数据
     * @return 解密后的数据
     */
    private static byte[] decryptAndBase64(String token) {
        // A null token gives null; bad Base64, a wrong key or bad padding also end in null.
        byte[] value = null;
        if (token != null) {
            try {
                value = decrypt(Base64.decode(token, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 将集合转换成加密的字符串.
     */
    public static <T> String list2String(List<T> list) throws IOException {

        // Every list element must be Serializable, or writeObject throws NotSerializableException
        // to the caller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(list);
        String listString = encryptAndBase64(baos.toByteArray());
        oos.close();
        return listString;
    }

    /**
     * 将解密的字符串还原成集合
     */
    public static <T> List<T> string2List(String str) throws StreamCorruptedException, IOException {

        // The cast below is unchecked, so element types are not verified here; a mismatch shows up
        // only where the caller reads an element.
        byte[] decBase64 = decryptAndBase64(str);
        if (decBase64 == null) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(decBase64);
        // Throws StreamCorruptedException if the decrypted bytes lack a serialization header.
        ObjectInputStream ois = new ObjectInputStream(bais);
        List<T> stringList = null;
        try {
            stringList = (List<T>) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return stringList;
    }

}
