// Stand-in for the annotation that newer androidx.annotation releases ship (not in 1.1.0, which links here).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value that is never null. */
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
