/*
 * Holds the names of two custom permissions for push-message receipt as string constants in a
 * nested permission class.
 */
package galrovex.jiushiqing;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
    }
}
