package app.flutter.bridge;

import app.ble.LazyUtils;

import continuations.CoroutineContinuation;

import functions.BinaryAction;
import functions.SingleArgFunction;

import kotlinx.coroutines.CoroutineScope;

import runtime.KotlinUnit;
import runtime.ResultWrapper;

import suspension.CoroutineDebugInfo;
import suspension.SuspendBlock;

@CoroutineDebugInfo(
   c = "org.example.clinicapp.MyFlutterEngineData$apiSend2$3$onFailure$1",
   f = "MyFlutterApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ApiFailureCoroutine extends SuspendBlock implements BinaryAction {
   public final SingleArgFunction<ResultWrapper<ResponseData>, KotlinUnit> onResult;
   public final ApiCallException error;

   public ApiFailureCoroutine(SingleArgFunction<? super ResultWrapper<ResponseData>, KotlinUnit> onResult, ApiCallException error, CoroutineContinuation<? super ApiFailureCoroutine> completion) {
      super(2, (CoroutineContinuation)completion);
      this.onResult = (SingleArgFunction<ResultWrapper<ResponseData>, KotlinUnit>)(SingleArgFunction)onResult;
      this.error = error;
   }

   @Override
   public final CoroutineContinuation<KotlinUnit> create(Object value, CoroutineContinuation<?> completion) {
      // The value argument is ignored. The copy keeps the same onResult and error, so every
      // invocation starts fresh.
      return (CoroutineContinuation<KotlinUnit>)(CoroutineContinuation)(new ApiFailureCoroutine(this.onResult, this.error, (CoroutineContinuation)completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ApiFailureCoroutine)(Object)this.create((CoroutineScope)scope, (CoroutineContinuation)completion)).invokeSuspend(KotlinUnit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption result is rethrown here, and then onResult is never called.
      LazyUtils.throwOnFailure(result);
      // The error is passed as data inside a failure result rather than thrown, so onResult must
      // check for it.
      this.onResult.invoke(new ResultWrapper<>(LazyUtils.createFailure(this.error)));
      return KotlinUnit.INSTANCE;
   }
}
