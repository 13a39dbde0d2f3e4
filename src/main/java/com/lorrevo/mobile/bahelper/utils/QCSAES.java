/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, streaming through
 * 1024-byte buffers. Both file methods build their cipher with createCipher from a key string.
 * They return the output file on success and null once an I/O error or bad key has been printed.
 * getEncryptionDir gives a directory that callers can place such files in.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QCSAES {
    /**
     * Encryption reads plaintext through a CipherInputStream, so the padded final block comes out
     * of read once the input ends.
     */
    public static File encryptFile(File file, File out, String key) {
        FileInputStream is = null;
        FileOutputStream fos = null;
        try {
            is = new FileInputStream(file);
            fos = new FileOutputStream(out);
            Cipher cipher = createCipher(key, Cipher.ENCRYPT_MODE);

            CipherInputStream cis = new CipherInputStream(is, cipher);

            byte[] buffer = new byte[1024];
            int count;
            while ((count = cis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
                fos.flush();
            }
            // Closing the cipher stream also closes the underlying input stream. The finally block
            // closes both raw streams again on every path.
            cis.close();
            return out;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Here the cipher sits on the write side and the raw file is read directly.
     */
    public static File decryptFile(File file, File out, String key) {
        InputStream is = null;
        OutputStream out2 = null;
        try {
            Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
            is = new FileInputStream(file);
            out2 = new FileOutputStream(out);
            CipherOutputStream cos = new CipherOutputStream(out2, cipher);
            int b;
            byte[] buffer = new byte[1024];
            while ((b = is.read(buffer)) >= 0) {
                cos.write(buffer, 0, b);
            }
            // Closing the CipherOutputStream writes the final block and removes the padding;
            // without it the end of the plaintext would be lost.
            cos.close();
            return out;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                if (out2 != null) {
                    out2.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    public static Cipher createCipher(String key, int cipherMode) {
        Cipher cipher = null;
        try {
            // Key bytes come from the platform default charset and must total 16, 24 or 32 bytes.
            // Any other length fails init with InvalidKeyException, which is rethrown as
            // IllegalArgumentException and caught by both file methods, which then return null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Both modes use the same IV, which decryption needs in order to undo encryption.
            cipher.init(cipherMode, secretKeySpec, new IvParameterSpec(ivParameter.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Starts from the conventional Android/data/<package>/cache/fileEncryption path. When storage
     * is mounted and the app's external cache directory is available, it uses that directory
     * instead. It creates the folder if it is missing and returns the path with a trailing
     * separator, ready for a file name to be appended.
     */
    public final static String getEncryptionDir(Context context) {
        String packageName = AndroidUtils.getPackageName(context);
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
                + File.separator + packageName + File.separator + "cache" + File.separator + "fileEncryption";

        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (context.getExternalCacheDir() != null) {
                dirPath = context.getExternalCacheDir().getAbsoluteFile() + File.separator + "fileEncryption";
            }
        }
        File dir = new File(dirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return  dirPath+ File.separator;
    }


    private final static String ivParameter = "1234567812345678";
}
