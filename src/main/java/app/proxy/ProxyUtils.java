/*
 * Builds interface proxies that forward calls reflectively to a delegate object, plus checks tied
 * to the device build type. createDelegatingHandler wraps a delegate, newProxy turns that handler
 * into a proxy for one interface, and each proxied call then passes through invoke, which looks
 * the method up again by name in the delegate's class loader before calling it.
 */
package app.proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public abstract class ProxyUtils {

    public static Object newProxy(Class clazz, InvocationHandler invocationHandler) {
        // A null handler yields null instead of a proxy; clazz must be an interface, or
        // Proxy.newProxyInstance throws IllegalArgumentException.
        if (null == invocationHandler) return null;

        return clazz.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(),
                new Class[]{clazz}, invocationHandler));
    }

    // Forwards each call to the matching method resolved in the delegate's class loader.
    public static class DelegatingInvocationHandler implements InvocationHandler {

        public final Object delegate;

        public DelegatingInvocationHandler(Object delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The loader is read from the delegate on every call, so the proxied interface and the
            // delegate may come from different loaders that share class names.
            final ClassLoader loader = this.delegate.getClass().getClassLoader();
            try {
                final Method delegateMethod = ProxyUtils.resolveMethodInLoader(method, loader);
                return delegateMethod.invoke(this.delegate, args);
            } catch (InvocationTargetException e) {
                // Rethrows the delegate's own exception, so callers see it unwrapped rather than
                // as an InvocationTargetException.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // A missing class or method in the delegate's loader becomes an unchecked
                // exception naming the method.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    public static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    public static InvocationHandler createDelegatingHandler(Object delegate) {
        if (null == delegate) return null;

        return new DelegatingInvocationHandler(delegate);
    }

    public static Method resolveMethodInLoader(Method m, ClassLoader loader) throws ClassNotFoundException, NoSuchMethodException {
        // With initialize set to true, the class's static initializers run in that loader on first
        // lookup.
        final Class<?> delegateClass = Class.forName(m.getDeclaringClass().getName(), true, loader);
        final Class<?>[] paramTypes = m.getParameterTypes();

        // getDeclaredMethod matches only a method declared on that exact class with identical
        // parameter types; inherited methods are not found.
        return delegateClass.getDeclaredMethod(m.getName(), paramTypes);

    }

    public static boolean containsOrDebugVariant(Collection<String> flags, String flagName) {
        // Example: flags {"beta:dev"} with name "beta" give true only on eng or userdebug builds,
        // while {"beta"} gives true on every build.
        return flags.contains(flagName) || (isDebugBuild() && flags.contains(flagName + ":dev"));
    }
}
