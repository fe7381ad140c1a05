/**
 * Shared 24-bit RGB colour values that the canvases pass to Graphics.setColor.
 */
public interface WiezeHanoiConstants {
    // colors
        public static final int BLACK = 0x000000;
        public static final int WHITE = 0xffffff;
        public static final int BLUE = 0xff;
        public static final int RED = 0xff0000;
}
