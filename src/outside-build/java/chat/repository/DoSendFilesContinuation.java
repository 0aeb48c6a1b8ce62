/*
 * Holds the saved state of ChatFileUploader's file-sending coroutine between suspensions. The L$
 * and I$ fields hold objects and ints carried across resumptions, label tracks the resume
 * position, and result keeps the last value passed back in. invokeSuspend records that value, sets
 * the sign bit of label, and calls uploadFiles again with this continuation.
 */
package chat.repository;

import common.Holder;
import coroutine.ContinuationBase;
import coroutine.DebugInfo;
import suspending.Resumable;

@DebugInfo(c = "ru.taltevik.chat.data.repository.ChatRepository", f = "ChatRepository.kt", l = {220, 221, 222, 223, 274, 282, 286}, m = "doSendFiles")
public final class DoSendFilesContinuation extends ContinuationBase {
    public ChatFileUploader L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Holder L$5;
    public String L$6;
    public String L$7;
    public String L$8;
    public String L$9;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    // The uploader whose uploadFiles this continuation calls back into.
    public final ChatFileUploader this$0;

    public DoSendFilesContinuation(ChatFileUploader chatFileUploader, Resumable<? super DoSendFilesContinuation> continuation) {
        super((Resumable) continuation);
        this.this$0 = chatFileUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadFiles(null, this);
    }
}
