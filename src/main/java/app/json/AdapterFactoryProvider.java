package app.json;

import eg.d0_2;
import eg.g0_2;
import eg.h0_2;
import eg.k0_2;
import eg.o_2;
import eg.t_2;
import eg.v_2;
import eg.w_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

import app.data.BufferedSourceJsonAdapter;
import app.data.EnumJsonAdapterFactory;

import ru.taltevik.core.data.network.DateJsonAdapter;
import ru.taltevik.core.data.network.RawJson;

/**
 * Assembles an h0_2.a_2 builder holding a RawJson-qualified adapter, the annotated methods of
 * DateJsonAdapter and the enum factory. get() returns the builder itself, not a built instance.
 */
public final class AdapterFactoryProvider implements wj.a_2 {
    public final JsonModule module;

    public AdapterFactoryProvider(JsonModule module) {
        this.module = module;
    }

    /**
     * Each call makes a new builder and new adapter instances, and nothing is cached between
     * calls.
     */
    @Override
    public final Object get() {
        JsonModule jsonModule = this.module;
        // getClass() throws NullPointerException when module is null, so a missing module fails
        // before any setup.
        jsonModule.getClass();
        h0_2.a_2 builder = new h0_2.a_2();
        BufferedSourceJsonAdapter bufferedSourceJsonAdapter = new BufferedSourceJsonAdapter();
        ArrayList defaultFactories = h0_2.d;
        // RawJson serves as a qualifier, so it must carry @v_2 or registration stops here.
        if (!RawJson.class.isAnnotationPresent(v_2.class)) {
            throw new IllegalArgumentException(String.valueOf(RawJson.class) + " does not have @JsonQualifier");
        }
        // An annotation type's declared methods are its elements. A qualifier with elements is
        // rejected, and the message points to a full factory instead.
        if (RawJson.class.getDeclaredMethods().length > 0) {
            throw new IllegalArgumentException("Use JsonAdapter.Factory for annotations with elements");
        }
        // This is added first, ahead of the method-based and enum adapters, and only after the
        // RawJson checks above pass.
        builder.a(new g0_2(bufferedSourceJsonAdapter));
        DateJsonAdapter dateJsonAdapter = new DateJsonAdapter();
        ArrayList toJsonMethods = new ArrayList();
        ArrayList fromJsonMethods = new ArrayList();
        // Walks DateJsonAdapter and each superclass up to but not including Object, so inherited
        // annotated methods count too. Interfaces are not scanned.
        for (Class cls = DateJsonAdapter.class; cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(k0_2.class)) {
                    // This lets private and package-private adapter methods be invoked
                    // reflectively.
                    method.setAccessible(true);
                    Type genericReturnType = method.getGenericReturnType();
                    Type[] genericParameterTypes = method.getGenericParameterTypes();
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    eg.a_2.b_2 toJsonMethod = null;
                    // Writer form needs at least two parameters, d0_2 first, and a void return.
                    // Index 1 is the value being written.
                    if (genericParameterTypes.length >= 2 && genericParameterTypes[0] == d0_2.class && genericReturnType == Void.TYPE) {
                        // every parameter after the value must be a JsonAdapter delegate
                        boolean onlyDelegates = true;
                        // A non-delegate extra parameter rules out the writer form. With two or
                        // more parameters, the value form below cannot match either, so it throws.
                        for (int i = 2; i < genericParameterTypes.length; i++) {
                            Type type = genericParameterTypes[i];
                            if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != t_2.class) {
                                onlyDelegates = false;
                                break;
                            }
                        }
                        if (onlyDelegates) {
                            // The value parameter's own annotations form the set this method is
                            // matched by. One shared dateJsonAdapter is the receiver for every
                            // method.
                            toJsonMethod = new eg.b_2(genericParameterTypes[1], fg.b_2.g(parameterAnnotations[1]), dateJsonAdapter, method, genericParameterTypes.length);
                        }
                    }
                    // Value form takes exactly one parameter and returns non-void. A one-parameter
                    // void method lands in the signature error.
                    if (toJsonMethod == null) {
                        if (genericParameterTypes.length == 1 && genericReturnType != Void.TYPE) {
                            Set<Annotation> noAnnotations = fg.b_2.a;
                            Set methodAnnotations = fg.b_2.g(method.getAnnotations());
                            Set valueAnnotations = fg.b_2.g(parameterAnnotations[0]);
                            toJsonMethod = new eg.c_2(genericParameterTypes[0], valueAnnotations, dateJsonAdapter, method, genericParameterTypes.length, fg.b_2.e(parameterAnnotations[0]), genericParameterTypes, genericReturnType, valueAnnotations, methodAnnotations);
                        } else {
                            throw new IllegalArgumentException("Unexpected signature for " + method + ".\n@ToJson method signatures may have one of the following structures:\n    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R toJson(T value) throws <any>;\n");
                        }
                    }
                    // A second @ToJson entry with the same a and b (the type and annotation set
                    // given to its constructor) is rejected, so each pairing has one writer.
                    eg.a_2.b_2 conflictingToJsonMethod = eg.a_2.b(toJsonMethods, toJsonMethod.a, toJsonMethod.b);
                    if (conflictingToJsonMethod != null) {
                        throw new IllegalArgumentException("Conflicting @ToJson methods:\n    " + conflictingToJsonMethod.d + "\n    " + toJsonMethod.d);
                    }
                    toJsonMethods.add(toJsonMethod);
                }
                // This check is independent of @k0_2, so one method carrying both annotations is
                // registered in both lists.
                if (method.isAnnotationPresent(o_2.class)) {
                    method.setAccessible(true);
                    Type genericReturnType2 = method.getGenericReturnType();
                    Set<Annotation> noAnnotations2 = fg.b_2.a;
                    Set methodAnnotations2 = fg.b_2.g(method.getAnnotations());
                    Type[] genericParameterTypes2 = method.getGenericParameterTypes();
                    Annotation[][] parameterAnnotations2 = method.getParameterAnnotations();
                    eg.a_2.b_2 fromJsonMethod = null;
                    // Reader form is w_2 first with a non-void return, keyed by the return type
                    // plus the method's annotations. A single w_2 parameter always lands here,
                    // never in the value form.
                    if (genericParameterTypes2.length >= 1 && genericParameterTypes2[0] == w_2.class && genericReturnType2 != Void.TYPE) {
                        // every parameter after the reader must be a JsonAdapter delegate
                        boolean onlyDelegates = true;
                        for (int i = 1; i < genericParameterTypes2.length; i++) {
                            Type type = genericParameterTypes2[i];
                            if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != t_2.class) {
                                onlyDelegates = false;
                                break;
                            }
                        }
                        if (onlyDelegates) {
                            fromJsonMethod = new eg.d_2(genericReturnType2, methodAnnotations2, dateJsonAdapter, method, genericParameterTypes2.length);
                        }
                    }
                    if (fromJsonMethod == null) {
                        // Zero parameters, void returns and reader-like methods with non-delegate
                        // extras all fall through to the error.
                        if (genericParameterTypes2.length == 1 && genericReturnType2 != Void.TYPE) {
                            Set valueAnnotations2 = fg.b_2.g(parameterAnnotations2[0]);
                            fromJsonMethod = new eg.e_2(genericReturnType2, methodAnnotations2, dateJsonAdapter, method, genericParameterTypes2.length, fg.b_2.e(parameterAnnotations2[0]), genericParameterTypes2, genericReturnType2, valueAnnotations2, methodAnnotations2);
                        } else {
                            throw new IllegalArgumentException("Unexpected signature for " + method + ".\n@FromJson method signatures may have one of the following structures:\n    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R fromJson(T value) throws <any>;\n");
                        }
                    }
                    // This applies the same duplicate rule as @ToJson to the @FromJson list.
                    eg.a_2.b_2 conflictingFromJsonMethod = eg.a_2.b(fromJsonMethods, fromJsonMethod.a, fromJsonMethod.b);
                    if (conflictingFromJsonMethod != null) {
                        throw new IllegalArgumentException("Conflicting @FromJson methods:\n    " + conflictingFromJsonMethod.d + "\n    " + fromJsonMethod.d);
                    }
                    fromJsonMethods.add(fromJsonMethod);
                }
            }
        }
        // At least one annotated method is required. A DateJsonAdapter without any makes every
        // get() throw.
        if (!toJsonMethods.isEmpty() || !fromJsonMethods.isEmpty()) {
            builder.a(new eg.a_2(toJsonMethods, fromJsonMethods));
            // The enum factory is registered last, after the method-based adapter.
            builder.a(EnumJsonAdapterFactory.INSTANCE);
            return builder;
        }
        throw new IllegalArgumentException("Expected at least one @ToJson or @FromJson method on " + DateJsonAdapter.class.getName());
    }
}
