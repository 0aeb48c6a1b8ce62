package app.flutter.bridge;

import app.ble.LazyUtils;

import bytestream.DataBuffer;

import continuations.CoroutineContinuation;

import functions.BinaryAction;

import kotlinx.coroutines.CoroutineScope;

import messaging.ChannelApi;

import runtime.KotlinUnit;

import suspension.CoroutineDebugInfo;
import suspension.SuspendBlock;

@CoroutineDebugInfo(
   c = "org.example.clinicapp.MyFlutterEngineData$apiSend2$3$onResponse$2",
   f = "MyFlutterApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SendDataCoroutine extends SuspendBlock implements BinaryAction {
   public final ChannelApi channel;
   public final DataBuffer data;

   public SendDataCoroutine(ChannelApi channel, DataBuffer data, CoroutineContinuation<? super SendDataCoroutine> completion) {
      super(2, (CoroutineContinuation)completion);
      this.channel = channel;
      this.data = data;
   }

   @Override
   public final CoroutineContinuation<KotlinUnit> create(Object value, CoroutineContinuation<?> completion) {
      // The value argument is ignored. The copy sends the same buffer object, so running it twice
      // sends that buffer twice.
      return (CoroutineContinuation<KotlinUnit>)(CoroutineContinuation)(new SendDataCoroutine(this.channel, this.data, (CoroutineContinuation)completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SendDataCoroutine)(Object)this.create((CoroutineScope)scope, (CoroutineContinuation)completion)).invokeSuspend(KotlinUnit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption result is rethrown here, so nothing is sent.
      LazyUtils.throwOnFailure(result);
      DataBuffer data = this.data;
      this.channel.send("data", data, null);
      return KotlinUnit.INSTANCE;
   }
}
