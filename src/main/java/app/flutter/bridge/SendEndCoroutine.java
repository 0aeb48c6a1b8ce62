package app.flutter.bridge;

import app.ble.LazyUtils;

import continuations.CoroutineContinuation;

import functions.BinaryAction;

import kotlinx.coroutines.CoroutineScope;

import messaging.ChannelApi;

import runtime.KotlinUnit;

import suspension.CoroutineDebugInfo;
import suspension.SuspendBlock;

@CoroutineDebugInfo(
   c = "org.example.clinicapp.MyFlutterEngineData$apiSend2$3$onResponse$3",
   f = "MyFlutterApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SendEndCoroutine extends SuspendBlock implements BinaryAction {
   public final ChannelApi channel;

   public SendEndCoroutine(ChannelApi channel, CoroutineContinuation<? super SendEndCoroutine> completion) {
      super(2, (CoroutineContinuation)completion);
      this.channel = channel;
   }

   @Override
   public final CoroutineContinuation<KotlinUnit> create(Object value, CoroutineContinuation<?> completion) {
      // The value argument is ignored. Every copy targets the same channel.
      return (CoroutineContinuation<KotlinUnit>)(CoroutineContinuation)(new SendEndCoroutine(this.channel, (CoroutineContinuation)completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SendEndCoroutine)(Object)this.create((CoroutineScope)scope, (CoroutineContinuation)completion)).invokeSuspend(KotlinUnit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption result is rethrown here, so "end" is never sent after a failure.
      LazyUtils.throwOnFailure(result);
      this.channel.send("end", null, null);
      return KotlinUnit.INSTANCE;
   }
}
