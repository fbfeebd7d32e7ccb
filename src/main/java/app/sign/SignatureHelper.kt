/*
 * Gets the app's signing certificates, hashes each with SHA-1, Base64-encodes each hash and joins
 * them with colons. It returns an empty string if the package lookup or the algorithm fails.
 */
package app.sign

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun getSignatureSha1(context: Context): String {
    try {
        val info = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SIGNATURES
        )
        val signatures = info.signatures ?: emptyArray()
        val builder = StringBuilder()
        val ins = MessageDigest.getInstance("SHA1")
        for (s in signatures) {
            ins.update(s.toByteArray())
            // digest() resets the MessageDigest, so each signature is hashed on its own, not added
            // to the earlier ones.
            builder.append(Base64.encodeToString(ins.digest(), 0)).append(":")
        }
        if (builder.isNotEmpty()) {
            builder.setLength(builder.length - 1)
        }
        return builder.toString();
    } catch (e: PackageManager.NameNotFoundException) {

    } catch (e: NoSuchAlgorithmException) {

    }
    return "";
}
