/*
 * Encrypts a byte array with an RSA public key read from a PEM stream. Input longer than the
 * cipher's block size is split into chunks.
 */
package app.media;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /**
     * Reads a PEM public key, skipping armor lines that start with '-', and Base64-decodes the
     * body as X.509. It then encrypts with PKCS#1 v1.5 padding. Blank lines are skipped before
     * charAt(0) is read.
     */
    public static byte[] encryptWithPublicKey(InputStream inputStream, byte[] bArr) throws Exception {
        // Each chunk is encrypted as a separate RSA operation with no chaining between them.
        Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyFactory instance2 = KeyFactory.getInstance("RSA");

        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            String text = bufferedReader.readLine();
            if (text != null) {
                // Keeps only body lines and follows each with '\r', which the Android Base64
                // decoder skips as whitespace.
                if (!text.isEmpty() && text.charAt(0) != '-') {
                    sb.append(text);
                    sb.append('\r');
                }
            } else {
                // Flag 0 is Base64.DEFAULT.
                byte[] decode = Base64.decode(sb.toString().getBytes(), 0);
                // Mode 1 is Cipher.ENCRYPT_MODE, using the decoded X.509 key.
                instance.init(1, instance2.generatePublic(new X509EncodedKeySpec(decode)));
                if (bArr.length <= instance.getBlockSize()) {
                    return instance.doFinal(bArr);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int size = 0;
                while (size < bArr.length) {
                    // Each chunk is at most getBlockSize() bytes. With a block size of 117 and 300
                    // input bytes, the chunks are 117, 117 and 66, and their ciphertexts are
                    // concatenated in order.
                    int min = Math.min(instance.getBlockSize(), bArr.length - size);
                    byteArrayOutputStream.write(instance.doFinal(bArr, size, min));
                    size += min;
                }
                return byteArrayOutputStream.toByteArray();
            }
        }
    }
}
