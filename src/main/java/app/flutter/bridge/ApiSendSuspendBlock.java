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
   c = "org.example.clinicapp.MyFlutterEngineData$apiSend2$2$1",
   f = "MyFlutterApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ApiSendSuspendBlock extends SuspendBlock implements BinaryAction {
   public final ChannelApi.ApiCallback callback;

   public ApiSendSuspendBlock(ChannelApi.ApiCallback callback, CoroutineContinuation<? super ApiSendSuspendBlock> completion) {
      super(2, (CoroutineContinuation)completion);
      this.callback = callback;
   }

   @Override
   public final CoroutineContinuation<KotlinUnit> create(Object value, CoroutineContinuation<?> completion) {
      // The value argument is ignored. Each call returns a fresh block with the same callback, so
      // every invocation runs on its own instance.
      return (CoroutineContinuation<KotlinUnit>)(CoroutineContinuation)(new ApiSendSuspendBlock(this.callback, (CoroutineContinuation)completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ApiSendSuspendBlock)(Object)this.create((CoroutineScope)scope, (CoroutineContinuation)completion)).invokeSuspend(KotlinUnit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption result is rethrown here, so onResult(null) is reached only on success.
      LazyUtils.throwOnFailure(result);
      this.callback.onResult(null);
      return KotlinUnit.INSTANCE;
   }
}
