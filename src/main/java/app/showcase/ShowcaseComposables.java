/*
 * Builds one shared Function2 at class initialization from ShowcaseLambda.INSTANCE and key
 * 786616518; getContent returns that field.
 */
package app.showcase;

import kotlin.jvm.functions.Function2;

public final class ShowcaseComposables {
    public static final ShowcaseComposables INSTANCE = new ShowcaseComposables();
    public static Function2 content = s2.d_2.c(786616518, false, ShowcaseLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }
}
