package app.flutter.bridge;

import java.util.Map;

import app.ble.LazyUtils;

import collections.MapUtils;

import continuations.CoroutineContinuation;

import http.HttpResponse;

import functions.BinaryAction;
import functions.SingleArgFunction;

import kotlinx.coroutines.CoroutineScope;

import runtime.KotlinUnit;
import runtime.ResultWrapper;

import suspension.CoroutineDebugInfo;
import suspension.SuspendBlock;

@CoroutineDebugInfo(
   c = "org.example.clinicapp.MyFlutterEngineData$apiSend2$3$onResponse$1",
   f = "MyFlutterApp.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ApiResponseCoroutine extends SuspendBlock implements BinaryAction {
   public final SingleArgFunction<ResultWrapper<ResponseData>, KotlinUnit> onResult;
   public final RequestData request;
   public final HttpResponse response;
   public final String numberText;

   public ApiResponseCoroutine(SingleArgFunction<? super ResultWrapper<ResponseData>, KotlinUnit> onResult, RequestData request, HttpResponse response, String numberText, CoroutineContinuation<? super ApiResponseCoroutine> completion) {
      super(2, (CoroutineContinuation)completion);
      this.onResult = (SingleArgFunction<ResultWrapper<ResponseData>, KotlinUnit>)(SingleArgFunction)onResult;
      this.request = request;
      this.response = response;
      this.numberText = numberText;
   }

   @Override
   public final CoroutineContinuation<KotlinUnit> create(Object value, CoroutineContinuation<?> completion) {
      // The value argument is ignored. The copy shares the request, the response and the number
      // text.
      return (CoroutineContinuation<KotlinUnit>)(CoroutineContinuation)(new ApiResponseCoroutine(this.onResult, this.request, this.response, this.numberText, (CoroutineContinuation)completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ApiResponseCoroutine)(Object)this.create((CoroutineScope)scope, (CoroutineContinuation)completion)).invokeSuspend(KotlinUnit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resumption result is rethrown here, before any response data is read.
      LazyUtils.throwOnFailure(result);
      RequestData request = this.request;
      HttpResponse response = this.response;
      long code = response.code;
      String message = response.message;
      // numberText must be a decimal long, for example "42" gives 42L. Null or non-numeric text
      // throws NumberFormatException, and onResult is then skipped.
      long parsedNumber = Long.parseLong(this.numberText);
      Long number = new Long(parsedNumber);
      Map headers = MapUtils.toMap(response.headers);
      // The body is always an empty array here. ApiResponseBytesCoroutine is the variant that
      // passes real bytes.
      byte[] body = new byte[0];
      ResponseData data = new ResponseData(request, code, message, number, headers, body);
      this.onResult.invoke(new ResultWrapper<>(data));
      return KotlinUnit.INSTANCE;
   }
}
