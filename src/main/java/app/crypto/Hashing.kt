package app.crypto

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The SHA-256 of the UTF-8 text as lowercase hex; the SMS-code request sends it as its token.
 */
@Throws(NoSuchAlgorithmException::class)
fun hashString(input: String): String =
    MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
