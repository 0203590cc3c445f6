/*
 * Defines two tag types, each a final class implementing SingletonTag that exposes one shared
 * INSTANCE.
 */
package app.util.tags;

public interface SingletonTag {

    final class FirstSingletonTag implements SingletonTag {
        public static final FirstSingletonTag INSTANCE = new FirstSingletonTag();
    }

    final class SecondSingletonTag implements SingletonTag {
        public static final SecondSingletonTag INSTANCE = new SecondSingletonTag();
    }
}
