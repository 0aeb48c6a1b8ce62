/*
 * Continuation object for IPCClientsDataSource.createIPCClients. On resume it records the resumed
 * value, sets the sign bit of labelState and calls createIPCClients again, passing itself.
 */
package app.push;

@dk.e_2(c = "ru.rustore.sdk.pushclient.internal.data.source.IPCClientsDataSource", f = "IPCClientsDataSource.kt", l = 56, m = "createIPCClients")
public final class CreateIpcClientsContinuation extends dk.c_2 {
    /**
     * The instance whose createIPCClients is called again on every resume.
     */
    public final IPCClientsDataSource owner;

    public CreateIpcClientsContinuation(final IPCClientsDataSource owner,
                                 final bk.d_2<? super CreateIpcClientsContinuation> continuation) {
        super((bk.d_2) continuation);
        this.owner = owner;
    }

    public Object result;
    public int labelState;
    public IPCClientsDataSource source;

    @Override
    public final Object invokeSuspend(final Object result) {
        // Stored before the call below, so that createIPCClients can read the resumed value from
        // this object.
        this.result = result;
        // The sign bit marks that the suspended call is being resumed.
        labelState |= Integer.MIN_VALUE;
        return IPCClientsDataSource.createIPCClients(owner, this);
    }
}
