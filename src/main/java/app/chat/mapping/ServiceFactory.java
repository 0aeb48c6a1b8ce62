/*
 * Returns a new object on each get call, chosen by kind: a ChatMessageListMapper wrapping a mapper
 * taken from the source provider (kind 0), a ClinicInfoMapper wrapping an EndpointManager taken
 * from it (kind 1), or otherwise a fresh HttpLoggingInterceptor.
 */
package app.chat.mapping;

import app.mapper.ClinicInfoMapper;

import endpoint.EndpointManager;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ServiceFactory implements javax.inject.Provider {
    public final int kind;
    // A provider for kinds 0 and 1, the module instance otherwise.
    public final Object source;

    public ServiceFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // A source that is not a javax.inject.Provider fails at this cast with
                // ClassCastException.
                ChatMessageMapper mapper = (ChatMessageMapper) ((javax.inject.Provider) source).get();
                return new ChatMessageListMapper(mapper);
            }
            case 1: {
                EndpointManager endpointManager = (EndpointManager) ((javax.inject.Provider) source).get();
                return new ClinicInfoMapper(endpointManager);
            }
            default: {
                // Any kind other than 0 or 1 ignores source: a logging interceptor at the BASIC
                // level.
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                return interceptor;
            }
        }
    }

}
