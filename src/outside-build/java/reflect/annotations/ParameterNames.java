/*
 * Uses reflection to fetch the getParameters method from a member's runtime class and the getName
 * method of java.lang.reflect.Parameter, and returns both in a ParameterInfo. If the member's
 * class has no getParameters, both entries are null. parameterInfo repeats this lookup on every
 * call.
 */
package reflect.annotations;

import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class ParameterNames {
    public static ParameterInfo cachedParameterInfo;
    public static final ParameterNames INSTANCE = new ParameterNames();

    public static final class ParameterInfo {
        public final Method parametersGetter;
        public final Method nameGetter;

        public ParameterInfo(Method parametersGetter, Method nameGetter) {
            this.parametersGetter = parametersGetter;
            this.nameGetter = nameGetter;
        }
    }

    // Without getParameters on the member's class, both getters stay null.
    public static ParameterInfo parameterInfo(Member member) throws ClassNotFoundException, NoSuchMethodException {
        Class cls2 = member.getClass();
        Method method;
        try {
            method = cls2.getMethod("getParameters");
        } catch (NoSuchMethodException unused) {
            return new ParameterInfo(null, null);
        }
        // The Parameter class is loaded through the class loader that AudioDevice.classLoaderOf
        // returns for the member's class. If that class or its getName method cannot be found, the
        // exception propagates instead of yielding null entries.
        Class<?> cls = AudioDevice.classLoaderOf(cls2).loadClass("java.lang.reflect.Parameter");
        return new ParameterInfo(method, cls.getMethod("getName"));
    }
}
