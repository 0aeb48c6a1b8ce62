package app.chat.mapping;

import app.mapper.ClinicInfoMapper;

import endpoint.EndpointManager;

import settings.Settings;

public final class ServiceFactory implements wj.a_2 {
    public final int kind;
    // A provider for kinds 0 and 1, the module instance otherwise.
    public final Object source;

    public ServiceFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        // Builds a new object on every call; nothing is cached.
        switch (kind) {
            case 0: {
                ChatMessageMapper mapper = (ChatMessageMapper) ((wj.a_2) source).get();
                return new ChatMessageListMapper(mapper);
            }
            case 1: {
                EndpointManager endpointManager = (EndpointManager) ((wj.a_2) source).get();
                return new ClinicInfoMapper(endpointManager);
            }
            default: {
                // Any kind other than 0 or 1 ignores source. It constructs with 0, then sets mode
                // to 1.
                Settings settings = new Settings(0);
                settings.mode = 1;
                return settings;
            }
        }
    }

}
