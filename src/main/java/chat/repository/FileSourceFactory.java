/*
 * Injection provider that builds a new ChatFileRepository on each get call. It takes one instance
 * from each of five providers: a context, a content resolver, a file API, a chat API and a file
 * helper.
 */
package chat.repository;

import android.content.ContentResolver;
import android.content.Context;

import app.helper.FileHelper;
import app.remote.api.ConsultationChatApi;
import app.remote.api.FileApi;
import javax.inject.Provider;

public final class FileSourceFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<FileHelper> pathProvider;
    public final Provider<ContentResolver> resolverProvider;
    public final Provider<FileApi> storeProvider;
    public final Provider<ConsultationChatApi> tokenProvider;

    /**
     * The last three parameter names are shifted against the fields. The parameter tokenProvider
     * (file API) is stored in storeProvider, pathProvider (chat API) in tokenProvider, and
     * storeProvider (file helper) in pathProvider.
     */
    public FileSourceFactory(Provider<Context> context, Provider<ContentResolver> resolver, Provider<FileApi> tokenProvider, Provider<ConsultationChatApi> pathProvider, Provider<FileHelper> storeProvider) {
        this.contextProvider = context;
        this.resolverProvider = resolver;
        this.storeProvider = tokenProvider;
        this.tokenProvider = pathProvider;
        this.pathProvider = storeProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        ContentResolver contentResolver = this.resolverProvider.get();
        FileApi fileApi = this.storeProvider.get();
        ConsultationChatApi consultationChatApi = this.tokenProvider.get();
        FileHelper fileHelper = this.pathProvider.get();
        // The arguments follow the repository's constructor order: context, resolver, file API,
        // chat API, helper.
        return new ChatFileRepository(context, contentResolver, fileApi, consultationChatApi, fileHelper);
    }
}
