/*
 * Three function objects share one signature: file info, endpoint manager and multipart part. Two
 * of them build upload URLs from the endpoint that is current at call time; the third wraps the
 * part in a form body.
 */
package xfile

import encoding.StringEncoder
import endpoint.EndpointManager
import hashing.Hasher
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** The file server's save route for the file's MIME type, as the app's own uploads use it. */
class EndpointBuilderFunction(guard: XFilePlugin.Guard) : (XFilePlugin.FileInfo, EndpointManager, MultipartBody.Part) -> String {
    /**
     * The MIME type is passed through StringEncoder.encode and Hasher.hash to form the last path
     * segment, and it also goes in plain as the mimeType query parameter next to fileTag 0.
     * trimEnd keeps a slash at the end of the base from doubling. toHttpUrl throws
     * IllegalArgumentException if the result is not a valid http or https URL.
     */
    override fun invoke(info: XFilePlugin.FileInfo, endpointManager: EndpointManager, part: MultipartBody.Part): String =
        (endpointManager.current().fileServerUrl.trimEnd('/') + "/api/v1/file/save/" + Hasher.hash(StringEncoder.encode(info.mimeType)))
            .toHttpUrl().newBuilder()
            .addQueryParameter("mimeType", info.mimeType)
            .addQueryParameter("fileTag", "0")
            .build().toString()
}

/** A form that holds only the file. */
class MultipartBodyBuilderFunction(guard: XFilePlugin.Guard) : (XFilePlugin.FileInfo, EndpointManager, MultipartBody.Part) -> RequestBody {
    /**
     * The body is multipart/form-data holding exactly the given part; building never fails because
     * one part is always added.
     */
    override fun invoke(info: XFilePlugin.FileInfo, endpointManager: EndpointManager, part: MultipartBody.Part): RequestBody =
        MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build()
}

/** The API route Flutter names, on the current API server. */
class MonitoredUrlBuilder(private val endpointName: String) : (XFilePlugin.FileInfo, EndpointManager, MultipartBody.Part) -> String {
    /**
     * Joins the two with exactly one slash: an apiUrl ending in "/" and the name "/upload" give
     * apiUrl plus "upload". Unlike the file-server route, nothing here parses or checks the URL.
     */
    override fun invoke(info: XFilePlugin.FileInfo, endpointManager: EndpointManager, part: MultipartBody.Part): String =
        endpointManager.current().apiUrl.trimEnd('/') + "/" + endpointName.trimStart('/')
}
